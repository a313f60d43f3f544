/*
 * Converts a ListNode tree to XML and back. Writing produces a List element whose nesting follows
 * the tree: a node at depth n becomes a ChildN element, categories wrap their children's elements,
 * and each node's attributes come from its ListItem. While writing it counts items and checked
 * items, resetting both counts on each write. Reading builds a new root and adds nodes by matching
 * the ChildN tag names level by level. Errors are printed and swallowed: a failed write returns ""
 * and a failed parse returns null.
 */
package com.dordeto.ListProLite.TreeData;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/** This class serialize/de-serialize list data to/from XML format.
 */
public class ListSerializer {
	/**
	 * Public counts that are valid after writeToXmlString; they count item elements only, not
	 * categories.
	 */
	public int mTotalItem = 0;
	public int mTotalCheckedItem = 0;
	
    protected Context mContext = null;
	/**
	 * Built once in the constructor and reused for every read; it stays null if creation fails.
	 */
	private DocumentBuilder mDocBuilder = null;
	
	public ListSerializer(Context ctx){
		mContext = ctx;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			mDocBuilder = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException pce) {
			System.out.println("Error while trying to instantiate DocumentBuilder." + pce);
		}
	}
	
	public String writeToXmlString(ListNode root){
		String strXml = "";
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			// Create the serializer and serialize this data object.
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			
			// Reset so the counts cover only this write.
			mTotalItem = 0;
			mTotalCheckedItem = 0;
			createListTree(serializer, root);
			serializer.endDocument();
			
			strXml = writer.toString();	    
		}
		catch (IllegalArgumentException iae){
			System.out.println("Error while writing xml data" + iae);
		}
		catch (IOException ioe){
			System.out.println("Error while writing xml data" + ioe);
		}
		catch (IllegalStateException ise) {
			System.out.println("Error while writing xml data" + ise);
		}
		return strXml;
	}
	
	private void createListTree(XmlSerializer serializer, ListNode root) throws IllegalArgumentException, IllegalStateException, IOException{
		serializer.startTag("", "List");
		// The root has no element of its own, so its children start at level 0.
		List<TreeNode<ListItem>> lstNode = root.getChildren();
		for (TreeNode<ListItem> n : lstNode)
			createListElement(serializer, (ListNode)n, 0);	        
		serializer.endTag("", "List");
	}
	
	private void createListElement(XmlSerializer serializer, ListNode node, int nNestedLevel) throws IllegalArgumentException, IllegalStateException, IOException{
		ListItem item = node.getData();
		// Only category-type nodes write their children; any other node is written as a leaf
		// without its children.
		if(item.mType == ListItem.NODETYPE_CATEGORY){
			createListCatgoryElement(serializer, node, nNestedLevel);
		}else{
			createListItemElement(serializer, item, nNestedLevel);
		}
	}
	
	private void createListCatgoryElement(XmlSerializer serializer, ListNode node, Integer nNestedLevel) throws IllegalArgumentException, IllegalStateException, IOException {
	    ListItem item = node.getData();
		// A category at level 1 writes a Child1 element and its children as Child2 elements inside
		// it.
		String strChild = "Child" + nNestedLevel.toString();
	    // The false flag marks a category, so item-only attributes are left out, for example
	    // Quantity and Unit in SimpleListItem.
	    serializer.startTag("", strChild);
	    // Serialize this ListItem object.
	    item.writeToXmlString(serializer, false);

		// Serialize all children of this ListItem object.
		List<TreeNode<ListItem>> lstNode = node.getChildren();
		for (TreeNode<ListItem> n : lstNode)
			createListElement(serializer, (ListNode)n, nNestedLevel + 1);
		
	    serializer.endTag("", strChild);
	}
	
	private void createListItemElement(XmlSerializer serializer, ListItem item, Integer nNestedLevel) throws IllegalArgumentException, IllegalStateException, IOException{
		// Serialize this ListItem object.
		String strChild = "Child" + nNestedLevel.toString();
		serializer.startTag("", strChild);
		item.writeToXmlString(serializer, true);
		mTotalItem++;
		if (item.IsChecked()) mTotalCheckedItem++;
	    serializer.endTag("", strChild);
	}
	
	public ListNode readFromXmlString(String strXml, Short nListType){
		ListNode root = null;
		// An empty string gives a new empty root rather than null, while a null string would throw
		// a NullPointerException on equals.
		if(strXml.equals("")){
			// Create a reference of root node.
			root = new ListNode(ListItem.NODETYPE_ROOT, nListType);
			return root;
		}
		try {
			InputSource inStream = new InputSource();
			inStream.setCharacterStream(new StringReader(strXml));
			// If parsing throws, root is still null and null is returned.
			Document dom = mDocBuilder.parse(inStream);
			Element docElem = dom.getDocumentElement();
			
			// Create a reference of root node.
			root = new ListNode(ListItem.NODETYPE_ROOT, nListType);
			parseListElement(docElem, root, 0, nListType);
		} catch (SAXException e) {
			System.out.println("Error while parsing xml data" + e);
		}
		catch (IOException e) {
			System.out.println("Error while parsing xml data" + e);
		}
		return root;
	}
	
	private void parseListElement(Element elem, ListNode nodeParent, Integer nNestedLevel, Short nListType){
		ListNode node = null;
		//Get the child element.
		NodeList nlChild = elem.getElementsByTagName("Child" + nNestedLevel.toString());
		if (nlChild != null && nlChild.getLength() > 0) {
			for(int i = 0; i < nlChild.getLength();i++) {
				Element childElem = (Element)nlChild.item(i);
				String strType = childElem.getAttribute("Type");
				// A missing Type attribute reads as "", and parseShort then throws
				// NumberFormatException, which is not caught here.
				if (Short.parseShort(strType) == ListItem.NODETYPE_CATEGORY){
					// Level + 1 because this category's children were written one level deeper.
					node = parseCategoryItem(childElem, nNestedLevel + 1, nListType);
				}
				else{
					node = parseListItem(childElem, nListType);
				}
				nodeParent.addChild(node);
			}
		}
	}
	
	private ListNode parseCategoryItem(Element elem, Integer nNestedLevel, Short nListType){
		ListNode node = new ListNode(ListItem.NODETYPE_CATEGORY, nListType);
		ListItem data = node.getData();
		// The false flag matches the one used when writing categories, so the same attribute set
		// is read back.
		data.readFromXmlString(elem, false);
		parseListElement(elem, node, nNestedLevel, nListType);
		return node;
	}
	
	private ListNode parseListItem(Element elem, Short nListType){
		ListNode node = new ListNode(ListItem.NODETYPE_ITEM, nListType);
		ListItem data = node.getData();
		data.readFromXmlString(elem, true);
		return node;
	}
}
