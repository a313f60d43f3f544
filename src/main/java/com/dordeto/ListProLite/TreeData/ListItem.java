package com.dordeto.ListProLite.TreeData;

import android.view.View;

import java.io.IOException;

import org.w3c.dom.Element;
import org.xmlpull.v1.XmlSerializer;

/**
 * Base payload for list tree nodes. It holds a node type (category or item), an optional View, and
 * an abstract checked state. It also copies these fields and reads and writes the Type XML
 * attribute. Subclasses call these base methods first and then handle their own fields.
 */
public abstract class ListItem {

	static public final short NODETYPE_CATEGORY = 0;
	static public final short NODETYPE_ITEM = 1;
	public int mType = ListItem.NODETYPE_ITEM;
	public View mView = null;
	
	public abstract boolean IsChecked();
	
	public void copy(ListItem data) {
	
		this.mType = data.mType;
		// Only the View reference is copied, so both items point to the same View.
		this.mView = data.mView;
	}

	public void writeToXmlString(XmlSerializer serializer, boolean bIsItem) throws IllegalArgumentException,
			IllegalStateException, IOException 
	{
		// The Type attribute comes from bIsItem, not from mType: true writes "1" and false writes
		// "0".
		serializer.attribute("", "Type", Short.valueOf((bIsItem) ? ListItem.NODETYPE_ITEM : ListItem.NODETYPE_CATEGORY).toString());
	}
	
	public void readFromXmlString(Element elem, boolean bIsItem) 
	{
		// The type is also set from bIsItem, and the Type attribute is never read here.
		mType = (bIsItem) ? ListItem.NODETYPE_ITEM : ListItem.NODETYPE_CATEGORY;
	}

	static public final short NODETYPE_ROOT = 2;
}
