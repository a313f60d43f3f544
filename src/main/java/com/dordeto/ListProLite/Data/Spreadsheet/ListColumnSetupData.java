/*
 * Keeps the column definitions of one spreadsheet together with the next column id to hand out. It
 * converts the whole set to and from one XML string: a Columns root carrying NextColumnId, with
 * one Column element per column. ListColumnData writes and reads each Column element's attributes.
 */
package com.dordeto.ListProLite.Data.Spreadsheet;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class ListColumnSetupData {
	public Integer mNextColumnID;
	public List<ListColumnData> mColumnDataLst;
	
	public ListColumnSetupData() {
		mNextColumnID = 0;
		mColumnDataLst = new ArrayList<ListColumnData>();
	}
	
	/**
	 * Deep copy: each column is duplicated with the ListColumnData copy constructor, so editing
	 * columns in the copy leaves the source list untouched.
	 */
	public ListColumnSetupData(ListColumnSetupData obj_Src) {
		mNextColumnID = obj_Src.mNextColumnID;
		mColumnDataLst = new ArrayList<ListColumnData>();
		for (ListColumnData newColData : obj_Src.mColumnDataLst)
			mColumnDataLst.add(new ListColumnData(newColData));
	}
	
	/**
	 * Returns the XML text with Column elements in list order. If the serializer throws, the error
	 * is only printed and an empty string is returned.
	 */
	public String writeToXmlString() {
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
	    try 
	    {
	    	xmlSerializer.setOutput(writer);
	    	xmlSerializer.startDocument("UTF-8", true);
	    	xmlSerializer.startTag("", "Columns");
			xmlSerializer.attribute("", "NextColumnId", mNextColumnID.toString());
	    	
	    	//write all the list columns data
	    	for (ListColumnData colData : mColumnDataLst) {
    			xmlSerializer.startTag("", "Column");
    			colData.writeToXmlString(xmlSerializer);
    			xmlSerializer.endTag("", "Column");
	    	}
	    	
	    	xmlSerializer.endTag("", "Columns");
	    	xmlSerializer.endDocument();
	    	return writer.toString();
	    }
	    catch(IllegalArgumentException ex) {
	    	System.out.println("Error while writing xml data" + ex);
	    }
	    catch(IOException ex) {
	    	System.out.println("Error while writing xml data" + ex);
	    }
	    catch(IllegalStateException ex) {
	    	System.out.println("Error while writing xml data" + ex);
	    }
		
    	return "";
	}
	
	public void readFromXmlString(String strXmlData) 
	{
		NodeList lstNode;
    	// The list is cleared before parsing, so a document that cannot be parsed leaves no
    	// columns, while mNextColumnID keeps its old value.
    	mColumnDataLst.clear();
    	
    	// Initialize XML parser.
    	DocumentBuilderFactory objFact = DocumentBuilderFactory.newInstance();
    	// Entity references are not expanded. Where the parser supports the feature, documents
    	// with a DOCTYPE declaration are rejected; if the feature is unsupported, the exception is
    	// ignored and parsing goes ahead.
    	objFact.setExpandEntityReferences(false);
    	try {
    		objFact.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    	}
    	catch (ParserConfigurationException ex) {
    		//feature not supported by this parser
    	}
    	try {
    		
    		DocumentBuilder objBuilder = objFact.newDocumentBuilder();
			InputSource inStream = new InputSource();
	    	inStream.setCharacterStream(new StringReader(strXmlData));
	    	Document objDoc = objBuilder.parse(inStream);
	    	
	    	Element rootElement = objDoc.getDocumentElement();
	    	// getAttribute returns an empty string for a missing attribute, in which case the
	    	// current next id is kept.
	    	if (!rootElement.getAttribute("NextColumnId").equals("")) 
	    		mNextColumnID = Integer.parseInt(rootElement.getAttribute("NextColumnId"));
	    	
	    	// Matches Column elements at any depth below the root, in document order, so columns
	    	// come back in the order they were written.
	    	lstNode = rootElement.getElementsByTagName("Column");
	        int nNumOfCols = lstNode.getLength(); 
	    	for (int nCount = 0; nCount < nNumOfCols; nCount++) {
	    		
	    		Node nodeColumn = lstNode.item(nCount);
	        	NamedNodeMap attribs = nodeColumn.getAttributes();
	        	
	        	//Create a new column object with data
	    		ListColumnData colData = new ListColumnData();
	        	// NumberFormatException and other unchecked exceptions from reading attributes are
	        	// not caught here and leave the columns read so far in the list.
	        	colData.readFromXmlString(attribs);
	        	mColumnDataLst.add(colData);
	    	}
		}
    	catch (ParserConfigurationException ex) {
			System.out.println("Error while trying to instantiate DocumentBuilder." + ex);
		} 
    	catch (SAXException ex) {
			System.out.println("Error while parsing xml data" + ex);
		} 
    	catch (IOException ex) {
    		System.out.println("Error while parsing xml data" + ex);
		}
	}
}
