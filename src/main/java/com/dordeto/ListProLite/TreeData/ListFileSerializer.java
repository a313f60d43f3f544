/*
 * Exports and imports a whole list through the file given to the constructor. Export turns the
 * list into XML, Base64-encodes the bytes and writes them, then shows a confirmation. Import reads
 * the file, decodes it, parses it into the given ListData and stores it as a new list through the
 * database adapter. It returns true only when all of these steps succeed.
 */
package com.dordeto.ListProLite.TreeData;

import android.content.Context;
import android.util.Log;

import com.dordeto.ListProLite.Data.ListData;
import com.dordeto.ListProLite.DbAdapter.ListWizardDbAdapter;
import com.dordeto.ListProLite.Utility.FileUtils;
import com.dordeto.ListProLite.Utility.MessageBox;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.codec.binary.Base64;

public class ListFileSerializer extends ListSerializer {
	
	private File mFile = null;
	/**
	 * Kept for the confirmation message boxes.
	 */
	private Context mContext = null;
	
	private static final String LOG_TAG = "List File Serializer";
	
	public ListFileSerializer(File file, Context ctx) {
		super(ctx);
		
		mFile = file;
		mContext = ctx;
	}

	public void writeListFile(ListData data) {
		
		OutputStream output = null;
		try {

            output = new BufferedOutputStream(new FileOutputStream(mFile));
			String strData = data.writeToXmlString();
			// getBytes uses the platform's default charset, and the reader rebuilds the string
			// with new String, which uses the same default.
			output.write(Base64.encodeBase64(strData.getBytes()));
            output.flush();
            output.close();
            
            // The message appears only after the write and close succeed; an IOException skips it
            // and is only logged.
            MessageBox.showMessageBox(mContext, 
            		"Export list", 
            		"The list has been successully exported to file " + mFile.getPath());

		} catch (IOException e) {
			Log.e(LOG_TAG, "Could not write file " + e.getMessage());
		} finally {
			// A failed write still releases the file.
			try { if (output != null) output.close(); } catch (IOException e) {}
		}
	}
	
	public boolean readListFile(ListWizardDbAdapter dbHelper, ListData data) {

		try {
			byte[] encodedBytes = FileUtils.readFromFile(mFile);
			
			String strXmlData = new String(Base64.decodeBase64(encodedBytes));
            data.readFromXmlString(strXmlData);

            // The list is stored only after decoding and parsing succeed, so data that fails to
            // parse never reaches the database.
            dbHelper.mDbaList.createList(data);
            MessageBox.showMessageBox(mContext, 
            		"Import list", 
            		"The list has been successully imported from file " + mFile.getPath());
            return true;
            
		} catch (IOException e) {
			Log.e(LOG_TAG, "Could not read file " + e.getMessage());
		} 
		catch (Exception e) {
			Log.e(LOG_TAG, "Error in reading file " + e.getMessage());
		}

		return false;
	}
}
