/*
 * Extends SimpleListItem with a bullet style, which matters for categories. copy, the XML writer
 * and the XML reader each carry this style along with the base fields. Such items never report
 * themselves as checked.
 */
package com.dordeto.ListProLite.TreeData;

import com.dordeto.ListProLite.Data.BaseListData;

import java.io.IOException;

import org.w3c.dom.Element;
import org.xmlpull.v1.XmlSerializer;

public class BulletlistItem extends SimpleListItem
{
	public Short mBulletStyle = BaseListData.BULLETLIST_STYLE_NONE;	// applicable only when it's a category item
	
	@Override
	public void copy(ListItem data)
	{
		super.copy(data);
		if (data instanceof BulletlistItem)
		{
			// The style is copied only from another BulletlistItem; other sources leave this
			// item's style unchanged.
			mBulletStyle = ((BulletlistItem)data).mBulletStyle;
		}
	}

	@Override
	public void writeToXmlString(XmlSerializer serializer, boolean bIsItem) throws IllegalArgumentException,
			IllegalStateException, IOException 
	{
		super.writeToXmlString(serializer, bIsItem);
		serializer.attribute("", "BulletStyle", mBulletStyle.toString());
	}
	
	@Override
	public void readFromXmlString(Element elem, boolean bIsItem) 
	{
		super.readFromXmlString(elem, bIsItem);
		// A missing BulletStyle attribute reads as an empty string, which parseShort rejects with
		// a NumberFormatException.
		mBulletStyle = Short.parseShort(elem.getAttribute("BulletStyle"));
	}
	
	@Override
	public boolean IsChecked() {
		
		// Bullet entries have no checked state, so this is false for every instance.
		return false;
	}
}
