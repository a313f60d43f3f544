/*
 * Stores each list as one row of the List table, holding a detail XML string and an item XML
 * string, and converts between those rows and ListData objects. createTable builds the table and
 * seeds four sample lists through createList, so it also sets the shared mDb that every other
 * method uses; outside creation, setmDb must be called before any insert, update, delete or query.
 * ListData produces the detail XML through writeDetailXmlString and takes it back through
 * readDetailXmlString, while the item XML is stored and read unchanged. Rows are matched by the
 * numeric _id that SQLite assigns on insert.
 */
package com.dordeto.ListProLite.DbAdapter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dordeto.ListProLite.Data.ListData;

import java.util.List;

public class ListDbAdapter
{
    public final static String TABLE_LIST = "List";
    public final static String COLUMN_ID = "_id";
    public final static String COLUMN_DETAIL = "Detail";
    public final static String COLUMN_DATA = "Data";
    
    /**
     * The _id column autoincrements, so ids are not reused after deletion and grow with each
     * insert, which lets fetchAllList sort newest first. Both text columns reject null, so an
     * insert with a null string fails and returns -1.
     */
    private final static String DATABASE_CREATETABLE_LIST =
        "create table " + TABLE_LIST + "(" + COLUMN_ID + " integer primary key autoincrement, "
                + COLUMN_DETAIL + " text not null," + COLUMN_DATA + " text not null);";
    
    //local copy of db reference
    private SQLiteDatabase mDb;
    
    /**
     * Must be given an open database before any method other than createTable runs;
     * ListWizardDbAdapter.open does this after the database is created or opened.
     */
    public void setmDb(SQLiteDatabase db)
    {
        this.mDb = db;
    }
    
