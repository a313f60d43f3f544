/*
 * Carries one list's metadata and its raw item data, and converts them to and from XML in two
 * layers. writeToXmlString places the string from writeDetailXmlString and mXmlData as attributes
 * of a List element. readFromXmlString parses that element and hands the Detail attribute to
 * readDetailXmlString. For spreadsheets the column setup is nested one level further as its own
 * XML string. Write errors are printed and turn into an empty string; parse errors are printed and
 * leave the fields as far as they had been updated.
 */
package com.dordeto.ListProLite.Data;

import android.util.Xml;

import com.dordeto.ListProLite.Data.Spreadsheet.ListColumnSetupData;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class ListData extends BaseListData {
	public long mListId;
	public String mTitle;
	/**
	 * Starts at -1, outside the style codes, and is only written to XML when the list is a bullet
	 * list.
	 */
	public short mBulletStyle;
	public int mCategoryId;	
	/**
	 * Holds INACTIVE, ACTIVE or FAVORITES; new lists start ACTIVE.
	 */
	public short mActiveType;
	public String mNote;
	public boolean mIsDeleted;	
	public int mTotalItem;
	public int mTotalCheckedItem;
	/**
	 * Opaque item data, stored verbatim as the Data attribute of the outer element.
	 */
	public String mXmlData;
	public ListColumnSetupData mColumnSetupData;
	
	public final static short INACTIVE = 0;
	public final static short ACTIVE = 1;
	public final static short FAVORITES = 2;
	
	public final static String CATEGORY = "Category";
	
	/**
	 * mType is left at the checklist code set by the base constructor.
	 */
	public ListData()
	{
		mTitle = "";
		mBulletStyle = -1;
		mCategoryId = ListCategoryDataManager.CATEGORY_ALL;
		mActiveType = ACTIVE;
		mNote = "";
		mIsDeleted = false;
		mTotalItem = 0;
		mTotalCheckedItem = 0;
		mXmlData = "";
		
		mColumnSetupData = new ListColumnSetupData(); 
	}
	
	/**
	 * Note the argument order: the checked count comes before the total count.
	 */
	public ListData(String title, int categoryId, short activeType, boolean isDeleted, int totalCheckedItem, int totalItem) {
		mTitle = title;
		mBulletStyle = -1;
		mCategoryId = categoryId;
		mActiveType = activeType;
		mNote = "";
		mIsDeleted = isDeleted;
		mTotalItem = totalItem;
		mTotalCheckedItem = totalCheckedItem;
		mXmlData = "";
		
		mColumnSetupData = new ListColumnSetupData();
	}
	
	/**
	 * Builds a single DetailData element. BulletStyle appears only for bullet lists and ColumnData
	 * only for spreadsheets; a checklist, for example, yields Type="0" with neither attribute.
	 */
	public String writeDetailXmlString() {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "DetailData");
			serializer.attribute("", "Title", mTitle);
			serializer.attribute("", "Type", Short.valueOf(mType).toString());
			if (mType == BULLETLIST_TYPE) {
				serializer.attribute("", "BulletStyle", Short.valueOf(mBulletStyle).toString());
			}
			serializer.attribute("", "CategoryId", Integer.valueOf(mCategoryId).toString());
			serializer.attribute("", "ActiveType", Short.valueOf(mActiveType).toString());			
			serializer.attribute("", "Note", mNote.toString());
			serializer.attribute("", "IsDeleted", Boolean.valueOf(mIsDeleted).toString());
			serializer.attribute("", "TotalItem", Integer.valueOf(mTotalItem).toString());
			serializer.attribute("", "TotalCheckedItem", Integer.valueOf(mTotalCheckedItem).toString());
			if (mType == SPREADSHEET_TYPE) {
				serializer.attribute("", "ColumnData", mColumnSetupData.writeToXmlString());
			}
			
			serializer.endTag("", "DetailData");
			serializer.endDocument();
			return writer.toString();
			
		} catch(IllegalArgumentException iae) {
			System.out.println("Error while writing xml data" + iae);
		} catch(IOException ioe) {
			System.out.println("Error while writing xml data" + ioe);
		} catch(IllegalStateException ise) {
			System.out.println("Error while writing xml data" + ise);
		}
		
		return "";
	}
	
	public void readDetailXmlString(String strDetailXmlData) {
		// Null or empty input leaves every field unchanged, which is also what happens when
		// readFromXmlString finds no Detail attribute.
		if (strDetailXmlData == null || strDetailXmlData.equals("")) return;
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Refuse DOCTYPE declarations where the parser supports it
		try {
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException pce) {
			// When that feature is not recognized, entity references are left unexpanded instead.
			dbf.setExpandEntityReferences(false);
		}
		DocumentBuilder db;
		Document dom;
		
		try {
			db = dbf.newDocumentBuilder();
			InputSource inStream = new InputSource();
			inStream.setCharacterStream(new StringReader(strDetailXmlData));
			dom = db.parse(inStream);
			
			Element docElem = dom.getDocumentElement();
			
			// DOM returns an empty string for a missing attribute. A missing or non-numeric Type,
			// CategoryId, ActiveType, TotalItem or TotalCheckedItem therefore makes the parse call
			// throw NumberFormatException, which is not caught here. It reaches the caller with
			// the earlier fields already overwritten.
			mTitle = docElem.getAttribute("Title");
			mType = Short.parseShort(docElem.getAttribute("Type"));
			// Without a BulletStyle attribute the current style is kept, e.g. -1 from the
			// constructor.
			if (!docElem.getAttribute("BulletStyle").equals("")) {
				mBulletStyle = Short.parseShort(docElem.getAttribute("BulletStyle"));
			}
			mCategoryId = Integer.parseInt(docElem.getAttribute("CategoryId"));
			mActiveType = Short.parseShort(docElem.getAttribute("ActiveType"));
			mNote = docElem.getAttribute("Note");
			// Only the exact text "true" sets the flag; anything else, including a missing
			// attribute, clears it.
			mIsDeleted = docElem.getAttribute("IsDeleted").equals("true");
			mTotalItem = Integer.parseInt(docElem.getAttribute("TotalItem"));
			mTotalCheckedItem = Integer.parseInt(docElem.getAttribute("TotalCheckedItem"));			
			// Without ColumnData the existing column setup is kept as it is.
			if (!docElem.getAttribute("ColumnData").equals("")) {
				mColumnSetupData.readFromXmlString(docElem.getAttribute("ColumnData"));
			}
			
		}catch(ParserConfigurationException pce) {
			System.out.println("Error while trying to instantiate DocumentBuilder." + pce);
		}catch(SAXException se) {
			System.out.println("Error while parsing xml data" + se);
		} catch (IOException ioe) {
			System.out.println("Error while parsing xml data" + ioe);
		}
		
	}
	
	/**
	 * The detail XML is embedded as attribute text, so the serializer escapes it. If detail
	 * writing failed, Detail is written as an empty string.
	 */
	public String writeToXmlString() {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "List");
			serializer.attribute("", "Detail", writeDetailXmlString());
			serializer.attribute("", "Data", mXmlData);
			serializer.endTag("", "List");
			serializer.endDocument();
			return writer.toString();
			
		} catch(IllegalArgumentException iae) {
			System.out.println("Error while writing xml data" + iae);
		} catch(IOException ioe) {
			System.out.println("Error while writing xml data" + ioe);
		} catch(IllegalStateException ise) {
			System.out.println("Error while writing xml data" + ise);
		}
		
		return "";
	}
	
	/**
	 * Unlike readDetailXmlString there is no empty-input guard, so an empty string goes to the
	 * parser and ends in the SAXException branch.
	 */
	public void readFromXmlString(String strXmlData) {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Refuse DOCTYPE declarations where the parser supports it
		try {
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException pce) {
			dbf.setExpandEntityReferences(false);
		}
		DocumentBuilder db;
		Document dom;
		
		try {
			db = dbf.newDocumentBuilder();
			InputSource inStream = new InputSource();
			inStream.setCharacterStream(new StringReader(strXmlData));
			dom = db.parse(inStream);
			
			Element docElem = dom.getDocumentElement();
			
			// Detail is read before Data; a missing Detail attribute arrives as an empty string
			// and changes nothing.
			readDetailXmlString(docElem.getAttribute("Detail"));			
			// A missing Data attribute sets mXmlData to an empty string.
			mXmlData = docElem.getAttribute("Data");
			
		}catch(ParserConfigurationException pce) {
			System.out.println("Error while trying to instantiate DocumentBuilder." + pce);
		}catch(SAXException se) {
			System.out.println("Error while parsing xml data" + se);
		} catch (IOException ioe) {
			System.out.println("Error while parsing xml data" + ioe);
		}
		
	}
}
