/*
 * Stores list templates in a SQLite table named Template and seeds it with built-in templates.
 * Each row keeps a Detail XML string, written and parsed by the data objects' writeDetailXmlString
 * and readDetailXmlString, plus a Data XML string holding the full item tree. createTable builds
 * the table on a database passed in and then calls recreateTemplateData, which deletes the
 * built-in rows and inserts four hard-coded templates again. createTemplate(ListData),
 * updateTemplate, deleteTemplate and both fetch methods use the handle stored by setmDb, so that
 * setter must run before them. Templates are listed through fetchAllTemplate (id and Detail only),
 * loaded whole through fetchTemplate, and decoded by fillTemplateData.
 */
package com.dordeto.ListProLite.DbAdapter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dordeto.ListProLite.Data.ListCategoryDataManager;
import com.dordeto.ListProLite.Data.ListData;
import com.dordeto.ListProLite.Data.TemplateData;

/**
 * Apart from the column and table constants, an instance's only state is the database handle in
 * mDb. Every query and write below builds its SQL from the constants, so renaming a column means
 * changing one constant, and the new name then applies to the create statement as well.
 */
public class TemplateDbAdapter {
	
	/**
	 * Full XML item tree of a template. Only fetchTemplate, or fillTemplateData with bWithXmlData
	 * true, reads it back, because the listing query leaves it out.
	 */
	public static final String COLUMN_DATA = "Data";
	/**
	 * XML summary of a template, written by writeDetailXmlString. recreateTemplateData also
	 * searches this text to find built-in rows, so its format matters beyond display.
	 */
	public static final String COLUMN_DETAIL = "Detail";
	/**
	 * Named _id to follow the Android convention that CursorAdapter needs a column called _id.
	 * Both fetch methods include it in their projection.
	 */
	public static final String COLUMN_ID = "_id";
	public static final String TABLE_TEMPLATE = "Template";
	
	/**
	 * Handle used by every instance method that has no SQLiteDatabase parameter. It stays null
	 * until setmDb is called, and calling those methods before that throws a NullPointerException.
	 */
	private SQLiteDatabase mDb;
	

	/**
	 * Replaces the handle; nothing here opens or closes it, so the caller keeps ownership of the
	 * database's lifetime.
	 */
	public void setmDb(SQLiteDatabase mDb) {
		this.mDb = mDb;
	}

	/**
	 * With AUTOINCREMENT, SQLite never reuses the id of a deleted row, so a template deleted and
	 * then recreated gets a new, larger _id. Both text columns are NOT NULL, so an insert whose
	 * Detail or Data value is null fails.
	 */
	private static final String DATABASE_CREATETABLE_TEMPLATE =
			   "create table "+TABLE_TEMPLATE+ "("
			+ COLUMN_ID +  " integer primary key autoincrement, "
			+ COLUMN_DETAIL  + " text not null," 
			+ COLUMN_DATA  + " text not null" 
			+");";
	
	
	/**
	 * Works on the database it is given rather than on mDb, so it can run before setmDb has been
	 * called. The table must exist first, because the seeding step right after it deletes and
	 * inserts rows.
	 */
	public void createTable(SQLiteDatabase db){
		db.execSQL(DATABASE_CREATETABLE_TEMPLATE);
		
		// Seeds the fresh table with the built-in templates through the same db handle.
		this.recreateTemplateData(db);
	}
	
	/**
	 * Saves a ListData as a new template row through mDb. The row's _id is not taken from the
	 * data; SQLite assigns it, and it comes back as the result, or -1 when the insert fails (for
	 * example a null mXmlData under the NOT NULL rule).
	 */
	public long createTemplate(ListData data) {
		ContentValues args = new ContentValues();
		
		// The summary is serialized at call time, so later changes to data do not alter the stored
		// row.
		String strDetail = data.writeDetailXmlString ();
		
		args.put(COLUMN_DETAIL, strDetail);
		args.put(COLUMN_DATA, data.mXmlData);
		return mDb.insert(TABLE_TEMPLATE, null, args);
	}
	
