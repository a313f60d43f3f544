/*
 * Builds a full HTML page for a spreadsheet list from its XML, appending everything to one string
 * after parsing the XML into a node tree. The page has a head with an inline style and a title, a
 * small table with the list title and the note, and a bordered grid. The grid's header row lists
 * the column names, and each spreadsheet row under the root adds one table row through
 * createListItemHtmlElement. All user text passes through encodeText before it goes into the
 * markup.
 */
package com.dordeto.ListProLite.TreeData;

import android.content.Context;
import android.text.TextUtils;

import com.dordeto.ListProLite.Data.ListData;
import com.dordeto.ListProLite.Data.Spreadsheet.ListColumnData;
import com.dordeto.ListProLite.R;

public class SpreadSheetHtmlSerializer extends ListHtmlSerializer
{
	public SpreadSheetHtmlSerializer(Context ctx)
	{
		super(ctx);
	}

	@Override
	public String writeToHtmlString(ListData data, String strXml)
	{
        ListNode root = readFromXmlString(strXml, data.mType);

		String strHtml = "<html><style type=\"text/css\"><!--"
			+ "p.ColumnHeadings{text-align:center;font-size:14.0pt;color:white;font-weight:bold;} "
			+ "p.cell{text-align:center;font-size:12.0pt;}-->"
			+ "</style>";
		
		strHtml += "<head><title>" + mContext.getString(R.string.listtype_spreadsheet)
			+ ": " + encodeText(data.mTitle) + "</title></head>";
		
		strHtml += "<body><form>";
		strHtml += "<div><table border=\"0\" cellspacing=\"1\"><tbody>";
		strHtml += "<tr><td align=\"right\" valign=\"top\"><strong>"
			+ mContext.getString(R.string.serializer_html_title) + "</strong></td><td align=\"left\">" + encodeText(data.mTitle) + "</td></tr>";
		if(!data.mNote.equals(""))
			strHtml += "<tr><td align=\"right\" valign=\"top\"><strong>"
				+ mContext.getString(R.string.serializer_html_note) + "</strong></td><td align=\"left\">" + encodeText(data.mNote) + "</td></tr>";

		strHtml += "</tbody></table>";	
		strHtml += "<hr>";
		
		strHtml += "<table border=1 cellspacing=0 cellpadding=5pt>";
		
		strHtml += "<tr>";
		
		for(ListColumnData col : data.mColumnSetupData.mColumnDataLst)
		{	
			strHtml += "<td style='background:#806A62'>";
			strHtml += "<p class=ColumnHeadings>" + encodeText(col .mName) + "</p>";
			strHtml += "</td>";
		}
		
		strHtml += "</tr>";

		// Only direct children of the root that hold a SpreadSheetItem become rows, and their
		// cells follow the same column order as the header.
		for(TreeNode<ListItem> childNode : root.getChildren())
		{
			ListItem item = childNode.data;
			if(item instanceof SpreadSheetItem)
			{
				SpreadSheetItem ssItem = (SpreadSheetItem)item;
			
				strHtml += createListItemHtmlElement(data, ssItem);
			}
		}
	
		strHtml += "</table>";
		strHtml += "</div></form></body></html>";

		return strHtml;
    }

	private String createListItemHtmlElement(ListData data, SpreadSheetItem ssItem)
	{
		String strHtml = "<tr>";

		for(ListColumnData col : data.mColumnSetupData.mColumnDataLst)
		{
			strHtml += "<td style='background:white'>";
			strHtml += "<p class=cell>";
			
			// A column with no cell still gets an empty cell, so later values stay under their own
			// heading.
			if(ssItem.mRowData.mCellDataMap.containsKey(col.mId))
			{
				ListItemCell cellItem = ssItem.mRowData.mCellDataMap.get(col.mId);
				strHtml += encodeText(cellItem.getDisplayText(col.mType));
			}

			strHtml += "</p></td>";
		}
			
		strHtml += "</tr>";
		
		return strHtml;
	}

	private static String encodeText(String strText)
	{
		// Escapes markup characters such as '<', '>' and '&' so list text shows as text; null
		// passes through as null.
		return strText == null ? null : TextUtils.htmlEncode(strText);
	}
}
