/*
 * Turns a bullet list's stored XML into one HTML page string. The XML is first parsed into a
 * ListNode tree. A header table holds the title and the optional note, and then the tree is
 * written out recursively. At each level, every entry's marker uses the style of its parent: the
 * list's own style at the top, a category's own style for that category's children. Indexes
 * restart at 1 inside each category. The open and close helpers for lists and entries come in
 * matching pairs, and they must stay in step.
 */
package com.dordeto.ListProLite.TreeData;

import android.content.Context;
import android.text.TextUtils;

import com.dordeto.ListProLite.Data.ListData;
import com.dordeto.ListProLite.R;
import com.dordeto.ListProLite.Utility.DateTimeFormatter;

import java.text.DateFormat;
import java.util.List;

public class BulletlistHtmlSerializer extends ListHtmlSerializer {

	public BulletlistHtmlSerializer(Context ctx) {
		super(ctx);
	}

	@Override
	public String writeToHtmlString(ListData data, String strXml) {
		
		// The inherited parser rebuilds the tree for the list's type; the root's children are the
		// top-level entries.
		ListNode root = readFromXmlString(strXml, data.mType);

		// create html page content
		String strHtml = "";
		strHtml += "<style type=\"text/css\"><!--" +
					".indented{padding-left: 15pt;" +
          				"padding-right: 15pt;}" +
          				"--></style>";
		
		// User text is HTML-encoded, so characters such as < or & in a title show as text and
		// don't become markup.
		strHtml += "<html><head><title>" + mContext.getString(R.string.listtype_bulletlist) + ": " + TextUtils.htmlEncode(data.mTitle) + "</title></head>";
		strHtml += "<body><form>";
		
		strHtml += "<table border=\"0\" cellspacing=\"1\"><tbody>";
		strHtml += "<tr><td align=\"right\" valign=\"top\"><strong>" + mContext.getString(R.string.serializer_html_title) + "</strong></td><td align=\"left\">" + 
			TextUtils.htmlEncode(data.mTitle) + "</td></tr>";
		
		// The note row appears only when the note is non-empty; the note must be non-null for
		// equals to run.
		if (!data.mNote.equals(""))
			strHtml += "<tr><td align=\"right\" valign=\"top\"><strong>" + mContext.getString(R.string.serializer_html_note) + "</strong></td><td align=\"left\">" + 
			TextUtils.htmlEncode(data.mNote) + "</td></tr>";
		
		strHtml += "</tbody></table>";

		// add list content
		strHtml += "<hr>";
		
		// The outer wrapper uses the list's bullet style. getBulletTypeFormatEnd must later be
		// called with the same style to close the matching tag.
		strHtml += getBulletTypeFormatStart(data.mBulletStyle);

		// The count rises before each child, so the first entry gets 1; numbered and lettered
		// styles turn this into their marker.
		Integer nIndex = 0;
		List<TreeNode<ListItem>> children = root.getChildren();
		for (TreeNode<ListItem> childNode : children)
		{
			nIndex++;
			strHtml += createListHtmlElement((ListNode) childNode, data.mBulletStyle, nIndex);
		}			
		
		strHtml += getBulletTypeFormatEnd(data.mBulletStyle);
		
		strHtml += "</form></body></html>";
		
		return strHtml;
	}

	/**
	 * Nodes whose data is not a BulletlistItem yield an empty string and are skipped. Otherwise
	 * the node's type decides between the category path and the item path.
	 */
	private String createListHtmlElement(ListNode node, short nBulletStyle, int nIndex) {
		
		String strHtml = "";

		if (!(node.getData() instanceof BulletlistItem)) {
			return strHtml;
		}
		
		BulletlistItem item = (BulletlistItem) node.getData();
		if (item.mType == ListItem.NODETYPE_CATEGORY) {
			
			strHtml += createListCatgoryHtmlElement(node, nBulletStyle, nIndex);
			
		} else {
			
			strHtml += createListItemHtmlElement(item, nBulletStyle, nIndex);
			
		}
		
		return strHtml;
		
	}	

	/**
	 * The category's own entry is marked with the parent's style and index. Its children are then
	 * listed in an indented block in the category's own style. For example, a category at position
	 * 2 under style 4 shows "2. ", while its children under style 6 show "A. ", "B. ".
	 */
	private String createListCatgoryHtmlElement(ListNode node, short nBulletStyle, int nIndex) {

		if (!(node.data instanceof BulletlistItem)) {
			return "";
		}
		BulletlistItem item = (BulletlistItem) node.getData();
		
		String strHtml = "";
		strHtml += getBulletTypeFormatItemStart(nBulletStyle, nIndex);

		strHtml += "<b>" + TextUtils.htmlEncode(item.mTitle) + "</b>";
		// The entry closes before the note and due date, so these appear as indented lines under
		// the bold title.
		strHtml += getBulletTypeFormatItemEnd(nBulletStyle, nIndex);

		if (!item.mNote.equals(""))
			strHtml += "<div class=\"indented\"><small><i>" + mContext.getString(R.string.serializer_html_note) + " " + TextUtils.htmlEncode(item.mNote) + "</i></small></div>";

		// The stored due date is reformatted in medium date style before it is encoded.
		if (!item.mDueDate.equals(""))
			strHtml += "<div class=\"indented\"><small><i>" + mContext.getString(R.string.serializer_html_duedate) +
				" " + TextUtils.htmlEncode(DateTimeFormatter.getFormatDate(item.mDueDate, DateFormat.MEDIUM)) + "</i></small></div>";
		
		strHtml += "<div class=\"indented\">";
		strHtml += getBulletTypeFormatStart(item.mBulletStyle);
		
		Integer nItemIndex = 0;
		List<TreeNode<ListItem>> children = node.getChildren();
		for (TreeNode<ListItem> childNode : children)
		{
			nItemIndex++;
			strHtml += createListHtmlElement((ListNode) childNode, item.mBulletStyle, nItemIndex);
		}			
		
		strHtml += getBulletTypeFormatEnd(item.mBulletStyle);
		
		strHtml += "</div>";
		
		return strHtml;
	}