	/**
	 * Same insert as the ListData overload, but for a TemplateData and on an explicit handle, so
	 * recreateTemplateData can seed a database before mDb is set. No _id is put in args, so
	 * whatever mTemplateId holds, SQLite picks the row id.
	 */
	public long createTemplate(SQLiteDatabase db, TemplateData data) {
		ContentValues args = new ContentValues();
		
		String strDetail = data.writeDetailXmlString ();
		
		args.put(COLUMN_DETAIL, strDetail);
		args.put(COLUMN_DATA, data.mXmlData);
		return db.insert(TABLE_TEMPLATE, null, args);
	}
		
	/**
	 * Rewrites Detail and Data of the row whose _id equals data.mTemplateId. The id itself never
	 * changes. The result is true only when at least one row matched, so a stale or unset id
	 * yields false and writes nothing.
	 */
	public boolean updateTemplate(TemplateData data) {
		ContentValues args = new ContentValues();
		
		String strDetail = data.writeDetailXmlString ();

		args.put(COLUMN_DETAIL, strDetail);
		args.put(COLUMN_DATA, data.mXmlData);
		// The id is concatenated straight into the WHERE clause, so it must be the numeric row id
		// read back from the table, for example through fillTemplateData.
		return mDb.update(TABLE_TEMPLATE, args, 
				COLUMN_ID + "=" + data.mTemplateId, null) > 0;
	}
	
	
	/**
	 * Returns true when a row with that id existed and was removed, false when no row matched.
	 */
	public boolean deleteTemplate(long rowId) {
		return mDb.delete(TABLE_TEMPLATE, COLUMN_ID + "=" + rowId, null) > 0;
	}
	
	/**
	 * Returns id and Detail for every template, highest _id first. Because of AUTOINCREMENT, that
	 * puts the most recently inserted rows at the top. Data is left out to keep the listing light,
	 * so rows from this cursor must go through fillTemplateData with bWithXmlData false, or
	 * getColumnIndexOrThrow throws. The caller must close the cursor.
	 */
	public Cursor fetchAllTemplate() {
		 return  mDb.query(TABLE_TEMPLATE, new String[] {COLUMN_ID,COLUMN_DETAIL},
	                null, null, null, null, COLUMN_ID + " DESC");
		
	}
	
    /**
     * Loads the row whose _id equals data.mTemplateId into data, including the Data XML. When no
     * row matches, data keeps its earlier values, so callers can't tell a miss from the result
     * alone.
     */
    public void fetchTemplate(TemplateData data) throws SQLException {

        // The distinct flag has no effect here, because _id is the primary key and at most one row
        // can match.
        Cursor cr = mDb.query(true, TABLE_TEMPLATE, new String[] {COLUMN_ID,COLUMN_DETAIL,COLUMN_DATA}, COLUMN_ID + "=" + data.mTemplateId,
                null, null, null, null, null);
        // moveToFirst returns false on an empty result, so fillTemplateData only ever sees a
        // cursor placed on a real row.
        if (cr != null && cr.moveToFirst()) {
        	fillTemplateData(data, cr, true);
        }
        // The cursor is closed here whether or not a row was found, so nothing from it may be kept
        // after this method returns.
        if (cr != null)
            cr.close();
        
    }
	
	/**
	 * Copies the cursor's current row into data. The cursor must already be placed on a row and
	 * must contain _id and Detail. Pass bWithXmlData true only when the projection also has Data,
	 * as in fetchTemplate; with a fetchAllTemplate cursor it must be false.
	 */
	public void fillTemplateData(TemplateData data, Cursor cr, boolean bWithXmlData){
		// Stores the real row id, so a later updateTemplate or fetchTemplate on this object
		// targets this same row.
		data.mTemplateId = cr.getLong(cr.getColumnIndexOrThrow(COLUMN_ID));
		
		String strDetailData = cr.getString(cr.getColumnIndexOrThrow(COLUMN_DETAIL));
		// The Detail string is handed to the data object to parse, so which fields get filled
		// depends on readDetailXmlString, not on this adapter.
		data.readDetailXmlString(strDetailData);
		
		// When false, mXmlData keeps whatever the object held before and is not cleared.
		if (bWithXmlData){
			data.mXmlData = cr.getString(cr.getColumnIndexOrThrow(COLUMN_DATA));
		}
	}
		
