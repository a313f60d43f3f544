/*
 * Adds title, note, quantity, unit and due date text to ListItem and writes and reads them as XML
 * attributes after the base class's own attributes. Quantity and Unit are handled only for items,
 * so reading a category leaves those two fields unchanged.
 */
package com.dordeto.ListProLite.TreeData;

import java.io.IOException;

import org.w3c.dom.Element;
import org.xmlpull.v1.XmlSerializer;

public abstract class SimpleListItem extends ListItem{
	public String mTitle = "";
	public String mNote = "";
	
	public String mQuantity = "";
	public String mUnit = "";
	
	public String mDueDate = "";

	public void copy( ListItem data )
	{
		super.copy( data );
		// A source that is not a SimpleListItem copies only the base part, and this object keeps
		// its own text fields.
		if (data instanceof SimpleListItem)
		{
			SimpleListItem d = (SimpleListItem) data;
			mTitle = d.mTitle;
			mNote = d.mNote;
			mQuantity = d.mQuantity;
			mUnit = d.mUnit;
			mDueDate = d.mDueDate;
		}
	}
	
	public void writeToXmlString(XmlSerializer serializer, boolean bIsItem) throws IllegalArgumentException, IllegalStateException, IOException{
		super.writeToXmlString(serializer, bIsItem);
		serializer.attribute("", "Title", mTitle);
		serializer.attribute("", "Note", mNote);
		// Categories are written without Quantity and Unit; the read side uses the same flag to
		// skip them.
		if (bIsItem)
		{
			serializer.attribute("", "Quantity", mQuantity);
			serializer.attribute("", "Unit", mUnit);
		}
		serializer.attribute("", "DueDate", mDueDate);

	}
		
	public void readFromXmlString(Element elem, boolean bIsItem) {
		super.readFromXmlString(elem, bIsItem);
		// getAttribute returns "" for an absent attribute, so a missing field reads as empty text,
		// not null.
		mTitle = elem.getAttribute( "Title" );
		mNote = elem.getAttribute( "Note" );
		if (bIsItem)
		{
			mQuantity = elem.getAttribute( "Quantity" );
			mUnit = elem.getAttribute( "Unit" );
		}
		mDueDate = elem.getAttribute( "DueDate" );
	}
}
