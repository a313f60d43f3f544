/*
 * Record of one category's name, id and visibility, with fixed names for the special categories.
 */
package com.dordeto.ListProLite.Data;

public class ListCategoryData {
	public static final String ALL = "All     ";
	public static final String FAVORITES = "Favorites";
	public static final String DELETED = "Trash";
	
	public String mName;
	public int mCategoryId;
	public boolean mVisible;
}
