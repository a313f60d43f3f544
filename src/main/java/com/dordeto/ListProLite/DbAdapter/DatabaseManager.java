/*
 * Backs up the app's SQLite database file to a folder on external storage and restores it from
 * there. Each public method first asks for confirmation in a dialog. On Yes, it checks that
 * external storage is mounted and starts an AsyncTask. The task shows a progress dialog, copies
 * the file on a background thread with FileUtils.copyFile, and reports the result in a message box
 * on the UI thread. The owning Activity is the context for every dialog, and a restore ends by
 * asking the shared database helper to reset its connection.
 */
package com.dordeto.ListProLite.DbAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import com.dordeto.ListProLite.ListWizardActivity;
import com.dordeto.ListProLite.Utility.FileUtils;
import com.dordeto.ListProLite.Utility.MessageBox;

import java.io.File;
import java.io.IOException;

public class DatabaseManager {
	private static final String PRODUCTNAME = "ListWizard";
	private static final String BACKUPFILENAME = "ListWizard.db";
	private final static String DATABASE_FULL = "/data/com.dordeto.ListPro/databases/ListPro";
	/**
	 * Path relative to the device data directory; both the export and the import tasks use this
	 * file.
	 */
	private final static String DATABASE_LITE = "/data/com.dordeto.ListProLite/databases/ListPro";

	private Activity mParentActivity;
	private static final String LOG_TAG = "Database manager";
	
	public DatabaseManager(Activity parentActivity){
		mParentActivity = parentActivity;
	}
		
