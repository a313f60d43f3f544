/*
 * A list item that carries one spreadsheet row on top of the base item fields. The row is stored
 * in the XML as a single RowData attribute next to the base attributes and is read back from it.
 */
package com.dordeto.ListProLite.TreeData;

import java.io.IOException;

import org.w3c.dom.Element;
import org.xmlpull.v1.XmlSerializer;

public class SpreadSheetItem extends ListItem
{
	public ListItemRow mRowData = null;

	public SpreadSheetItem()
	{
		 mRowData = new ListItemRow();
	}
	
	@Override
	public void copy(ListItem data)
	{
		super.copy(data);
		if(data instanceof SpreadSheetItem)
			mRowData.copy(((SpreadSheetItem)data).mRowData);
	}
	
	@Override
	public void writeToXmlString(XmlSerializer serializer, boolean bIsItem) throws IllegalArgumentException, IllegalStateException, IOException
	{
		super.writeToXmlString(serializer, bIsItem);
		
        serializer.attribute("", "RowData", mRowData.writeToXmlString());
	}

	@Override
	public void readFromXmlString(Element elem, boolean bIsItem)
	{
		super.readFromXmlString(elem, bIsItem);

		mRowData.readFromXmlString(elem.getAttribute("RowData"));
	}

	/**
	 * Spreadsheet rows have no checked state.
	 */
	@Override
    public boolean IsChecked()
    {
    	return false;
    }
}
