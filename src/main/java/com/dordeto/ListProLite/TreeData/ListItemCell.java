/*
 * One spreadsheet cell: a value stored against a column id. Cells can be copied, written to XML as
 * ColumnId and Value attributes, read back from those attributes, and shown as text, with date
 * columns formatted for display.
 */
package com.dordeto.ListProLite.TreeData;

import com.dordeto.ListProLite.Data.Spreadsheet.ListColumnData;
import com.dordeto.ListProLite.Utility.DateTimeFormatter;

import java.io.IOException;
import java.text.DateFormat;

import org.w3c.dom.NamedNodeMap;
import org.xmlpull.v1.XmlSerializer;

public class ListItemCell {
		
	/**
	 * -1 until the cell is assigned or read from XML.
	 */
	public Integer mColumnId = -1;
	public String mValue = "";
	
	public ListItemCell() {
		
	}

	public ListItemCell(ListItemCell cellCopy) {

		mColumnId = cellCopy.mColumnId;
		mValue = cellCopy.mValue;
	}

	public void writeToXmlString(XmlSerializer serializer) throws IllegalArgumentException,
			IllegalStateException, IOException 
	{
		serializer.attribute("", "ColumnId", mColumnId.toString());
		serializer.attribute("", "Value", mValue);
	}
	
	public void readFromXmlString(NamedNodeMap attribs) throws IllegalArgumentException,
		IllegalStateException, IOException 
	{
		// Both attributes must be present: getNamedItem returns null for a missing one, and
		// ColumnId must parse as an int.
		mColumnId = Integer.parseInt(attribs.getNamedItem("ColumnId").getNodeValue());
		mValue = attribs.getNamedItem("Value").getNodeValue();
	}
	
	public String getDisplayText(Short nType) {
		
		// A date column's stored value is reformatted as a short date and time; every other type
		// returns the raw value.
		if (nType == ListColumnData.COLUMNTYPE_DATE) {
			return DateTimeFormatter.getFormatDateTime(mValue, DateFormat.SHORT);
		}
		
		return mValue;
	}

}
