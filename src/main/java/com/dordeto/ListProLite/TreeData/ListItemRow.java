/*
 * Holds one row of cells keyed by column id and converts it to and from a small XML string: a Row
 * element with one Cell element per cell, where each cell writes and reads its own attributes
 * through ListItemCell. copy replaces the map contents with newly constructed cells. Reading adds
 * to the existing map without clearing it, so a cell with an id already present replaces the old
 * one and the others stay. Write and parse errors are printed and swallowed: a failed write
 * returns "", and a parse error leaves the map as it was.
 */
package com.dordeto.ListProLite.TreeData;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class ListItemRow {
	/**
	 * Keyed by each cell's mColumnId, so a row holds at most one cell per column id.
	 */
	public Map<Integer, ListItemCell> mCellDataMap = null;

	public ListItemRow(){
		mCellDataMap = new HashMap<Integer, ListItemCell>();
	}
	
	public void copy(ListItemRow rowCopy){
		// Clearing first makes copy a replacement rather than a merge, and each cell is a new
		// ListItemCell object, so the two maps do not hold the same cell objects.
		mCellDataMap.clear();
		for(ListItemCell cellCopy : rowCopy.mCellDataMap.values()){
			ListItemCell cellNew = new ListItemCell(cellCopy);
			mCellDataMap.put(cellNew.mColumnId,  cellNew);
		}
	}
	
	public String writeToXmlString(){
		String strXml = "";
		// An empty row gives "" rather than a document with an empty Row element, and
		// readFromXmlString treats "" as nothing to read.
		if (mCellDataMap.size() == 0){
			return strXml;
		}
		
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			// Create the serializer and serialize this data object.
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			
			// Serialize each sub-object within data.
			serializer.startTag("","Row");
			// HashMap iteration order is unspecified, so Cell elements need not come out in column
			// order; reading puts each cell back by column id, so order does not matter.
			for (ListItemCell cell : mCellDataMap.values()){
				serializer.startTag("","Cell");
				cell.writeToXmlString(serializer);
				serializer.endTag("","Cell");
			}
			serializer.endTag("","Row");
			
		   	serializer.endDocument();
		   	
		   	// Assigned only after endDocument succeeds, so any caught exception leaves the result
		   	// as "".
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
	
	public void readFromXmlString(String strData){
		if((strData == null) || (strData.equals("")))
			return;
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder docBuilder = dbf.newDocumentBuilder();
			InputSource inStream = new InputSource();
			inStream.setCharacterStream(new StringReader(strData));

			Document doc = docBuilder.parse(inStream);
			Element docElem = doc.getDocumentElement();
			// getElementsByTagName searches all descendants of the root, so Cell elements are
			// found at any depth below it.
			NodeList lstNode = docElem.getElementsByTagName("Cell");

			// Go through each item and add it to mCellDataMap.
			ListItemCell data = null;
			NamedNodeMap attribs = null;
			for (int i = 0, numOfCols = lstNode.getLength(); i < numOfCols; i++){
				attribs = lstNode.item(i).getAttributes();
				data = new ListItemCell();
				data.readFromXmlString(attribs);
				// The same column id read twice keeps only the last cell.
				mCellDataMap.put(data.mColumnId, data);
			}
		} catch (ParserConfigurationException pce) {
			System.out.println("Error while trying to instantiate DocumentBuilder."+ pce);
		} catch (SAXException se) {
			System.out.println("Error while parsing xml data"+ se);
		} catch (IOException ioe) {
			System.out.println("Error while parsing xml data"+ ioe);
		}
	}	
}