    public void createTable(SQLiteDatabase db)
    {
        // Set before seeding because createList inserts through mDb rather than through the db
        // parameter; without this the first sample insert would hit a null reference during
        // database creation.
        this.mDb = db;
        //Create db table
        db.execSQL(DATABASE_CREATETABLE_LIST);
        
        String strDetail = "";
        String strXmlData = "";
        // Detail XML is a single DetailData element whose attributes ListData reads back;
        // TotalItem 12 matches the item XML below, which has two Type 1 elements under each of its
        // six innermost groups.
        strDetail = "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>" +
                "<DetailData Title='(Sample) Bullet list type' Type='1' BulletStyle='4' CategoryId='2' ActiveType='1'" +
                " Note='' IsDeleted='false' TotalItem='12' TotalCheckedItem='0' />";
        // Element names Child0 to Child3 mark the nesting depth of each node, so this tree goes
        // four levels deep under the Alphabet group.
        strXmlData = "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>" +
                "<List>" +
                "<Child0 Type=\"0\" Title=\"Unordered Lists\" Note=\"\" DueDate=\"\" BulletStyle=\"5\">" +
                    "<Child1 Type=\"0\" Title=\"Disc Bullet\" Note=\"\" DueDate=\"\" BulletStyle=\"1\">" +
                        "<Child2 Type=\"1\" Title=\"Disk bullet item 1\" Note=\"\" Quantity=\"\" Unit=\"\" DueDate=\"\" BulletStyle=\"0\" />" +
                        "<Child2 Type=\"1\" Title=\"Disk bullet item 2\" Note=\"\" Quantity=\"\" Unit=\"\" DueDate=\"\" BulletStyle=\"0\" />" +
                    "</Child1>" +
                    "<Child1 Type=\"0\" Title=\"Circle Bullet\" Note=\"\" DueDate=\"\" BulletStyle=\"3\">" +
                        "<Child2 Type=\"1\" Title=\"Circle bullet item 1\" Note=\"\" Quantity=\"\" Unit=\"\" DueDate=\"\" BulletStyle=\"0\" />" +
                        "<Child2 Type=\"1\" Title=\"Circle bullet item 2\" Note=\"\" Quantity=\"\" Unit=\"\" DueDate=\"\" BulletStyle=\"0\" />" +
                    "</Child1>" +
                    "<Child1 Type=\"0\" Title=\"Square Bullet\" Note=\"\" DueDate=\"\" BulletStyle=\"2\">" +
                        "<Child2 Type=\"1\" Title=\"Square bullet item 1\" Note=\"\" Quantity=\"\" Unit=\"\" DueDate=\"\" BulletStyle=\"0\" />" +
                        "<Child2 Type=\"1\" Title=\"Square bullet item2\" Note=\"\" Quantity=\"\" Unit=\"\" DueDate=\"\" BulletStyle=\"0\" />"+
                    "</Child1>" +
                "</Child0>" +
                "<Child0 Type=\"0\" Title=\"Ordered Lists\" Note=\"\" DueDate=\"\" BulletStyle=\"5\">" +
                    "<Child1 Type=\"0\" Title=\"Numbered\" Note=\"\" DueDate=\"\" BulletStyle=\"0\">" +
                        "<Child2 Type=\"1\" Title=\"Style one: 1. 2. 3. ......\" Note=\"\" Quantity=\"\" Unit=\"\" DueDate=\"\" BulletStyle=\"0\" />" +
                        "<Child2 Type=\"1\" Title=\"Style two: 1) 2) 3) ......\" Note=\"\" Quantity=\"\" Unit=\"\" DueDate=\"\" BulletStyle=\"0\" />" +
                    "</Child1>" +
                    "<Child1 Type=\"0\" Title=\"Alphabet\" Note=\"\" DueDate=\"\" BulletStyle=\"5\">" +
                        "<Child2 Type=\"0\" Title=\"Uppercase\" Note=\"\" DueDate=\"\" BulletStyle=\"6\">" +
                            "<Child3 Type=\"1\" Title=\"Style one: A. B. C. ......\" Note=\"\" Quantity=\"\" Unit=\"\" DueDate=\"\" BulletStyle=\"0\" />" +
                            "<Child3 Type=\"1\" Title=\"Style two: A) B) C) ......\" Note=\"\" Quantity=\"\" Unit=\"\" DueDate=\"\" BulletStyle=\"0\" />" +
                        "</Child2>" +
                        "<Child2 Type=\"0\" Title=\"Lowercase\" Note=\"\" DueDate=\"\" BulletStyle=\"0\">" +
                            "<Child3 Type=\"1\" Title=\"Style one: a. b. c. ......\" Note=\"\" Quantity=\"\" Unit=\"\" DueDate=\"\" BulletStyle=\"0\" />" +
                            "<Child3 Type=\"1\" Title=\"Style two: a) b) c) ......\" Note=\"\" Quantity=\"\" Unit=\"\" DueDate=\"\" BulletStyle=\"0\" />" +
                        "</Child2>" +
                    "</Child1>" +
                "</Child0>" +
                "</List>";
        // The insert result is ignored; a failed insert returns -1 instead of throwing, so one
        // missing sample does not stop the later seeds or the table creation.
        createList(strDetail, strXmlData);
        
        //Checklist sample
        strDetail = "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>" +
                "<DetailData Title=\"(Tutorial) Getting started with ListWizard\" Type=\"0\" CategoryId=\"1\" ActiveType=\"1\" Note=\"Welcome to ListWizard and thank you for using the app, here are a few tips to get you started with ListWizard.\" IsDeleted=\"false\" TotalItem=\"2\" " +
                "TotalCheckedItem=\"0\" />";
        // The two Type 1 items here match TotalItem 2 in the detail above, and each carries its
        // own Checked attribute starting at 0.
        strXmlData = "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>" +
                "<Checklist>" +
                    "<Child0 Type=\"1\" Title=\"Visit online tutorial tutorial.example\" ItemCategory=\"\" Note=\"The online tutorial has the lastest guide to the app. This is a good place for you to reference the product at any time.\" Checked=\"0\" Quantity=\"0\" Unit=\"\" DueDate=\"\" />" +
                    "<Child0 Type=\"1\" Title=\"Contact us at support@mail.example\" ItemCategory=\"\" Note=\"If you need report a bug, ask for advice or request feature, you can send us an email at any time. Some amazing features are actually coming from user like you.\" Checked=\"0\" Quantity=\"0\" Unit=\"\" DueDate=\"\" />" +
                "</Checklist>";

        createList(strDetail, strXmlData);
        
        //Plain list sample
        strDetail = 
            "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>" +
            "<DetailData Title=\"(Tutorial) Category configuration\" Type=\"0\" CategoryId=\"1\" ActiveType=\"1\" Note=\"Tips to help you configure category settings as the way you like\" " +
            "IsDeleted=\"false\" TotalItem=\"6\" TotalCheckedItem=\"0\" />";
        
        // The &#10; character reference in one note becomes a line break inside that attribute
        // value once an XML parser reads it; the six items match TotalItem 6.
        strXmlData = 
            "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>" +
            "<List>" +
                "<Child0 Type=\"1\" Title=\"From Options menu, Click 'Settings',  Select 'Category setup' from Settings window\" Note=\"\" Quantity=\"\" Unit=\"\" DueDate=\"\" Checked=\"0\" />" +
                "<Child0 Type=\"1\" Title=\"Add a new category\" Note=\"Click on 'Add new category' to add a new category. Click save after it's done\" Quantity=\"\" Unit=\"\" DueDate=\"\" Checked=\"0\" />" +
                "<Child0 Type=\"1\" Title=\"Rename a category\" Note=\"Long click a category to bring up context menu, select 'Rename category' from menu&#10;Reserved categories 'All', 'Favorites' and 'Trash' cannot be renamed\" Quantity=\"\" Unit=\"\" DueDate=\"\" Checked=\"0\" />" +
                "<Child0 Type=\"1\" Title=\"Set default category for dashboard\" Note=\"The default category for dashboard is 'All'. You can set a category as default by long click on a category and slect 'Set as default' from context menu\" Quantity=\"\" Unit=\"\" DueDate=\"\" Checked=\"0\" />" +
                "<Child0 Type=\"1\" Title=\"Hide a category\" Note=\"Check/Uncheck the checkbox on the left side of the category will hide the category from the user completely.  This is a way to hide the default category since they cannot be deleted. Reserved categories 'All', 'Favorites' and 'Trash' cannot be hidden\" Quantity=\"\" Unit=\"\" DueDate=\"\" Checked=\"0\" />" +
                "<Child0 Type=\"1\" Title=\"Delete a category\" Note=\"Long click a category and select 'Delete category' from context menu. Only user created category can be deleted.\" Quantity=\"\" Unit=\"\" DueDate=\"\" Checked=\"0\" />" +
            "</List>";
        createList(strDetail, strXmlData);
        
        //Table list sample
        String strColumnData = 
            "&lt;?xml version=&apos;1.0&apos; encoding=&apos;UTF-8&apos; standalone=&apos;yes&apos; ?&gt;" +
            "&lt;Columns NextColumnId=\"4\"&gt;" +
                "&lt;Column Id=\"1\" Name=\"Date \" Type=\"2\" Weight=\"1\" Summaries=\"0\" /&gt;" +
                "&lt;Column Id=\"2\" Name=\"For\" Type=\"0\" Weight=\"1\" Summaries=\"0\" /&gt;" +
                "&lt;Column Id=\"3\" Name=\"Amount\" Type=\"1\" Weight=\"1\" Summaries=\"31\" /&gt;" +
            "&lt;/Columns&gt;";
        // The column definitions are a whole XML document escaped with &lt;, &gt; and &apos; so it
        // fits inside the single-quoted ColumnData attribute; after the detail XML is parsed, that
        // attribute value is itself a standalone XML document. Its inner double quotes need no
        // escaping because the enclosing attribute uses single quotes.
        strDetail = 
            "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>" +
            "<DetailData Title=\"(Sample)My Monthly Expense\" Type=\"2\" CategoryId=\"1\" ActiveType=\"1\" Note=\"\" IsDeleted=\"false\" TotalItem=\"4\" TotalCheckedItem=\"0\" " +
            "ColumnData='" + strColumnData + "' />";
        // Each row is packed the same way, as an escaped XML document in a single-quoted RowData
        // attribute, with each Cell tying a value to a column by ColumnId; the four rows match
        // TotalItem 4.
        strXmlData = 
            "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>" +
            "<List>" +
                "<Child0 Type=\"1\" RowData='&lt;?xml version=&apos;1.0&apos; encoding=&apos;UTF-8&apos; standalone=&apos;yes&apos; ?&gt;&lt;Row&gt;&lt;Cell ColumnId=\"4\" Value=\"3\" /&gt;&lt;Cell ColumnId=\"1\" Value=\"2010-07-03\" /&gt;&lt;Cell ColumnId=\"2\" Value=\"Phone Bill\" /&gt;&lt;Cell ColumnId=\"3\" Value=\"153.12\" /&gt;&lt;/Row&gt;' />" +
                "<Child0 Type=\"1\" RowData='&lt;?xml version=&apos;1.0&apos; encoding=&apos;UTF-8&apos; standalone=&apos;yes&apos; ?&gt;&lt;Row&gt;&lt;Cell ColumnId=\"4\" Value=\"10\" /&gt;&lt;Cell ColumnId=\"1\" Value=\"2010-07-01\" /&gt;&lt;Cell ColumnId=\"2\" Value=\"Rent\" /&gt;&lt;Cell ColumnId=\"3\" Value=\"1500\" /&gt;&lt;/Row&gt;' />" +
                "<Child0 Type=\"1\" RowData='&lt;?xml version=&apos;1.0&apos; encoding=&apos;UTF-8&apos; standalone=&apos;yes&apos; ?&gt;&lt;Row&gt;&lt;Cell ColumnId=\"4\" Value=\"3\" /&gt;&lt;Cell ColumnId=\"1\" Value=\"2010-07-17\" /&gt;&lt;Cell ColumnId=\"2\" Value=\"Utilities\" /&gt;&lt;Cell ColumnId=\"3\" Value=\"75\" /&gt;&lt;/Row&gt;' />" +
                "<Child0 Type=\"1\" RowData='&lt;?xml version=&apos;1.0&apos; encoding=&apos;UTF-8&apos; standalone=&apos;yes&apos; ?&gt;&lt;Row&gt;&lt;Cell ColumnId=\"1\" Value=\"2010-08-25\" /&gt;&lt;Cell ColumnId=\"2\" Value=\"Groceries\" /&gt;&lt;Cell ColumnId=\"3\" Value=\"220\" /&gt;&lt;/Row&gt;' />" +
            "</List>";

        createList(strDetail, strXmlData);
    }
    
