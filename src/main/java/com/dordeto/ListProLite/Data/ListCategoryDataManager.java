/*
 * Process-wide singleton that loads user categories from the database into an id-keyed map and an
 * ordered id list, then answers name, visibility and drawable lookups for category ids.
 * getDataFromDatabase has to run before any lookup can see a stored category; until then the map
 * is empty. The special ids All (0), Favorites (-1) and Trash (-2) sit in the ordered list but
 * never in the map. So the visible-name and visible-id lists leave them out, while isVisible and
 * getCategoryName handle them by value.
 */
package com.dordeto.ListProLite.Data;

import android.database.Cursor;

import com.dordeto.ListProLite.ListWizardActivity;
import com.dordeto.ListProLite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListCategoryDataManager {
	public static final int CATEGORY_ALL = 0;
	public static final int CATEGORY_FAVORITES = -1;
	public static final int CATEGORY_DELETED = -2;
	
	public static final int CATEGORY_PERSONAL = 1;
	public static final int CATEGORY_BUSINESS = 2;
	public static final int CATEGORY_TRAVEL = 3;
	public static final int CATEGORY_SHOPPING  = 4;
	public static final int CATEGORY_ENTERTAINMENT = 5;
	public static final int CATEGORY_EMERGENCY = 6;
	
	public static final int CATEGORY_OTHER = 99;
	
	/**
	 * Only categories read from the database, keyed by their row id.
	 */
	public Map<Integer, ListCategoryData> mCategoryList;
	/**
	 * Display order after loading: All, Favorites, database rows in cursor order, then Trash.
	 */
	public List<Integer> mCategoryIdList;
	
	// singleton pattern
	private static ListCategoryDataManager instance = null;
	
	protected ListCategoryDataManager() {
		mCategoryList = new HashMap<Integer, ListCategoryData>();
		mCategoryIdList = new ArrayList<Integer>();
	}
	
	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static ListCategoryDataManager getInstance() {
		if(instance == null) {
			instance = new ListCategoryDataManager();
		}
		return instance;
	}
	
	/**
	 * Rebuilds both collections from scratch, so calling it again drops stale entries. If the
	 * cursor is null or empty, the order list still ends up as All, Favorites, Trash.
	 */
	public void getDataFromDatabase() {
		mCategoryList.clear();
		mCategoryIdList.clear();
		
		// Special categories come before the stored ones
		mCategoryIdList.add(Integer.valueOf(CATEGORY_ALL));
		mCategoryIdList.add(Integer.valueOf(CATEGORY_FAVORITES));

		Cursor cr = ListWizardActivity.mDbHelper.mDbaListCategory.fetchAllListCategories();
		
		if (cr != null && cr.moveToFirst()) {
			do {		
				ListCategoryData categoryData = new ListCategoryData();
				categoryData.mCategoryId = cr.getInt(cr.getColumnIndex("_id"));
				categoryData.mName = cr.getString(cr.getColumnIndex("Name"));

				boolean bIsValueNull;
				int nVisibleColumn = cr.getColumnIndex("Visible");
				bIsValueNull = cr.isNull(nVisibleColumn);				
				// A NULL Visible column counts as visible; otherwise only the value 1 does, so 0
				// or 2 hides the category.
				categoryData.mVisible = bIsValueNull ? true : (cr.getInt(nVisibleColumn) == 1);

				mCategoryList.put(categoryData.mCategoryId, categoryData);
				mCategoryIdList.add(categoryData.mCategoryId);				
			} while (cr.moveToNext());
		}

		// Closing here releases the cursor whether or not any row was read.
		if (cr != null) {
			cr.close();
		}
		
		// Trash always comes last
		mCategoryIdList.add(Integer.valueOf(CATEGORY_DELETED));
	}
	
	/**
	 * Builds a visible record that is not added to the map. Its name comes from getCategoryName,
	 * so -1 gives "Favorites" and an unloaded positive id gives an empty name.
	 */
	public ListCategoryData getDefaultCategoryData(int id) {
		ListCategoryData categoryData = new ListCategoryData();
		
		categoryData.mCategoryId = id;
		categoryData.mName = getCategoryName(id);
		categoryData.mVisible = true;
		
		return categoryData;
	}
	
	/**
	 * Walks mCategoryIdList in display order and keeps loaded, visible entries.
	 * getVisibleCategoryIdList applies the same filter, so both results line up index by index.
	 */
	public List<String> getVisibleCategoryNameList() {
		List<String> categoryNameList = new ArrayList<String>();
		
		for (Integer nCategoryId : mCategoryIdList) {
			// Yes, nCategoryId is Integer and mCategoryList use key of Integer
			if (mCategoryList.containsKey(nCategoryId) && mCategoryList.get(nCategoryId).mVisible) {
				categoryNameList.add(mCategoryList.get(nCategoryId).mName);
			}
		}
		
		return categoryNameList;
	}
	
	public List<Integer> getVisibleCategoryIdList() {
		List<Integer> categoryIdList = new ArrayList<Integer>();
		
		for (Integer nCategoryId : mCategoryIdList) {
			// Yes, nCategoryId is Integer and mCategoryList use key of Integer
			if (mCategoryList.containsKey(nCategoryId) && mCategoryList.get(nCategoryId).mVisible) {
				categoryIdList.add(nCategoryId);
			}
		}
		
		return categoryIdList;
	}

	/**
	 * Any id of zero or below counts as visible without a lookup. A positive id must be loaded and
	 * marked visible; an id absent from the map returns false.
	 */
	public boolean isVisible(int nCategoryId) {
		if (nCategoryId <= 0) return true;
		return mCategoryList.containsKey(nCategoryId) && mCategoryList.get(nCategoryId).mVisible;
	}
	
	/**
	 * Case-sensitive exact match against loaded names only, so "Trash" or "Favorites" match only
	 * if a stored category carries that name.
	 */
	public boolean doesNameExist(String strCategoryName) {
		boolean bNameExists = false;
		
		for (Integer nCategoryId : mCategoryIdList) {
			// Yes, nCategoryId is Integer and mCategoryList use key of Integer
			if (mCategoryList.containsKey(nCategoryId) && mCategoryList.get(nCategoryId).mName.equals(strCategoryName)) {
				bNameExists = true;
				break;
			}
		}
		
		return bNameExists;
	}
	
	/**
	 * Special ids return fixed names; any other id returns the loaded name, or an empty string
	 * when it is not in the map.
	 */
	public String getCategoryName(int nCategoryId) {
		if (nCategoryId == CATEGORY_DELETED) {
			return ListCategoryData.DELETED;
		} else if (nCategoryId == CATEGORY_FAVORITES) {
			return ListCategoryData.FAVORITES;
		} else if (nCategoryId == CATEGORY_ALL) {
			return ListCategoryData.ALL;
		} else { 
			return mCategoryList.containsKey(nCategoryId) ? mCategoryList.get(nCategoryId).mName : "";
		}
	}

	/**
	 * Ids 1 to 6 and the three special ids have their own drawables; any other id, such as 99 or
	 * 7, gets the button_category_other drawable.
	 */
	public int getCategoryImageResId(int nCategoryId) {
		int nResId = R.drawable.button_category_other;
		
		switch(nCategoryId) {
		case CATEGORY_PERSONAL:
			nResId = R.drawable.button_category_personal;
			break;
		case CATEGORY_BUSINESS:
			nResId = R.drawable.button_category_business;
			break;
		case CATEGORY_TRAVEL:
			nResId = R.drawable.button_category_travel;
			break;
		case CATEGORY_SHOPPING:
			nResId = R.drawable.button_category_shopping;
			break;
		case CATEGORY_ENTERTAINMENT:
			nResId = R.drawable.button_category_entertainment;
			break;
		case CATEGORY_EMERGENCY:
			nResId = R.drawable.button_category_emergency;
			break;
			
		case CATEGORY_ALL:
			nResId = R.drawable.btn_category_all;
			break;			
		case CATEGORY_FAVORITES:
			nResId = R.drawable.button_category_favorites;
			break;			
		case CATEGORY_DELETED:
			nResId = R.drawable.button_category_deleted;
			break;
			
		default:
			nResId = R.drawable.button_category_other;
			break;
		}
		
		return nResId;
	}
	
	/**
	 * Same id-to-drawable mapping as getCategoryImageResId, but picking from the img_category_*
	 * drawables.
	 */
	public int getCategoryIconResId(int nCategoryId) {
		int nResId = R.drawable.img_category_other;
		
		switch(nCategoryId) {
		case CATEGORY_PERSONAL:
			nResId = R.drawable.img_category_personal;
			break;
		case CATEGORY_BUSINESS:
			nResId = R.drawable.img_category_business;
			break;
		case CATEGORY_TRAVEL:
			nResId = R.drawable.img_category_travel;
			break;
		case CATEGORY_SHOPPING:
			nResId = R.drawable.img_category_shopping;
			break;
		case CATEGORY_ENTERTAINMENT:
			nResId = R.drawable.img_category_entertainment;
			break;
		case CATEGORY_EMERGENCY:
			nResId = R.drawable.img_category_emergency;
			break;
			
		case CATEGORY_ALL:
			nResId = R.drawable.img_category_all;
			break;			
		case CATEGORY_FAVORITES:
			nResId = R.drawable.img_category_favorites;
			break;			
		case CATEGORY_DELETED:
			nResId = R.drawable.img_category_deleted;
			break;
			
		default:
			nResId = R.drawable.img_category_other;
			break;
		}
		
		return nResId;
	}

	/**
	 * True for id 0 and every negative id; for example, -2 gives true and 3 gives false.
	 */
	public boolean showActiveView(int nCategoryId) {
		return (nCategoryId <= 0);
	}
}
