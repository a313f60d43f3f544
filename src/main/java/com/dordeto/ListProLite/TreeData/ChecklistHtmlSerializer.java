/*
 * Turns a checklist's stored XML into one HTML page string. There is a header table with the title
 * and the optional note, and after a rule the tree is written out recursively. Each category or
 * item starts with a checkbox input that shows its checked state. Categories put their children in
 * an indented div, so each level of nesting adds 15pt of padding. Entries have no numbers or
 * bullets.
 */
package com.dordeto.ListProLite.TreeData;

import android.content.Context;
import android.text.TextUtils;

import com.dordeto.ListProLite.Data.ListData;
import com.dordeto.ListProLite.R;
import com.dordeto.ListProLite.Utility.DateTimeFormatter;

import java.text.DateFormat;
import java.util.List;

public class ChecklistHtmlSerializer extends ListHtmlSerializer {

	public ChecklistHtmlSerializer(Context ctx) {
		super(ctx);
	}

	@Override
	public String writeToHtmlString(ListData data, String strXml) {

		ListNode root = readFromXmlString(strXml, data.mType);

		// create html page content
		String strHtml = "";
		strHtml += "<style type=\"text/css\"><!--" +
					".indented{padding-left: 15pt;" +
          				"padding-right: 15pt;}" +
          				"--></style>";
		
		// The title is the list type label, then a space, then the encoded list title.
		strHtml += "<html><head><title>" + mContext.getString(R.string.listtype_checklist) + " " + TextUtils.htmlEncode(data.mTitle) + "</title></head>";
		strHtml += "<body><form>";

		strHtml += "<div>";		
		strHtml += "<table border=\"0\" cellspacing=\"1\"><tbody>";
		strHtml += "<tr><td align=\"right\" valign=\"top\"><strong>" + mContext.getString(R.string.serializer_html_title) + "</strong></td><td align=\"left\">" + 
					TextUtils.htmlEncode(data.mTitle) + "</td></tr>";
		
		if (!data.mNote.equals(""))
			strHtml += "<tr><td align=\"right\" valign=\"top\"><strong>" + mContext.getString(R.string.serializer_html_note) + "</strong></td><td align=\"left\">" + 
			TextUtils.htmlEncode(data.mNote) + "</td></tr>";
		
		strHtml += "</tbody></table>";

		strHtml += "<hr>";
		
		strHtml += "<div align=\"left\" class=\"indented\">";		

		List<TreeNode<ListItem>> children = root.getChildren();
		for (TreeNode<ListItem> childNode : children)
		{
			strHtml += createListHtmlElement((ListNode) childNode);
		}			
		
		// Closes the list block, the outer div, the form, the body and the html, in reverse order
		// of opening.
		strHtml += "</div></div></form></body></html>";
		
		return strHtml;
	}

	private String createListHtmlElement(ListNode node) {
		
		String strHtml = "";

		// The node's data must be a ChecklistItem; any other data throws a ClassCastException at
		// this cast.
		ChecklistItem item = (ChecklistItem) node.getData();
		if (item.mType == ListItem.NODETYPE_CATEGORY) {
			
			strHtml += createListCatgoryHtmlElement(node);
			
		} else {
			
			strHtml += createListItemHtmlElement(item);
			
		}
		
		return strHtml;
		
	}	

	private String createListCatgoryHtmlElement(ListNode node) {

		if (!(node.data instanceof ChecklistItem)) {
			return "";
		}
		ChecklistItem item = (ChecklistItem) node.getData();
		
		String strHtml = "";
		// The checked attribute appears only when mChecked is true; an unchecked entry gets a
		// plain checkbox.
		strHtml += "<input type=\"checkbox\" " + (item.mChecked ? "checked" : "") + ">";

		// The line break puts the note and due-date blocks below the title.
		strHtml += "<b>" + TextUtils.htmlEncode(item.mTitle) + "</b><br>";

		if (!item.mNote.equals(""))
			strHtml += "<div class=\"indented\"><small><i>" + mContext.getString(R.string.serializer_html_note) + " " + TextUtils.htmlEncode(item.mNote) + "</i></small></div>";

		if (!item.mDueDate.equals(""))
			strHtml += "<div class=\"indented\"><small><i>" + mContext.getString(R.string.serializer_html_duedate) +
				" " + TextUtils.htmlEncode(DateTimeFormatter.getFormatDate(item.mDueDate, DateFormat.MEDIUM)) + "</i></small></div>";
		
		strHtml += "<div class=\"indented\">";
		
		List<TreeNode<ListItem>> children = node.getChildren();
		// Recursing on each child nests the categories in indented divs, one per level.
		for (TreeNode<ListItem> childNode : children)
		{
			strHtml += createListHtmlElement((ListNode) childNode);
		}			
		
		strHtml += "</div>";
		
		return strHtml;
	}

	private String createListItemHtmlElement(ChecklistItem item) {

		String strHtml = "";
		strHtml += "<input type=\"checkbox\" " + (item.mChecked ? "checked" : "") + ">";
		
		strHtml += TextUtils.htmlEncode(item.mTitle);
		
		// Quantity "3" with unit "pcs" gives " (3 pcs)". An empty quantity adds nothing, even if a
		// unit is set.
		if (!item.mQuantity.equals(""))
			strHtml += " (" + TextUtils.htmlEncode(item.mQuantity) + (item.mUnit.equals("") ? "" : " " + TextUtils.htmlEncode(item.mUnit)) + ")";
		
		strHtml += "<br>";
		
		if (!item.mNote.equals(""))
			strHtml += "<div class=\"indented\"><small><i>" + mContext.getString(R.string.serializer_html_note) + " " + TextUtils.htmlEncode(item.mNote) + "</i></small></div>";

		if (!item.mDueDate.equals(""))
			strHtml += "<div class=\"indented\"><small><i>" + mContext.getString(R.string.serializer_html_duedate) +
				" " + TextUtils.htmlEncode(DateTimeFormatter.getFormatDate(item.mDueDate, DateFormat.MEDIUM)) + "</i></small></div>";
	
		return strHtml;
	}

}