    /**
     * Create a new list using the detail and xml data provided.
     * 
     * @param strDetail the detail xml of the list
     * @param strXmlData the item xml of the list
     * @return rowId or -1 if failed
     */
    public long createList(String strDetail, String strXmlData)
    {
        // Both strings are stored as given, without parsing or checking.
        ContentValues args = new ContentValues();
        args.put(COLUMN_DETAIL, strDetail);
        args.put(COLUMN_DATA, strXmlData);

        return mDb.insert(TABLE_LIST, null, args);
    }
    
    /**
     * Same insert as the string overload, but the detail XML comes from data.writeDetailXmlString
     * and the item XML from data.mXmlData. The new row id is returned but not written into
     * data.mListId, so the caller must store it to update or delete this list later.
     */
    public long createList(ListData data)
    {
        ContentValues args = new ContentValues();
        String strDetail = data.writeDetailXmlString();
        args.put(COLUMN_DETAIL, strDetail);
        args.put(COLUMN_DATA, data.mXmlData);

        return mDb.insert(TABLE_LIST, null, args);
    }

    /**
     * Update the detail and xml data of the list identified by data.mListId
     * 
     * @param data list to update
     * @return true if the list was successfully updated, false otherwise
     */
    public boolean updateListXmlData(ListData data)
    {
        ContentValues args = new ContentValues();
        String strDetail = data.writeDetailXmlString();
        args.put(COLUMN_DETAIL, strDetail);
        args.put(COLUMN_DATA, data.mXmlData);

        // The numeric id is concatenated straight into the where clause; the result is true when
        // at least one row changed, so an id with no row gives false.
        return mDb.update(TABLE_LIST, args, COLUMN_ID + "=" + data.mListId, null) > 0;
    }
    
