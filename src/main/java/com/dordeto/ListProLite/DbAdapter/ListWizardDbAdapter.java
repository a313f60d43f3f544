/*
 * Opens the single SQLite database and hands one shared connection to the four table adapters.
 * open builds the helper, whose constructor creates the adapter objects, then getWritableDatabase
 * runs onCreate on a new database or onUpgrade on an older version, and only then is the
 * connection passed to each adapter. The adapter fields stay null until open has run.
 */
package com.dordeto.ListProLite.DbAdapter;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ListWizardDbAdapter
{
    private static final String LOG_TAG = "DbAdapter";
    
    private static final String DATABASE_NAME = "ListPro";
    private static final int DATABASE_VERSION = 1;

    private final Context mCtx;
    public ListDbAdapter mDbaList;
    public TemplateDbAdapter mDbaTemplate;
    public ListCategoryDbAdapter mDbaListCategory;
    public SettingsDbAdapter mDbaSettings;
    
    private DbHelper mDbHelper;
    private SQLiteDatabase mDb;
    
    private class DbHelper extends SQLiteOpenHelper
    {
        /**
         * New adapter objects come with every helper, so each open replaces the public adapter
         * fields.
         */
        DbHelper(Context context) {    
            super(context, DATABASE_NAME, null, DATABASE_VERSION);    
            mDbaList = new ListDbAdapter();
            mDbaTemplate = new TemplateDbAdapter();
            mDbaListCategory = new ListCategoryDbAdapter();
            mDbaSettings = new SettingsDbAdapter();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {    
            // One transaction covers all four tables, so an SQLException in any of them skips
            // setTransactionSuccessful and rolls back the tables already made; the exception is
            // logged, not rethrown.
            db.beginTransaction();
            try {
                mDbaList.createTable(db);
                mDbaTemplate.createTable(db);
                mDbaListCategory.createTable(db);
                mDbaSettings.createTable(db);
                db.setTransactionSuccessful();
            }
            catch (SQLException ex)
            {
                Log.e(LOG_TAG, ex.getMessage(), ex);
            }
            finally
            {
                db.endTransaction();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {    
        	db.beginTransaction();
        	try {
        	    // Upgrades rebuild only template data; the other tables keep their rows.
        	    mDbaTemplate.recreateTemplateData(db);
	            db.setTransactionSuccessful();
	        }
	        catch (SQLException ex)
	        {
	            Log.e(LOG_TAG, ex.getMessage(), ex);
	        }
	        finally
	        {
	            db.endTransaction();	
	        }
        }
    }
    
    public ListWizardDbAdapter(Context ctx)
    {
        this.mCtx = ctx;
    }
    
    public ListWizardDbAdapter open() throws SQLException
    {
        mDbHelper = new DbHelper(mCtx);
        //get writeable db
        mDb = mDbHelper.getWritableDatabase();

        //set the local copy to dbadapter
        mDbaList.setmDb(mDb);
        mDbaTemplate.setmDb(mDb);
        mDbaListCategory.setmDb(mDb);
        mDbaSettings.setmDb(mDb);
        
        return this;
    }
    
    public void close()
    {
        mDbHelper.close();
    }
    
    public void resetDbConnection()
    {
        if(mDbHelper != null)
            mDbHelper.close();
        // open builds a new helper and new adapters, so adapter references taken before the reset
        // still hold the closed connection.
        open();
    }

}