	/**
	 * Replaces the built-in templates: it deletes every row marked as a default, then inserts the
	 * four hard-coded templates again, so repeated calls leave one copy of each rather than piling
	 * up duplicates. Rows whose Detail lacks the marker are left as they are.
	 */
	public void recreateTemplateData (SQLiteDatabase db){
		
		// A null argument falls back to mDb, so callers that already called setmDb can pass null.
		// If both are null, the delete below throws.
		if ( db==null){
			db = mDb;
		}
		
		//delete the built-in templates: their Detail marks them IsDefault, which a user's template
		//saved from a list never is, whatever its autoincrement id
		db.delete(TABLE_TEMPLATE, COLUMN_DETAIL + " LIKE ?", new String[] {"%IsDefault=\"true\"%"});
		
		// One object is reused for all four templates; each block reassigns the same six fields
		// before its insert, and each insert serializes the values at that moment.
		TemplateData data = new TemplateData();
		// This id is not written as the row's _id; createTemplate(db, data) puts only Detail and
		// Data, so SQLite assigns the id.
		data.mTemplateId = 9999;
		data.mTitle = "Earthquake Preparedness List";
		// Category constant from ListCategoryDataManager, stored through the Detail summary
		// together with title, note and count.
		data.mCategoryId  = ListCategoryDataManager.CATEGORY_EMERGENCY;
		data.mNote  = "";
		// Equals the number of Type='1' items in the XML below: 3 under Food & Drinks, 11 under
		// Emergency Kits, 6 under Emergency Wears, 7 under Documents & Papers and 4 under Extras,
		// 3+11+6+7+4=31. Adding or removing an item in the XML means changing this count too, to
		// keep the two in step.
		data.mTotalItem = 31;
		// Each built-in sets mDefault to true. The delete above finds built-ins only by the
		// IsDefault text in Detail, so this flag and that pattern must agree, or old copies stay
		// behind when the defaults are recreated.
		data.mDefault  = true;
		// Type='0' elements are groups with nested children; Type='1' elements are self-closing
		// items. The tag name gives the depth (Child0, Child1, Child2). Attribute values are
		// single-quoted, so '&' and apostrophes inside them must stay escaped as &amp; and &apos;,
		// or the string stops being well-formed XML.
		data.mXmlData = "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>" +
				"<List><Child0 Type='0' Title='Essentials'>" +
				"<Child1 Type='0' Title='Food &amp; Drinks'>" +
				"<Child2 Type='1' Title='Bottled water, energey drink or juice' ItemCategory='' Note='Depends on your family size, 3 gallons or more per person' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Nonperishable food' ItemCategory='' Note='Canned meats, canned vegetables, energy bars, biscuits, snacks and infant formula, etc.' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Nonelectric can opener' ItemCategory='' Note='' Checked='0' Quantity='0' /></Child1>" +
				"<Child1 Type='0' Title='Emergency Kits'>" +
				"<Child2 Type='1' Title='Cell phone/Walkie talkie' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Fire extinguisher' ItemCategory='' Note='small, light model, all round ABC-type' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Basic first-aid kit' ItemCategory='' Note='Medicines (Painkiller, anti-inflammatory, allergy, prescription drugs, etc.),  adhesive bandages, antibiotic ointment, sterile gauze pads' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Flashlight' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Waterproof matches and candle' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Battery-operated radio' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Extra batteries' ItemCategory='' Note='For flashlight, radio and other battery charged devices' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Garbage bags' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Tissues and hygiene products' ItemCategory='' Note='Toilet paper, paper towels, diapers, antibacterial liquid soap, etc.' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Multi purpose tool set' ItemCategory='' Note='Pipe wrench or crescent/adjustable wrench for turning off gas and water valves' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Whistle' ItemCategory='' Note='Signaling rescue workers' Checked='0' Quantity='0' /></Child1>" +
				"<Child1 Type='0' Title='Emergency Wears'>" +
				"<Child2 Type='1' Title='Hard hat/Dust masks' ItemCategory='' Note='Protect yourself from dusty envionment after quake' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Waterproof/durable clothes' ItemCategory='' Note='Jacket, long pants and long sleeve shirt to keep yourself warm in extreme weather conditions after quake' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Gloves' ItemCategory='' Note='Protect yourself from broken glass and sharp edged debris' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Sturdy shoes' ItemCategory='' Note='Protect you from foot injury while walking in debris' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Eyeglasses/Contact lens' ItemCategory='' Note='Prepare pair of backup glasses or contact lens supplies' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Sleeping bag or warm blanket' ItemCategory='' Note='For each family member' Checked='0' Quantity='0' /></Child1>" +
				"<Child1 Type='0' Title='Documents &amp; Papers'>" +
				"<Child2 Type='1' Title='Building map' ItemCategory='' Note='Get yourself familiar with all the emergency exits in the building you resides in' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Map of the area' ItemCategory='' Note='Locate the nearest shelter in your area' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Identification' ItemCategory='' Note='Driver license, birth certificate, passport and ssn, etc.' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='List of important phone numbers' ItemCategory='' Note='Fire department, police department, Red Cross, Electric/gas/water companies, Family members/friends/neighbors, etc.' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Copies of important documents' ItemCategory='' Note='Insurance policies, medical insurance cards, financial records, cerdit and identification cards,  etc.' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Prepare a household inventory list' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Cash/Money' ItemCategory='' Note='' Checked='0' Quantity='0' /></Child1></Child0>" +
				"<Child0 Type='0' Title='Extras'>" +
				"<Child1 Type='1' Title='Books &amp; magazines to read' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Board games &amp; cards to play' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Comfort items &amp; toys' ItemCategory='' Note='Prepare comfort items such as fuzzy toys for kids and minors' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Pet needs' ItemCategory='' Note='Identify a shelter area for your pet, pet suppliers, pet ID and veterinarian records, pet carrier and a leash' Checked='0' Quantity='0' /></Child0></List>";
		
		// The returned row id is not kept; nothing later in this method needs it.
		this.createTemplate(db,data);

		
		//PACKLIST
		data.mTemplateId = 8000;
		// Same six fields reassigned for the travel packing template; leaving any one out would
		// carry the previous template's value into this row.
		data.mTitle = "Packlist";
		data.mCategoryId  = ListCategoryDataManager.CATEGORY_TRAVEL;
		data.mNote  = "List of items to pack for travel trip";
		// Counts Type='1' items only: 5 before-trip tasks, 5 documents, 4 finance, 2 luggage, 8
		// clothes, 5 toiletries and 6 gadgets, 5+5+4+2+8+5+6=35.
		data.mTotalItem = 35;
		data.mDefault  = true;
		// Some items here start with a nonzero Quantity, such as 2 credit cards or 4 pairs of
		// socks, so a list made from this template begins with those amounts filled in.
		data.mXmlData = "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>" +
				"<List><Child0 Type='0' Title='Things to do before trip'>" +
				"<Child1 Type='1' Title='Buy airline ticket' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Hotel reservation' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Vehicle reservation' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Set email auto response message' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Set phone answer machine message' ItemCategory='' Note='' Checked='0' Quantity='0' /></Child0>" +
				"<Child0 Type='0' Title='Travel Essentials'>" +
				"<Child1 Type='0' Title='Documents'>" +
				"<Child2 Type='1' Title='Passport' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Driver license' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Tickets' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Emergency contanct info' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Medical insurance card' ItemCategory='' Note='' Checked='0' Quantity='0' /></Child1>" +
				"<Child1 Type='0' Title='Finance'>" +
				"<Child2 Type='1' Title='Cash' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Credit cards' ItemCategory='' Note='' Checked='0' Quantity='2' />" +
				"<Child2 Type='1' Title='ATM cards' ItemCategory='' Note='' Checked='0' Quantity='2' />" +
				"<Child2 Type='1' Title='Wallet' ItemCategory='' Note='' Checked='0' Quantity='0' /></Child1>" +
				"<Child1 Type='0' Title='Luggage'>" +
				"<Child2 Type='1' Title='Travel luggage' ItemCategory='' Note='' Checked='0' Quantity='2' />" +
				"<Child2 Type='1' Title='Day bag' ItemCategory='' Note='' Checked='0' Quantity='0' /></Child1></Child0>" +
				"<Child0 Type='0' Title='Clothes'>" +
				"<Child1 Type='1' Title='Jackets' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Pants' ItemCategory='' Note='' Checked='0' Quantity='2' />" +
				"<Child1 Type='1' Title='Dress shirts' ItemCategory='' Note='' Checked='0' Quantity='2' />" +
				"<Child1 Type='1' Title='T-shirts' ItemCategory='' Note='' Checked='0' Quantity='2' />" +
				"<Child1 Type='1' Title='Underwear' ItemCategory='' Note='' Checked='0' Quantity='4' />" +
				"<Child1 Type='1' Title='Shoes' ItemCategory='' Note='' Checked='0' Quantity='2' />" +
				"<Child1 Type='1' Title='Belts' ItemCategory='' Note='' Checked='0' Quantity='2' />" +
				"<Child1 Type='1' Title='Socks' ItemCategory='' Note='' Checked='0' Quantity='4' /></Child0>" +
				"<Child0 Type='0' Title='Toiletries'>" +
				"<Child1 Type='1' Title='Shampoo' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Comb' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Toothbrush' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Toothpaste' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Floss' ItemCategory='' Note='' Checked='0' Quantity='0' /></Child0>" +
				"<Child0 Type='0' Title='Gadgets'>" +
				"<Child1 Type='1' Title='Notebook' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Mp3 player' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Mobile phone' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Headphones' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Camera' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Chargers' ItemCategory='' Note='' Checked='0' Quantity='2' /></Child0></List>";
		
		// Second of the four built-in inserts.
		this.createTemplate(db,data);
		

		
		//MOVING LIST
		data.mTemplateId = 1;
		// Moving checklist grouped by time before the move. Its group elements, unlike those of
		// the other templates, carry a Note attribute too, and one of them has a non-empty note.
		data.mTitle = "Moving List";
		data.mCategoryId  = ListCategoryDataManager.CATEGORY_PERSONAL;
		data.mNote  = "";
		// Type='1' items per period: 4 two months before, 22 one month before (5 supplies, 4
		// utilities, 9 notifications and 4 single tasks), 9 two weeks before, 3 one week, 4 a few
		// days, and 9 on moving day, 4+22+9+3+4+9=51.
		data.mTotalItem = 51;
		data.mDefault  = true;
		// Apostrophes inside the single-quoted notes appear as &apos;, for example in don&apos;t,
		// so the string stays well-formed.
		data.mXmlData = "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>" +
				"<List><Child0 Type='0' Title='Two Months Before Move' Note=''>" +
				"<Child1 Type='1' Title='Set up moving date' ItemCategory='' Note='Weekday will be better since banks and offices are open in case you have a issue' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Setup a moving binder' ItemCategory='' Note='Use the binder to track everything - from your estimates, your receipt and an inventary list of the items you are moving' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Do some research' ItemCategory='' Note='start investgating moving company options. Request an estimate in writing if needed.' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Sort, cleanup and record' ItemCategory='' Note='Work your way through each rrom and decide which to keep or throw away. Start plan a yard sale or contact your local charities for donation' Checked='0' Quantity='0' /></Child0>" +
				"<Child0 Type='0' Title='One Month Before Move' Note=''>" +
				"<Child1 Type='0' Title='Get the essential moving supplies' Note=''>" +
				"<Child2 Type='1' Title='Markers to label boxes' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Different sizes of moving boxes' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Newspaper, foam or other cushing material' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Packing tape' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Scissors, knife or cutters' ItemCategory='' Note='' Checked='0' Quantity='0' /></Child1>" +
				"<Child1 Type='1' Title='Choose movers or make a reservation to rent a truck' ItemCategory='' Note='If you decide to get a mover, get a confirmation from your mover about your moving date, costs and other details' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Start packing' ItemCategory='' Note='Start packing the items which you don&apos;t use often' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Find help for your move' ItemCategory='' Note='If moving yourself, ask your friends, family, neighbors and co-workers in advance to see if anyone can help' Checked='0' Quantity='0' />" +
				"<Child1 Type='0' Title='Arrange for utility transfers' Note='It&apos;s a good idea to schedule utilities turn on date at least one day prior to the move date and turn off date to be at least one day after the move'>" +
				"<Child2 Type='1' Title='Cable/Satellite' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Local/Long distance phone service, Cell phone service, Internet/Broadband' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Electricity,Gas/Water service' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Recycling pick-up, sewer and trash pick-up' ItemCategory='' Note='' Checked='0' Quantity='0' /></Child1>" +
				"<Child1 Type='1' Title='File change of address with the USPS' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='0' Title='Notify important parties of your change of address' Note=''>" +
				"<Child2 Type='1' Title='Financial institutions' ItemCategory='' Note='auto loans, checking/saving accounts, credit card, home equity, mortgage, investment accounts' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Phone providers' ItemCategory='' Note='Local/Long distance/Cell phone' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Doctor, dentist or other specialists' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Insurance providers' ItemCategory='' Note='auto, home, health, life, etc.' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Magazine subscriptions' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='DMV, USPS, IRS(Form 8822)' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Professional organizations/Alumni associations' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Health club, water delivery service and other subscribed services' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Your old and new employer' ItemCategory='' Note='' Checked='0' Quantity='0' /></Child1></Child0>" +
				"<Child0 Type='0' Title='Two Weeks Before Move' Note=''>" +
				"<Child1 Type='1' Title='Arrange to be off work on moving day if moving day is weekday' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Open bank accounts and other memberships near your new address' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='0' Title='Return Items' Note=''>" +
				"<Child2 Type='1' Title='Cable/Satellite receiver boxes/Dishes' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Cable/DSL modems' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='DVD/video rentals' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Library materials' ItemCategory='' Note='' Checked='0' Quantity='0' /></Child1>" +
				"<Child1 Type='0' Title='Retrieve items' Note=''>" +
				"<Child2 Type='1' Title='Clothing at dry cleaning/tailors' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Other items at repair shop' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Books, Videos and tools lent to friends or neighbors' ItemCategory='' Note='' Checked='0' Quantity='0' /></Child1></Child0>" +
				"<Child0 Type='0' Title='One Week Before Move' Note=''>" +
				"<Child1 Type='1' Title='Double check with movers about start time, home addresses, etc' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Make arrangements for child or pet during moving day' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Refill prescriptions if needed' ItemCategory='' Note='' Checked='0' Quantity='0' /></Child0>" +
				"<Child0 Type='0' Title='A Few Days Before Move' Note=''>" +
				"<Child1 Type='1' Title='Make sure cell phone or walkie talkie is fully charged prior moving day' ItemCategory='' Note='Charge any other electronic device if needed' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Pack a light suitcase' ItemCategory='' Note='pack some clothes, toothbrush and toothpaste, prescriptions, etc.' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Defrost the freezer' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Plan payment for movers' ItemCategory='' Note='' Checked='0' Quantity='0' /></Child0>" +
				"<Child0 Type='0' Title='Moving Day' Note=''>" +
				"<Child1 Type='1' Title='Start early and prepare' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Throw all perishable food and take all garbage out of house' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Make sure everyone have ways to  communicate each other' ItemCategory='' Note='Cell phone or walkie talkie' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Clean up the room, vacuum carpet, swipe dirty area, etc.' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='0' Title='Perform final checks before leaving' Note=''>" +
				"<Child2 Type='1' Title='Turn off heat, air conditioning or fans' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Shut off water or hoses' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Turn off all light switches' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Turn in any keys or openers for current home' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Clear anything left in refrigerator, freezer, stove, drawers, closets, bathroom, etc.' ItemCategory='' Note='' Checked='0' Quantity='0' /></Child1></Child0></List>";
		
		// Third built-in insert; the same object is then refilled for the last template.
		this.createTemplate(db,data);
		
		// Last built-in template; its id is also ignored by the insert.
		data.mTemplateId = 2;
		data.mTitle = "The Bucket List";
		data.mCategoryId  = ListCategoryDataManager.CATEGORY_TRAVEL;
		data.mNote  = "Things I want to accomplish in my life";
		// Type='1' items per group: 9 cities, 8 countries, 9 sceneries (4 nature, 5 wonders), 8
		// skills, 9 crazy things, 6 feats and 6 simple things, 9+8+9+8+9+6+6=55.
		data.mTotalItem = 55;
		data.mDefault  = true;
		// Most groups end with an And more item; these are ordinary Type='1' entries and are
		// included in the count above.
		data.mXmlData = "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>" +
				"<List><Child0 Type='0' Title='Cities I want to visit'>" +
				"<Child1 Type='1' Title='New York' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Paris' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Sydney' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Hongkong' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='London' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Berlin' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Beijing' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Moscow' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='And more......' ItemCategory='' Note='' Checked='0' Quantity='0' /></Child0>" +
				"<Child0 Type='0' Title='Countries I want to visit'>" +
				"<Child1 Type='1' Title='America' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Canada' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='China' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='England' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Germany' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Brazil' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='France' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='And more......' ItemCategory='' Note='' Checked='0' Quantity='0' /></Child0>" +
				"<Child0 Type='0' Title='Sceneries I want to see'>" +
				"<Child1 Type='0' Title='Sceneries of nature'>" +
				"<Child2 Type='1' Title='Grand canyon' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Yellowstone' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Rocky mountain' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='And more......' ItemCategory='' Note='' Checked='0' Quantity='0' /></Child1>" +
				"<Child1 Type='0' Title='Wonders of the world'>" +
				"<Child2 Type='1' Title='The Great Wall' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Pyramid' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Taj Mahal' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='Suez Canal' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child2 Type='1' Title='And more...' ItemCategory='' Note='' Checked='0' Quantity='0' /></Child1></Child0>" +
				"<Child0 Type='0' Title='Skills I want to learn'>" +
				"<Child1 Type='1' Title='Learn at least one musical instrument' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Learn to paint' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Learn at least one foreign language' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Learn at least one sport' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Learn at least one social dance' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Learn to juggle' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Learn to bartend' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='And more......' ItemCategory='' Note='' Checked='0' Quantity='0' /></Child0>" +
				"<Child0 Type='0' Title='Craziest things I want to do'>" +
				"<Child1 Type='1' Title='Skydive' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Swim with a dolphin' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Fall deeply in love like a fool' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Shower in a waterfall' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Spend a night in cemetery by myself' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Sleep under the stars' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Sing a song in front of huge audience' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Go wild in Rio during Carnival' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='And more......' ItemCategory='' Note='' Checked='0' Quantity='0' /></Child0>" +
				"<Child0 Type='0' Title='Feats I wish to accomplish'>" +
				"<Child1 Type='1' Title='Climb mount everest' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Run a marathon' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Ski a double-black diamond run' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Ride the Trans-Siberian Express train across Asia' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Scuba dive off Australia&apos;s Great Barrier Reef' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='And more......' ItemCategory='' Note='' Checked='0' Quantity='0' /></Child0>" +
				"<Child0 Type='0' Title='Simple things I like to try'>" +
				"<Child1 Type='1' Title='Be a teacher or mentor to somebody' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Find a job I really like' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Forgive somebody who hurt me in the past' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Grow a garden' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='Raise a pet' ItemCategory='' Note='' Checked='0' Quantity='0' />" +
				"<Child1 Type='1' Title='And more......' ItemCategory='' Note='' Checked='0' Quantity='0' /></Child0></List>";
		
		// After this insert the table holds exactly the four built-ins plus any rows that were not
		// marked as defaults.
		this.createTemplate(db,data);
	}
	
}