    /**
     * Writes only the Detail column, so the stored item XML is left as it was and data.mXmlData
     * need not be loaded.
     */
    public boolean updateListDetail(ListData data)
    {
        ContentValues args = new ContentValues();        
        String strDetail = data.writeDetailXmlString();
        args.put(COLUMN_DETAIL, strDetail);

        return mDb.update(TABLE_LIST, args, COLUMN_ID + "=" + data.mListId, null) > 0;
    }
    
    /*
     * Remove list: marks the list as deleted with the isDeleted flag
     * instead of deleting the row
     */
    public boolean removeList(ListData data)
    {
        //update data
        data.mIsDeleted = true;
        // The flag is set on the caller's object before the write, so it stays set in memory even
        // when no row matches and the method returns false; the item XML is not rewritten.
        ContentValues args = new ContentValues();
        String strDetail = data.writeDetailXmlString();
        args.put(COLUMN_DETAIL, strDetail);

        return mDb.update(TABLE_LIST, args, COLUMN_ID + "=" + data.mListId, null) > 0;
    }

    /**
     * Delete the list with the given data.mListId
     * 
     * @param data list to delete
     * @return true if deleted, false otherwise
     */
    public boolean deleteList(ListData data)
    {

        // The row is removed outright, unlike removeList; true means a row with that id existed.
        return mDb.delete(TABLE_LIST, COLUMN_ID + "=" + data.mListId, null) > 0;
    }
    