	/**
	 * Nothing is copied until the user presses Yes; No only closes the dialog.
	 */
	public void exportDatabase(){
		String strMsg = "The program will try to backup your current data to SD card first(SD card presence is required). Are you sure you want to continue?";
		
		new AlertDialog.Builder(mParentActivity)
	    .setMessage(strMsg)
	    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {		        			        		
				//execute data export task
	            if (isExternalStorageAvail())
	            	new ExportDatabaseTask().execute();
	            else
	            	MessageBox.showMessageBox(mParentActivity, "Error", "Failed to backup data: The SD card is unavailable.");
	        }
	    })
	    .setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {}
	    })
	    .show();
	}
	
	public void importDatabase()
	{
		String strMsg = "Restore will overwrite existing current data. Are you sure you want to continue?";
		
		new AlertDialog.Builder(mParentActivity)
	    .setMessage(strMsg)
	    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {		        			        		        		
				//execute data import task
	            if (isExternalStorageAvail()) {
	            	// Starts the restore, then blocks the calling thread for one second before the
	            	// click handler returns.
	            	new ImportDatabaseTask().execute();
	            
	            	//pause briefly
	            	SystemClock.sleep(1000);
	            } else
	            	MessageBox.showMessageBox(mParentActivity, "Error", "Failed to restore data: The SD card is unavailable.");
	        }
	    })
	    .setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {}
	    })
	    .show();
	}
	
	/**
	 * Only the fully mounted state counts; read-only or absent storage returns false, which stops
	 * both backup and restore before any task starts.
	 */
	private boolean isExternalStorageAvail() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED))
			return true;
		else
			return false;
	}
	
	
	private class ExportDatabaseTask extends AsyncTask<Void, Void, Boolean> {
	    /**
	     * Created when the task object is constructed in the click handler, and shown in
	     * onPreExecute before the background work begins.
	     */
	    private final ProgressDialog dialog = new ProgressDialog(mParentActivity);

	    @Override
	    protected void onPreExecute() {
	        this.dialog.setMessage("Exporting ListWizard data. Please wait...");
	        this.dialog.show();
	    }

	    @Override
	    protected Boolean doInBackground(final Void ... args) {	        
	        //export ListPro Database
	        final String strPath = DATABASE_LITE;	        
			File dbFile = new File(Environment.getDataDirectory() + strPath);
	        
			//determine directory to store backup data
	        File exportDir = new File(Environment.getExternalStorageDirectory(), PRODUCTNAME);
	        // If the folder still does not exist after this, createNewFile below throws
	        // IOException and the task reports failure.
	        if (!exportDir.exists()) 
	            exportDir.mkdirs();
	        
	        //create empty file for the backup file copy
	        File file = new File(exportDir, BACKUPFILENAME);
	        try {
	            // createNewFile returns false rather than throwing when an earlier backup already
	            // exists, so an existing backup does not stop the export.
	            file.createNewFile();
	            FileUtils.copyFile(dbFile, file);
	            return true;
	        } catch (IOException e) {
	        	Log.e(LOG_TAG, e.getMessage(), e);
	            return false;
	        }
	    }
	    
	    /**
	     * Runs on the UI thread with the background result; the progress dialog is dismissed only
	     * if it is still showing.
	     */
	    @Override
	    protected void onPostExecute(final Boolean success) {
	    	//remove progress dialog
	        if (this.dialog.isShowing())
	            this.dialog.dismiss();
	        
	        //show feedback
	        if (success)
	        	MessageBox.showMessageBox(mParentActivity, "Success", "The data has been successfully backed up.");
	        else
	        	MessageBox.showMessageBox(mParentActivity, "Error", "Failed to backup the data.");
	    }
	}

	private class ImportDatabaseTask extends AsyncTask<Void, Void, String> {
	    private final ProgressDialog dialog = new ProgressDialog(mParentActivity);

	    @Override
	    protected void onPreExecute() {
	        this.dialog.setMessage("Importing ListWizard data. Please wait...");
	        this.dialog.show();
	    }

	    //Return null for success, string error message for failure
	    @Override
	    protected String doInBackground(final Void ... args) {
	    	//determine data backup file from SD card
	        File dbBackupFile = new File(Environment.getExternalStorageDirectory() + "/"+ PRODUCTNAME + "/" + BACKUPFILENAME);	        

	        // Existence is checked before readability, so the message names the first problem
	        // found and no copy is attempted.
	        if (!dbBackupFile.exists())
	        	return "The backup file does not exist.";
	        else if (!dbBackupFile.canRead())
	        	return "The backup file is not readable.";
	        else {
	        	
	        	//determine restore data file
	        	final String strPath = DATABASE_LITE;
		        File dbFile = new File(Environment.getDataDirectory() + strPath);

	        	// The backup is copied beside the current file first, and takes its place only once
	        	// the whole copy has succeeded. A failed copy leaves the current data alone.
	        	File tmpFile = new File(dbFile.getPath() + ".restore");
	        	
	        	try {
	        		tmpFile.createNewFile();
					FileUtils.copyFile(dbBackupFile, tmpFile);
					// renameTo reports failure only by returning false; turning that into an
					// IOException sends it through the same catch, which deletes the temporary
					// file and returns the message.
					if (!tmpFile.renameTo(dbFile))
						throw new IOException("The restored file could not replace " + dbFile.getPath());
					// Reached only after the rename succeeded, so the helper reconnects to the
					// restored file.
					ListWizardActivity.mDbHelper.resetDbConnection();
					return null;
				} catch (IOException e) {
		        	Log.e(LOG_TAG, e.getMessage(), e);
		        	tmpFile.delete();
					return e.getMessage();
				}
	        }
	    }
	    
	    /**
	     * A null message means success; any other value is shown after a fixed failure prefix.
	     */
	    @Override
	    protected void onPostExecute(final String errMsg) {
	    	//remove progress dialog
	        if (this.dialog.isShowing())
	            this.dialog.dismiss();
	        
	        //show msg box for feedback
	        if (errMsg == null)
	        	MessageBox.showMessageBox(mParentActivity, "Success", "The data has been successfully restored. Please restart ListWizard program.");
	        else
	        	MessageBox.showMessageBox(mParentActivity, "Error", "Failed to restore data - " + errMsg);
	    }
	}

}
