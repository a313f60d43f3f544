/*
 * Holds the context of a list view context menu: the list, a category id and a type code.
 */
package com.dordeto.ListProLite.ViewHandler;

import com.dordeto.ListProLite.Data.ListData;

public class ListViewContextMenuData 
{
	/**
	 * Values for mType.
	 */
	static public final short CATEGORY_TYPE = 0;
	static public final short ITEM_TYPE = 1;
	static public final short SORT_TYPE = 2;
	public ListData mListData;
	public int mCategoryId;
	public short mType;
	
	public ListViewContextMenuData(short nType, int nCategoryId, ListData dataContext)
	{
		mType = nType;
        mCategoryId = nCategoryId;
        mListData = dataContext;
	}
}
