/*
 * Turns a spreadsheet list's XML into CSV text. The XML is first parsed into a node tree. A header
 * row is then written from the column setup, and each spreadsheet row under the root becomes one
 * CSV line in the same column order. createCSVItemElement builds each line by looking up every
 * column's cell by its id. The result comes back as a string instead of being written to a file.
 */
package com.dordeto.ListProLite.TreeData;

import android.content.Context;

import au.com.bytecode.opencsv.CSVWriter;

import com.dordeto.ListProLite.Data.ListData;
import com.dordeto.ListProLite.Data.Spreadsheet.ListColumnData;
import com.dordeto.ListProLite.Utility.MessageBox;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class SpreadSheetCSVSerializer extends ListCSVSerializer
{
	public SpreadSheetCSVSerializer(Context ctx)
	{
		super(ctx);
	}

	@Override
	public String writeToCSVFile(ListData data, String strXml)
	{
		try
		{
			ListNode root = readFromXmlString(strXml, data.mType);

	        StringWriter strw = new StringWriter();
	        CSVWriter csvWriter = new CSVWriter(strw, ',');
			
			List<String> lstCSVLine = new ArrayList<String>();
			for(ListColumnData col : data.mColumnSetupData.mColumnDataLst)
			{
				lstCSVLine.add(col.mName);
			}
			
        	String[] arrCSVLine= new String[lstCSVLine.size()];
        	lstCSVLine.toArray(arrCSVLine);
        	csvWriter.writeNext(arrCSVLine);

			// Only direct children of the root are written, and children whose data is not a
			// SpreadSheetItem are skipped.
			for(TreeNode<ListItem> childNode : root.getChildren())
			{
				ListItem item = childNode.data;
				if(item instanceof SpreadSheetItem)
				{
					SpreadSheetItem ssItem = (SpreadSheetItem)item;
				
					createCSVItemElement(csvWriter, data, ssItem);
				}
			}
			// Closing flushes the CSV writer into the string buffer, so it must happen before the
			// buffer is read.
			csvWriter.close();
			return strw.toString();
		}
		catch (IOException e)
		{
			MessageBox.showMessageBox(this.mContext,
    				"Error", "Failed to write CSV file.");
			return "";
		}
    }
	
	private void createCSVItemElement(CSVWriter csvWriter, ListData data,
			SpreadSheetItem ssItem)
	{
		List<String> lstCSVLine = new ArrayList<String>();
		
		for(ListColumnData col : data.mColumnSetupData.mColumnDataLst)
		{	
			// A column missing from the row's cell map adds an empty field, so the later values
			// stay under their own header.
			if(ssItem.mRowData.mCellDataMap.containsKey(col.mId))
			{
				ListItemCell cellItem = ssItem.mRowData.mCellDataMap.get(col.mId);
				lstCSVLine.add(cellItem.getDisplayText(col.mType));
			}
			else
				lstCSVLine.add("");
		}
		
    	String[] arrCSVLine = new String[lstCSVLine.size()];
    	lstCSVLine.toArray(arrCSVLine);
    	
		csvWriter.writeNext(arrCSVLine);
	}
}
