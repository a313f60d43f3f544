/*
 * Maps a list type code to its concrete item class, HTML serializer or CSV serializer, throwing
 * IllegalArgumentException for codes it does not handle.
 */
package com.dordeto.ListProLite.TreeData;

import com.dordeto.ListProLite.Data.BaseListData;
import android.content.Context;

public class ListTypeFactory{
	public static ListItem createListItem(Short nListType){
		ListItem item;
		// Switching on a Short unboxes it, so a null type throws NullPointerException before any
		// case is tested.
		switch(nListType){
			case BaseListData.CHECKLIST_TYPE: 
				item = new ChecklistItem();
				break;
				
			case BaseListData.BULLETLIST_TYPE: 
				item = new BulletlistItem();
				break;
			case BaseListData.SPREADSHEET_TYPE: 
				item = new SpreadSheetItem();
				break;
			default:
				throw new IllegalArgumentException("The list type is not recognized.");
		}
		return item;
	}
	
	public static ListHtmlSerializer createListHtmlSerializer(Context ctx, Short nListType){
		ListHtmlSerializer serializer;
		switch(nListType){
			case BaseListData.CHECKLIST_TYPE: 
				serializer = new ChecklistHtmlSerializer(ctx);
				break;
			case BaseListData.BULLETLIST_TYPE: 
				serializer = new BulletlistHtmlSerializer(ctx);
				break;
			case BaseListData.SPREADSHEET_TYPE:
				serializer = new SpreadSheetHtmlSerializer(ctx);
				break;
			default:
				throw new IllegalArgumentException("The list type is not recognized.");
		}
		return serializer;
	}

	/**
	 * Only spreadsheet lists have a CSV serializer; checklist and bullet list types throw here.
	 */
	public static ListCSVSerializer createListCSVSerializer(Context ctx, Short nListType){
		ListCSVSerializer serializer;
		switch(nListType){
			case BaseListData.SPREADSHEET_TYPE:
				serializer = new SpreadSheetCSVSerializer(ctx);
				break;
			default:
				throw new IllegalArgumentException("The list type is not recognized.");
		}
		return serializer;
	}
}