    public boolean deleteLists(List<ListData> lstData)
    {
        // A null or empty list counts as success without touching the database.
        if(lstData == null || lstData.size() == 0)
            return true;
        String strIdList = "";
        
        for(ListData data : lstData)
        {
            // Builds a comma-separated id list: ids 3 and 7 give "3,7," here and "3,7" after the
            // trailing comma is cut, producing the clause _id IN (3,7), so all rows go in one
            // statement.
            strIdList += ((Long)data.mListId).toString() + ",";
        }
        
        if(strIdList.length() > 0)
            strIdList = strIdList.substring(0, strIdList.length() - 1);//remove the last ',' to use in query
        
        // True if any listed id matched a row, false only when none did; duplicate ids are
        // harmless inside an IN clause.
        return mDb.delete(TABLE_LIST, COLUMN_ID + " IN (" + strIdList + ")", null) > 0;
    }
    
    public Cursor fetchAllList()
    {
        // Selects id and detail only, leaving out the possibly large item XML, ordered newest
        // first since autoincrement ids grow. The caller owns the cursor and must close it; each
        // row can be read with getListDetailDataFromCursor.
        Cursor cr = mDb.query(TABLE_LIST, new String[] { COLUMN_ID, COLUMN_DETAIL}, null, null, null, null, COLUMN_ID + " DESC");
        
        return cr;
    }

    /**
     * Read the id and detail of the cursor's current row into data
     */
    public void getListDetailDataFromCursor(Cursor cr, ListData data)
    {
        // The cursor must already be on a row and carry the _id and Detail columns, as the cursors
        // from fetchAllList, fetchList and fetchListWithXmlData do; getColumnIndexOrThrow throws
        // when Detail is absent.
        data.mListId = cr.getLong(cr.getColumnIndex(COLUMN_ID));
        String strDetailData = cr.getString(cr.getColumnIndexOrThrow(COLUMN_DETAIL));

        data.readDetailXmlString(strDetailData);
    }
    
    public void fetchList(ListData data) throws SQLException
    {
        // Looks up the row by data.mListId; if no row matches, data is left unchanged and no error
        // is raised.
        Cursor cr = mDb.query(true, TABLE_LIST, new String[]{COLUMN_ID, COLUMN_DETAIL}, 
                COLUMN_ID + "=" + data.mListId, null,
                null, null, null, null);
        if (cr != null && cr.moveToFirst())
        {
            getListDetailDataFromCursor(cr, data);
        }
        if (cr != null)
            cr.close();
    }
    
    public void fetchListWithXmlData(ListData data) throws SQLException
    {
        // Same lookup as fetchList, but also selects the Data column so the item XML is loaded
        // with the detail.
        Cursor cr = mDb.query(true, TABLE_LIST, new String[]{COLUMN_ID, COLUMN_DETAIL, COLUMN_DATA}, 
                COLUMN_ID + "=" + data.mListId, null,
                null, null, null, null);
        if (cr != null && cr.moveToFirst())
        {
            getListDetailDataFromCursor(cr, data);
            
            // Set only when the row exists; otherwise mXmlData keeps whatever value data already
            // held.
            data.mXmlData = cr.getString(cr.getColumnIndexOrThrow(COLUMN_DATA));
        }
        if (cr != null)
            cr.close();
    }
}
