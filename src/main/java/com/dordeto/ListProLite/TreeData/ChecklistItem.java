/*
 * Extends SimpleListItem with a checked flag. The flag is copied, written to XML as "1" or "0",
 * parsed back from XML, and reported through IsChecked.
 */
package com.dordeto.ListProLite.TreeData;

import java.io.IOException;

import org.w3c.dom.Element;
import org.xmlpull.v1.XmlSerializer;

public class ChecklistItem extends SimpleListItem
{
	public boolean mChecked = false;
	
	@Override
	public void copy(ListItem data)
	{
		super.copy(data);
		if (data instanceof ChecklistItem)
		{
			// The flag is copied only from another ChecklistItem; other sources leave it
			// unchanged.
			mChecked = ((ChecklistItem)data).mChecked;
		}
	}

	@Override
	public void writeToXmlString(XmlSerializer serializer, boolean bIsItem) throws IllegalArgumentException,
			IllegalStateException, IOException 
	{
		super.writeToXmlString(serializer, bIsItem);

		serializer.attribute("", "Checked", (mChecked) ? "1": "0");
	}
	
	@Override
	public void readFromXmlString(Element elem, boolean bIsItem) 
	{
		super.readFromXmlString(elem, bIsItem);

		// Any value other than "1" reads as unchecked, and so does a missing attribute, which
		// comes back as an empty string.
		mChecked = elem.getAttribute("Checked").equals("1");
	}
	
	@Override
	public boolean IsChecked() {
		
		return mChecked;
	}
}