	/**
	 * Writes one leaf entry: its marker, then its title, then its quantity and unit in brackets.
	 * Quantity "2" with unit "kg" gives " (2 kg)", and with no unit gives " (2)". An empty
	 * quantity adds nothing, even if a unit is set.
	 */
	private String createListItemHtmlElement(BulletlistItem item, short nBulletStyle, int nIndex) {

		String strHtml = "";

		strHtml += getBulletTypeFormatItemStart(nBulletStyle, nIndex);
		
		strHtml += TextUtils.htmlEncode(item.mTitle);
		
		if (!item.mQuantity.equals(""))
			strHtml += " (" + TextUtils.htmlEncode(item.mQuantity) + (item.mUnit.equals("") ? "" : " " + TextUtils.htmlEncode(item.mUnit)) + ")";
		
		if (!item.mNote.equals(""))
			strHtml += "<div class=\"indented\"><small><i>" + mContext.getString(R.string.serializer_html_note) + " " + TextUtils.htmlEncode(item.mNote) + "</i></small></div>";

		if (!item.mDueDate.equals(""))
			strHtml += "<div class=\"indented\"><small><i>" + mContext.getString(R.string.serializer_html_duedate) +
				" " + TextUtils.htmlEncode(DateTimeFormatter.getFormatDate(item.mDueDate, DateFormat.MEDIUM)) + "</i></small></div>";

		// The entry closes after the note and due date, so they stay inside the entry.
		strHtml += getBulletTypeFormatItemEnd(nBulletStyle, nIndex);
		
		return strHtml;
	}

	// bullet styles: 0 none, 1 disk, 2 square, 3 circle, 4 "1.", 5 "1)", 6 "A.", 7 "A)", 8 "a.", 9 "a)"
	private String getBulletTypeFormatStart(short nBulletStyle) {
		
		// Styles 1 to 3 open an HTML unordered list, so the browser draws the bullets. Numbered
		// and lettered styles, style 0 and unknown values open a plain div, because their markers
		// are written as text on each entry.
		switch (nBulletStyle)
		{
		case 1:
			return "<ul type=\"disk\">";
		case 2:
			return "<ul type=\"square\">";
		case 3:
			return "<ul type=\"circle\">";
		case 4:
		case 5:
			return "<div>";
		case 6:
		case 7:
		case 8:
		case 9:
			return "<div>";
		}
		
		return "<div>";
				
	}
	
	private String getBulletTypeFormatEnd(short nBulletStyle) {
		
		// This mirrors getBulletTypeFormatStart: </ul> closes styles 1 to 3, and </div> closes
		// every other value.
		switch (nBulletStyle)
		{
		case 1:
		case 2:
		case 3:
				return "</ul>";
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			return "</div>";
		}
		
		return "</div>";		
	}
	
	private String getBulletTypeFormatItemStart(short nBulletStyle, Integer nIndex) {
		
		switch (nBulletStyle)
		{
		// Style 0 gives a plain block with no marker.
		case 0:
			return "<div>";
		// A bare <li> relies on the enclosing <ul> from getBulletTypeFormatStart to draw its
		// bullet.
		case 1:
			return "<li>";
		case 2:
			return "<li>";
		case 3:
			return "<li>";
		case 4:
			return "<div>" + nIndex.toString() + ". ";
		case 5:
			return "<div>" + nIndex.toString() + ") ";
		case 6:
			// Letters come from the character code: index 3 with style 6 gives 'A' + 2 = 'C', so
			// the entry starts "C. ".
			return "<div>" + (char)('A' + nIndex - 1) + ". ";
		case 7:
			return "<div>" + (char)('A' + nIndex - 1) + ") ";
		case 8:
			return "<div>" + (char)('a' + nIndex - 1) + ". ";
		case 9:
			return "<div>" + (char)('a' + nIndex - 1) + ") ";
		}
		
		return "<div>";
				
	}
	
	private String getBulletTypeFormatItemEnd(short nBulletStyle, Integer nIndex) {
		
		// Styles 1 to 3 return nothing, so each <li> stays unclosed; HTML ends it at the next <li>
		// or at </ul>. Every other value closes the div opened for the entry.
		switch (nBulletStyle)
		{
		case 1:
		case 2:
		case 3:
				return "";
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
				return "</div>";
		}
		
		return "</div>";		
	}
	
}
