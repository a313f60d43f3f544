/*
 * Creates and edits the category table in the SQLite database. createTable builds the table and
 * seeds fixed categories in the database passed to it. The other methods use the database given to
 * setmDb, which must be called first. Rows are addressed by their _id, and Visible is stored as 1
 * or 0.
 */
package com.dordeto.ListProLite.DbAdapter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordeto.ListProLite.Data.ListCategoryDataManager;

public class ListCategoryDbAdapter {
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "Name";
    public static final String COLUMN_VISIBLE = "Visible";
    
	public static final String TABLE_LISTCATEGORY = "ListCategory";
    private static final String DATABASE_CREATETABLE_LISTCATEGORY =
            "create table " + TABLE_LISTCATEGORY + "(" +  
            COLUMN_ID + " integer primary key autoincrement, " +
            COLUMN_NAME + " text not null, " +
            COLUMN_VISIBLE + " integer null);";
    
    private SQLiteDatabase mDb;

    public void setmDb(SQLiteDatabase mDb) {
		this.mDb = mDb;
	}
    
	/**
	 * Seeds seven visible categories with explicit ids from ListCategoryDataManager; categories
	 * added later through createListCategory get their ids from autoincrement.
	 */
	public void createTable(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATETABLE_LISTCATEGORY);
		//insert some pre-defined list category
        createDefaultListCategory(db, ListCategoryDataManager.CATEGORY_PERSONAL, "Personal");
        createDefaultListCategory(db, ListCategoryDataManager.CATEGORY_BUSINESS, "Business");
        createDefaultListCategory(db, ListCategoryDataManager.CATEGORY_TRAVEL, "Travel");
        createDefaultListCategory(db, ListCategoryDataManager.CATEGORY_SHOPPING, "Shopping");
        createDefaultListCategory(db, ListCategoryDataManager.CATEGORY_ENTERTAINMENT, "Entertainment");
        createDefaultListCategory(db, ListCategoryDataManager.CATEGORY_EMERGENCY, "Emergency");
        createDefaultListCategory(db, ListCategoryDataManager.CATEGORY_OTHER, "Other");
	}

	/**
	 * Returns the new row id, or -1 if SQLiteDatabase.insert fails, for example on a duplicate id.
	 */
	public long createDefaultListCategory(SQLiteDatabase db, int nId, String name)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(COLUMN_ID, nId);
		initialValues.put(COLUMN_NAME, name);
		initialValues.put(COLUMN_VISIBLE, 1);
		
		return db.insert(TABLE_LISTCATEGORY, null, initialValues);
	}

	public long createListCategory(String name) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(COLUMN_NAME, name);
        initialValues.put(COLUMN_VISIBLE, 1);
        return mDb.insert(TABLE_LISTCATEGORY, null, initialValues);
    }

    /**
     * True when at least one row matched the id; only the name changes, so visibility is kept.
     */
    public boolean updateListCategory(long rowId, String name) {
        ContentValues args = new ContentValues();
        args.put(COLUMN_NAME, name);

        return mDb.update(TABLE_LISTCATEGORY, args, COLUMN_ID + "=" + rowId, null) > 0;
    }
    
    public boolean updateListCategoryVisible(long rowId, boolean isVisible) {
        ContentValues args = new ContentValues();
        args.put(COLUMN_VISIBLE, isVisible? 1:0);

        return mDb.update(TABLE_LISTCATEGORY, args, COLUMN_ID + "=" + rowId, null) > 0;
    }
    
    /**
     * The id is placed in the where clause as a number; the result is false when no row had that
     * id.
     */
    public boolean deleteListCategory(long rowId) {
        return mDb.delete(TABLE_LISTCATEGORY, COLUMN_ID + "=" + rowId, null) > 0;
    }

    /**
     * Returns every category, hidden ones included, ordered by id; the caller must close the
     * cursor.
     */
    public Cursor fetchAllListCategories() {
        return mDb.query(TABLE_LISTCATEGORY, new String[] { COLUMN_ID, COLUMN_NAME, COLUMN_VISIBLE }, 
        					null, null, null, null, COLUMN_ID + " ASC");
    }
}
