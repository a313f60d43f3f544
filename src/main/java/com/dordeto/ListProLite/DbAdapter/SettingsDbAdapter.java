/*
 * Keeps application settings as one text value in the fixed row _id 1 of a Settings table.
 * createTable seeds that row empty during database creation, updateSettingData overwrites it and
 * fetchSettingsData reads it back; those two use mDb, which setmDb must set first.
 */
package com.dordeto.ListProLite.DbAdapter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SettingsDbAdapter
{
    public final static String TABLE_SETTINGS = "Settings";
    public final static String COLUMN_ID = "_id";
    public final static String COLUMN_NAME = "Name";
    public final static String COLUMN_DATA = "Data";

    private final static String DATABASE_CREATETABLE_SETTINGS =
        "create table " + TABLE_SETTINGS + "(" + COLUMN_ID + " integer primary key autoincrement, "
                + COLUMN_NAME + " text not null, " + COLUMN_DATA + " text not null);";

    //local copy of db reference
    private SQLiteDatabase mDb;

    public void setmDb(SQLiteDatabase db)
    {
        this.mDb = db;
    }

    public void createTable(SQLiteDatabase db)
    {
        //Create db table
        db.execSQL(DATABASE_CREATETABLE_SETTINGS);
        
        //Create default settings with _id = 1, the row read by fetchSettingsData
        createDefaultSetting(db, 1, "SettingsData", "");
    }

    /**
     * Takes the database as a parameter because it runs during creation, before setmDb has given
     * this adapter a connection; inserting an id that already exists fails and returns -1.
     */
    public long createDefaultSetting(SQLiteDatabase db, final int nId, final String strName, final String strData)
    {
        ContentValues args = new ContentValues();
        args.put(COLUMN_ID, nId);
        args.put(COLUMN_NAME, strName);
        args.put(COLUMN_DATA, strData);

        return db.insert(TABLE_SETTINGS, null, args);
    }   
    
    public boolean updateSettingData(long rowId, final String strData)
    {
        ContentValues args = new ContentValues();
        args.put(COLUMN_DATA, strData);
        
        // Only the Data column changes; false when no row has that id.
        return mDb.update(TABLE_SETTINGS, args, COLUMN_ID + "=" + rowId, null) > 0;
    }
    
    public Cursor fetchSettingsData()
    {
        // Filtering on the primary key yields at most one row; the caller must close the cursor.
        return mDb.query(TABLE_SETTINGS, new String[] {COLUMN_ID, COLUMN_NAME, COLUMN_DATA}, 
                COLUMN_ID + "=1", null, null, null, null);
    }
  
}
