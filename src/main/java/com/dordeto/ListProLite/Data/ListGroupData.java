/*
 * Holds one display group: a heading, a resource type that picks its background and divider
 * drawables, and the group's lists split by list type. The static arrays give headings and
 * resource types for the three grouping schemes that ListDataManager builds. The LETTER_*
 * constants are indices into LETTER_TYPE, so LETTER_TYPE[LETTER_C] is "C" and '#' sits at 0.
 */
package com.dordeto.ListProLite.Data;

import com.dordeto.ListProLite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListGroupData {
	/**
	 * Values 0 to 3 each select their own drawables in the two getters; any other value falls back
	 * to the same ones as 0.
	 */
	public int                  mResourceType;
	public String				mTitle;

	/**
	 * Each constructor pre-fills this with an empty list for every ListData.LIST_TYPES entry, so
	 * addListData does no null check of its own.
	 */
	public Map<Short,List<ListData>>	mTypeToListDataMap;
	
	public static final int LETTER_NONALPHABET = 0;
	public static final int LETTER_A = 1;
	public static final int LETTER_B = 2;
	public static final int LETTER_C = 3;
	public static final int LETTER_D = 4;
	public static final int LETTER_E = 5;
	public static final int LETTER_F = 6;
	public static final int LETTER_G = 7;
	public static final int LETTER_H = 8;
	public static final int LETTER_I = 9;
	public static final int LETTER_J = 10;
	public static final int LETTER_K = 11;
	public static final int LETTER_L = 12;
	public static final int LETTER_M = 13;
	public static final int LETTER_N = 14;
	public static final int LETTER_O = 15;
	public static final int LETTER_P = 16;
	public static final int LETTER_Q = 17;
	public static final int LETTER_R = 18;
	public static final int LETTER_S = 19;
	public static final int LETTER_T = 20;
	public static final int LETTER_U = 21;
	public static final int LETTER_V = 22;
	public static final int LETTER_W = 23;
	public static final int LETTER_X = 24;
	public static final int LETTER_Y = 25;
	public static final int LETTER_Z = 26;
	
	public static final int LETTER_COUNT = 27;
	
	public static final String[] LIST_TYPE = {"Checklist","Bullet list","Spreadsheet"};
	/**
	 * Java zero-fills new int arrays, so entries here and in the other BGTYPE arrays are 0 unless
	 * assigned elsewhere, and 0 selects the default drawables.
	 */
	public static final int[] LIST_BGTYPE = new int[3];
	
	public static final String[] TITLENOHEADING_TYPE = {"A - Z"};
	public static final int[] TITLENOHEADING_BGTYPE = new int[1];
	
	public static final String[] LETTER_TYPE = {"#","A","B","C","D","E","F","G","H","I","J","K","L","M",
		"N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
	public static final int[] LETTER_BGTYPE = new int[LETTER_COUNT];
	

	public ListGroupData() {
		mTitle = "";
		mResourceType = 0;
		mTypeToListDataMap = new HashMap<Short, List<ListData>>();
		for (Short type : ListData.LIST_TYPES) {
			mTypeToListDataMap.put(type, new ArrayList<ListData>());
		}
	}
	
	public ListGroupData(String strTitle, int nResourceType) {
		mTitle = strTitle;
		mResourceType = nResourceType;
		mTypeToListDataMap = new HashMap<Short, List<ListData>>();
		for (Short type : ListData.LIST_TYPES) {
			mTypeToListDataMap.put(type, new ArrayList<ListData>());
		}
	}
	
	/**
	 * If mType is not among ListData.LIST_TYPES, get returns null and add throws
	 * NullPointerException.
	 */
	public void addListData(ListData data) {
		List<ListData> lstData = mTypeToListDataMap.get(data.mType);
		lstData.add(data);
	}
	
	public int getBackgroundResource()
	{
		switch (mResourceType)
          {
		case 0:
			return R.drawable.bg_checklistview_group;
			
		case 1:
			return R.drawable.bg_checklistview_group_red;
			
		case 2:
			return R.drawable.bg_checklistview_group_gray;
			
		case 3:
			return R.drawable.bg_checklistview_group_orange;
		}
		
		return R.drawable.bg_checklistview_group;
	}
	
	public int getDividerResource()
    {
	switch (mResourceType)
      {
	case 0:
		return R.drawable.img_divider_group;
		
	case 1:
		return R.drawable.img_divider_group_red;
		
	case 2:
		return R.drawable.img_divider_group_gray;
		
	case 3:
		return R.drawable.img_divider_group_orange;
	}
	
	return R.drawable.img_divider_group;
    }
}
