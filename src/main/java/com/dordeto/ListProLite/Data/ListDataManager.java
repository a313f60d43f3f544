/*
 * Loads every list row from the database into mDataList, files each one under one or more category
 * buckets, and on request rebuilds mGroupData as the display groups for one category.
 * getDataFromDatabase must run first, because the three sortDataBy methods read only mDataList.
 * Each sortDataBy method clears mGroupData and refills it, so the groups reflect only the latest
 * call. All three apply the same visibility filter keyed on the category id. They differ in how
 * they split visible lists: by list type with titles sorted, into a single group, or by first
 * letter.
 */
package com.dordeto.ListProLite.Data;

import android.database.Cursor;

import com.dordeto.ListProLite.DbAdapter.ListWizardDbAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListDataManager {
	/**
	 * Every loaded list, deleted ones included, in cursor order; the sort methods filter from
	 * here, not from the category buckets.
	 */
	public List<ListData>			mDataList;
	/**
	 * Category id to its lists and per-type counts; the special zero and negative ids share this
	 * map with real category ids, and one list can sit in several buckets.
	 */
	public Map<Integer,CategoryListData>	mCategoryToListMap;
	/**
	 * Output of the most recent sortDataBy call; it holds 3, 1 or 27 groups depending on which
	 * method built it.
	 */
	public List<ListGroupData>		mGroupData;
	
	public static final short       SORTTYPE_TYPE = 0;
	public static final short		SORTTYPE_CATEGORY = 1;
	public static final short		SORTTYPE_TITLE = 2;
	public static final short		SORTTYPE_TITLENOHEADING = 3;
	
	public ListDataManager() {
		mDataList = new ArrayList<ListData>();
		mCategoryToListMap = new HashMap<Integer, CategoryListData>();
		mGroupData = new ArrayList<ListGroupData>();
	}
	
	public void getDataFromDatabase(ListWizardDbAdapter dbHelper) {
		// mGroupData is not cleared here, so groups built before a reload keep the old ListData
		// objects until a sortDataBy method runs again.
		mDataList.clear();
		mCategoryToListMap.clear();
		
		Cursor cr = dbHelper.mDbaList.fetchAllList();
		
		if (cr != null && cr.moveToFirst()) {
			do {
				
				ListData data = new ListData();
				
				// A new ListData per row keeps each entry distinct, since the row's values are
				// copied into the object passed in.
				dbHelper.mDbaList.getListDetailDataFromCursor(cr, data);
				mDataList.add(data);
				
				// Category -2 holds deleted lists, -1 lists of active type 2, 0 all active lists
				if (data.mIsDeleted)
					addListDataToCategory(ListCategoryDataManager.CATEGORY_DELETED,data);
				else {
					// A non-deleted list can land in up to three buckets: favorites when its
					// active type equals FAVORITES, all when its active type is above INACTIVE,
					// and always its own category.
					if (data.mActiveType == ListData.FAVORITES) {
						addListDataToCategory(ListCategoryDataManager.CATEGORY_FAVORITES,data);
					}
						
					if (data.mActiveType > ListData.INACTIVE) 
						addListDataToCategory(ListCategoryDataManager.CATEGORY_ALL, data);
					
					// Runs for every non-deleted list whatever its active type, so an inactive
					// list still counts in its own category even though the all bucket leaves it
					// out.
					addListDataToCategory(data.mCategoryId, data);
				}
					
				
			} while (cr.moveToNext());
		}
		cr.close();
	}
	
	/**
	 * Returns the live bucket list, so changes to it change the manager's state; null means the
	 * last load found no deleted list.
	 */
	public List<ListData> getDeletedLists() {
		if (mCategoryToListMap.containsKey(ListCategoryDataManager.CATEGORY_DELETED))
			return mCategoryToListMap.get(ListCategoryDataManager.CATEGORY_DELETED).mListDataList;
		else
			return null;
	}
	
    /**
     * Adds the list to the bucket for nCategoryId, creating the bucket on first use, and raises
     * that bucket's count for the list's mType by one. The count is unboxed for the +1, so the
     * bucket's mListCountMap must already hold an entry for the type, or a NullPointerException
     * follows.
     */
    private void addListDataToCategory(int nCategoryId, ListData data) {
    	if (mCategoryToListMap.containsKey(nCategoryId)) {
			CategoryListData catListData = mCategoryToListMap.get(nCategoryId);
			
	    	Integer nCount = catListData.mListCountMap.get(data.mType);
	    	
	    	catListData.mListCountMap.put(data.mType, nCount+1);
	    	catListData.mListDataList.add(data);
		}
		else {
			CategoryListData catListData = new CategoryListData();
			Integer nCount = catListData.mListCountMap.get(data.mType);
			catListData.mListCountMap.put(data.mType, nCount+1);
			catListData.mListDataList.add(data);
			mCategoryToListMap.put(nCategoryId, catListData);
		}	    	
    }
    
    /**
     * Builds one group per LIST_TYPE entry, places each visible list by its mType, then sorts each
     * group's per-type lists by title.
     */
    public void sortDataByType(int nCategoryId) {
    	mGroupData.clear();
    	for (int i = 0; i < ListGroupData.LIST_TYPE.length;i++) {
    		mGroupData.add(new ListGroupData(ListGroupData.LIST_TYPE[i],ListGroupData.LIST_BGTYPE[i]));
    	}
    	
    	for (ListData data : mDataList) {
    		
    		// A list is skipped when any clause holds. A positive id keeps only lists whose
    		// mCategoryId equals it, while ids at or below zero apply no check beyond the
    		// special-case clauses. For example, with id 7 a live list in category 7 passes and
    		// one in category 3 is skipped.
    		if ((data.mIsDeleted && nCategoryId != ListCategoryDataManager.CATEGORY_DELETED) //Always filter deleted category
    				|| (nCategoryId == ListCategoryDataManager.CATEGORY_ALL && data.mActiveType == ListData.INACTIVE)
    				|| (nCategoryId == ListCategoryDataManager.CATEGORY_FAVORITES && 	data.mActiveType != ListData.FAVORITES)
    				|| (nCategoryId == ListCategoryDataManager.CATEGORY_DELETED && !data.mIsDeleted)  //Show only deleted item
    				|| (nCategoryId > 0 && nCategoryId != data.mCategoryId))  { //Show only list in category
    			continue;
    		}
    		else {
    			// Group indices 0, 1 and 2 follow LIST_TYPE order; a visible list of any other
    			// type joins no group.
    			if (data.mType == ListData.CHECKLIST_TYPE)
    				mGroupData.get(0).addListData(data);
    			else if (data.mType == ListData.BULLETLIST_TYPE)
    				mGroupData.get(1).addListData(data);
    			else if (data.mType == ListData.SPREADSHEET_TYPE)
    				mGroupData.get(2).addListData(data);
    		}
    	}
    	
    	for (int i = 0; i < ListGroupData.LIST_TYPE.length;i++) {
    		Map<Short,List<ListData>> map = mGroupData.get(i).mTypeToListDataMap;
    		// Putting a value for an existing key is not a structural change, so replacing lists
    		// while iterating keySet does not throw ConcurrentModificationException.
    		for (short type : map.keySet()) {
    			ListData[] sortedData = map.get(type).toArray(new ListData[0]);
    			Arrays.sort(sortedData,new TitleComparator());
    			// Arrays.asList returns a fixed-size list, so addListData on these groups throws
    			// UnsupportedOperationException until another sort call rebuilds them.
    			map.put(type, Arrays.asList(sortedData));
    		}
    	}
    }
    
    /**
     * Puts every visible list into one group headed "A - Z" in mDataList order, unsorted, using
     * the same filter as sortDataByType.
     */
    public void sortDataByTitleNoHeading(int nCategoryId) {
    	mGroupData.clear();
    	for (int i = 0; i < ListGroupData.TITLENOHEADING_TYPE.length;i++) {
    		mGroupData.add(new ListGroupData(ListGroupData.TITLENOHEADING_TYPE[i],ListGroupData.TITLENOHEADING_BGTYPE[i]));
    	}
    	
    	for (ListData data : mDataList) {
    		if ((data.mIsDeleted && nCategoryId != ListCategoryDataManager.CATEGORY_DELETED) //Always filter deleted category
    				|| (nCategoryId == ListCategoryDataManager.CATEGORY_ALL && data.mActiveType == ListData.INACTIVE)
    				|| (nCategoryId == ListCategoryDataManager.CATEGORY_FAVORITES && 	data.mActiveType != ListData.FAVORITES)
    				|| (nCategoryId == ListCategoryDataManager.CATEGORY_DELETED && !data.mIsDeleted)  //Show only deleted item
    				|| (nCategoryId > 0 && nCategoryId != data.mCategoryId))  { //Show only list in category
    			continue;
    		}
    		else {
    			mGroupData.get(0).addListData(data);
    		}
    	}
    }
    
    /**
     * Groups visible lists into 27 groups by the first character of the title. A first character
     * that is not a letter from A to Z goes under '#'; those letters go under A to Z, ignoring case.
     */
    public void sortDataByTitle(int nCategoryId) {
    	// Group positions match the LETTER_* constants, with '#' at index 0 and 'A' to 'Z' at 1 to
    	// 26.
    	mGroupData.clear();
    	for (int i = 0; i < ListGroupData.LETTER_COUNT;i++) {
    		mGroupData.add(new ListGroupData(ListGroupData.LETTER_TYPE[i],ListGroupData.LETTER_BGTYPE[i]));
    	}
    	
    	for (ListData data : mDataList) {
    		if ((data.mIsDeleted && nCategoryId != ListCategoryDataManager.CATEGORY_DELETED) //Always filter deleted category
    				|| (nCategoryId == ListCategoryDataManager.CATEGORY_ALL && data.mActiveType == ListData.INACTIVE)
    				|| (nCategoryId == ListCategoryDataManager.CATEGORY_FAVORITES && 	data.mActiveType != ListData.FAVORITES)
    				|| (nCategoryId == ListCategoryDataManager.CATEGORY_DELETED && !data.mIsDeleted)  //Show only deleted item
    				|| (nCategoryId > 0 && nCategoryId != data.mCategoryId))  { //Show only list in category
    			continue;
    		}
    		else {
    			// charAt(0) needs a non-empty title; an empty mTitle throws
    			// StringIndexOutOfBoundsException here.
    			if(!Character.isLetter(data.mTitle.charAt(0)))
    			{
    				mGroupData.get(ListGroupData.LETTER_NONALPHABET).addListData(data);
    			}
    			else
    			{
    			    // A letter outside A-Z, such as 'é', passes isLetter and goes under '#' like
    			    // the other non-alphabet titles. Lists inside each group stay in mDataList
    			    // order, unsorted.
    			    if (data.mTitle.charAt(0) == 'A' || data.mTitle.charAt(0) == 'a')
    				mGroupData.get(ListGroupData.LETTER_A).addListData(data);
    			    else if (data.mTitle.charAt(0) == 'B' || data.mTitle.charAt(0) == 'b')
    				    mGroupData.get(ListGroupData.LETTER_B).addListData(data);
    			    else if (data.mTitle.charAt(0) == 'C' || data.mTitle.charAt(0) == 'c')
    				    mGroupData.get(ListGroupData.LETTER_C).addListData(data);
    			    else if (data.mTitle.charAt(0) == 'D' || data.mTitle.charAt(0) == 'd')
    				    mGroupData.get(ListGroupData.LETTER_D).addListData(data);
    			    else if (data.mTitle.charAt(0) == 'E' || data.mTitle.charAt(0) == 'e')
        				mGroupData.get(ListGroupData.LETTER_E).addListData(data);
    			    else if (data.mTitle.charAt(0) == 'F' || data.mTitle.charAt(0) == 'f')
        				mGroupData.get(ListGroupData.LETTER_F).addListData(data);
    			    else if (data.mTitle.charAt(0) == 'G' || data.mTitle.charAt(0) == 'g')
        				mGroupData.get(ListGroupData.LETTER_G).addListData(data);
    			    else if (data.mTitle.charAt(0) == 'H' || data.mTitle.charAt(0) == 'h')
        				mGroupData.get(ListGroupData.LETTER_H).addListData(data);
    			    else if (data.mTitle.charAt(0) == 'I' || data.mTitle.charAt(0) == 'i')
        				mGroupData.get(ListGroupData.LETTER_I).addListData(data);
    			    else if (data.mTitle.charAt(0) == 'J' || data.mTitle.charAt(0) == 'j')
        				mGroupData.get(ListGroupData.LETTER_J).addListData(data);
    			    else if (data.mTitle.charAt(0) == 'K' || data.mTitle.charAt(0) == 'k')
        				mGroupData.get(ListGroupData.LETTER_K).addListData(data);
    			    else if (data.mTitle.charAt(0) == 'L' || data.mTitle.charAt(0) == 'l')
        				mGroupData.get(ListGroupData.LETTER_L).addListData(data);
    			    else if (data.mTitle.charAt(0) == 'M' || data.mTitle.charAt(0) == 'm')
        				mGroupData.get(ListGroupData.LETTER_M).addListData(data);
    			    else if (data.mTitle.charAt(0) == 'N' || data.mTitle.charAt(0) == 'n')
        				mGroupData.get(ListGroupData.LETTER_N).addListData(data);
    			    else if (data.mTitle.charAt(0) == 'O' || data.mTitle.charAt(0) == 'o')
        				mGroupData.get(ListGroupData.LETTER_O).addListData(data);
    			    else if (data.mTitle.charAt(0) == 'P' || data.mTitle.charAt(0) == 'p')
        				mGroupData.get(ListGroupData.LETTER_P).addListData(data);
    			    else if (data.mTitle.charAt(0) == 'Q' || data.mTitle.charAt(0) == 'q')
        				mGroupData.get(ListGroupData.LETTER_Q).addListData(data);
    			    else if (data.mTitle.charAt(0) == 'R' || data.mTitle.charAt(0) == 'r')
        				mGroupData.get(ListGroupData.LETTER_R).addListData(data);
    			    else if (data.mTitle.charAt(0) == 'S' || data.mTitle.charAt(0) == 's')
        				mGroupData.get(ListGroupData.LETTER_S).addListData(data);
    			    else if (data.mTitle.charAt(0) == 'T' || data.mTitle.charAt(0) == 't')
        				mGroupData.get(ListGroupData.LETTER_T).addListData(data);
    			    else if (data.mTitle.charAt(0) == 'U' || data.mTitle.charAt(0) == 'u')
        				mGroupData.get(ListGroupData.LETTER_U).addListData(data);
    			    else if (data.mTitle.charAt(0) == 'V' || data.mTitle.charAt(0) == 'v')
    			    	mGroupData.get(ListGroupData.LETTER_V).addListData(data);
    			    else if (data.mTitle.charAt(0) == 'W' || data.mTitle.charAt(0) == 'w')
        				mGroupData.get(ListGroupData.LETTER_W).addListData(data);
    			    else if (data.mTitle.charAt(0) == 'X' || data.mTitle.charAt(0) == 'x')
        				mGroupData.get(ListGroupData.LETTER_X).addListData(data);
    			    else if (data.mTitle.charAt(0) == 'Y' || data.mTitle.charAt(0) == 'y')
        				mGroupData.get(ListGroupData.LETTER_Y).addListData(data);
    			    else if (data.mTitle.charAt(0) == 'Z' || data.mTitle.charAt(0) == 'z')
        				mGroupData.get(ListGroupData.LETTER_Z).addListData(data);
    			    else
    			    	mGroupData.get(ListGroupData.LETTER_NONALPHABET).addListData(data);
    			}    				
    		}
    	}
    }
}
