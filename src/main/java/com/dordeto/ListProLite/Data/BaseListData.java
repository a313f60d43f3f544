/*
 * Defines the numeric codes for list kinds and bullet styles, and maps the current kind in mType
 * to a drawable and a string resource. Any code outside 0–2 falls back to the checklist resources.
 */
package com.dordeto.ListProLite.Data;

import com.dordeto.ListProLite.R;

public class BaseListData {
	public static final short CHECKLIST_TYPE = 0;
	public static final short BULLETLIST_TYPE = 1;
	public static final short SPREADSHEET_TYPE = 2;
	/**
	 * Boxed copy of the three kind codes, so callers can loop over every kind or use the codes as
	 * map keys.
	 */
	public static final Short[] LIST_TYPES = {
		CHECKLIST_TYPE, BULLETLIST_TYPE, SPREADSHEET_TYPE
	};
	
	public static final short BULLETLIST_STYLE_NONE = 0;
	public static final short BULLETLIST_STYLE_ROUND = 1;
	public static final short BULLETLIST_STYLE_SQUARE = 2;
	public static final short BULLETLIST_STYLE_CIRCLE = 3;
	public static final short BULLETLIST_STYLE_NUMDOT = 4;
	public static final short BULLETLIST_STYLE_NUMPAR = 5;
	public static final short BULLETLIST_STYLE_ALPHAUPPERDOT = 6;
	public static final short BULLETLIST_STYLE_ALPHAUPPERPAR = 7;
	public static final short BULLETLIST_STYLE_ALPHALOWERDOT = 8;
	public static final short BULLETLIST_STYLE_ALPHALOWERPAR = 9;
	/**
	 * Listed in value order, so each style's position in the array equals its code; for example,
	 * index 4 holds BULLETLIST_STYLE_NUMDOT.
	 */
	public static final Short[] BULLETLIST_STYLES = {
		BULLETLIST_STYLE_NONE, BULLETLIST_STYLE_ROUND, BULLETLIST_STYLE_SQUARE, BULLETLIST_STYLE_CIRCLE, BULLETLIST_STYLE_NUMDOT, BULLETLIST_STYLE_NUMPAR, BULLETLIST_STYLE_ALPHAUPPERDOT, BULLETLIST_STYLE_ALPHAUPPERPAR, BULLETLIST_STYLE_ALPHALOWERDOT, BULLETLIST_STYLE_ALPHALOWERPAR
	};

	/**
	 * Holds one of the *_TYPE codes; nothing here checks the range, which is why both getters have
	 * a default branch.
	 */
	public short mType;
	
	public BaseListData() {
		mType = CHECKLIST_TYPE;
	}
	
	/**
	 * Example: mType 2 gives the spreadsheet image, while an unknown value such as 7 gives the
	 * checklist image.
	 */
	public int getListTypeImageResId() {
		int nResId = R.drawable.img_listtype_checklist;
		
		switch (mType) {
		case CHECKLIST_TYPE:
			nResId = R.drawable.img_listtype_checklist;
			break;
		case BULLETLIST_TYPE:
			nResId = R.drawable.img_listtype_bulletlist;
			break;
		case SPREADSHEET_TYPE:
			nResId = R.drawable.img_listtype_spreadsheet;
			break;
		default:
			nResId = R.drawable.img_listtype_checklist;
			break;			
		}
		
		return nResId;
	}
	
	public int getListTypeResId() {
		int nResId = R.string.listedit_type_checklist;
		
		switch (mType) {
		case CHECKLIST_TYPE:
			nResId = R.string.listedit_type_checklist;
			break;
		case BULLETLIST_TYPE:
			nResId = R.string.listedit_type_bulletlist;
			break;
		case SPREADSHEET_TYPE:
			nResId = R.string.listedit_type_spreadsheet;
			break;
		default:
			nResId = R.string.listedit_type_checklist;
			break;			
		}
		
		return nResId;
	}
}
