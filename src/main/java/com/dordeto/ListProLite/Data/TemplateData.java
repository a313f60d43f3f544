/*
 * Describes one list template and converts its descriptive fields to and from a DetailData XML
 * element, with one attribute per field. Both constructors set mBulletStyle to -1, the note and
 * XML data to "" and mDefault to false. They leave mTemplateId at Java's default of 0.
 */
package com.dordeto.ListProLite.Data;

import android.util.Xml;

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

public class TemplateData extends BaseListData {
	public long mTemplateId;
	public String mTitle;
	public short mBulletStyle;
	public int mCategoryId;
	public String mNote;
	public int mTotalItem;
	public String mXmlData;
	public boolean mDefault;
	
	public TemplateData() {
		mTitle = "";
		mBulletStyle = -1;
		mCategoryId = ListCategoryDataManager.CATEGORY_ALL;
		mNote = "";
		mTotalItem = 0;
		mXmlData = "";
		mDefault = false;
	}
	
	public TemplateData(String strTitle, int nCategoryId, int nTotalItem) {
		mTitle = strTitle;
		mBulletStyle = -1;
		mCategoryId = nCategoryId;
		mNote = "";
		mTotalItem = nTotalItem;
		mXmlData = "";
		mDefault = false;
	}
	
	/**
	 * Writes only Title, CategoryId, Note, TotalItem and IsDefault; mTemplateId, mBulletStyle and
	 * mXmlData are not part of this string. Returns "" if serialising fails.
	 */
	public String writeDetailXmlString()
    {
    	
    	XmlSerializer serializer = Xml.newSerializer();
    	StringWriter writer = new StringWriter();
    	
    	try
    	{
    		serializer.setOutput(writer);
    		serializer.startDocument("UTF-8", true);
    		
    		serializer.startTag("","DetailData");
    		
  	        serializer.attribute("","Title", mTitle);
  	        // The int and boolean fields are boxed only to call toString; for example, mCategoryId
  	        // 4 becomes CategoryId="4" and mDefault false becomes IsDefault="false".
  	        serializer.attribute("","CategoryId", ((Integer)mCategoryId).toString());
  	        serializer.attribute("","Note", mNote.toString());
  	        serializer.attribute("","TotalItem", ((Integer)mTotalItem).toString());
  	        serializer.attribute("","IsDefault", ((Boolean)mDefault).toString());
  	        
    	    serializer.endTag("","DetailData");
    	      
    	    serializer.endDocument();
    	    
    	    return writer.toString();
    	}
    	catch (IllegalArgumentException iae)
    	{
    		System.out.println("Error while writing xml data" + iae);
    	}
    	catch (IOException ioe)
    	{
    		System.out.println("Error while writing xml data" + ioe);
    	}
    	catch (IllegalStateException ise)
    	{
    		System.out.println("Error while writing xml data" + ise);
    	}
    	
    	return "";
    }
    
    /**
     * Unlike SettingsData.readXmlString, this overwrites every field it reads instead of keeping
     * current values for absent attributes.
     */
    public void readDetailXmlString(String strDetail)
    {
      if (strDetail == null || strDetail.equals(""))
      {
    	 return;
      }
    	
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      
      try {
  	      try {
  	    	  // Refuse DOCTYPE declarations so no external entities get resolved
  	    	  dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
  	      }
  	      catch (ParserConfigurationException unsupported)
  	      {
  	    	  // Parser does not know the feature; keep its defaults
  	      }
  	      DocumentBuilder docBuilder = dbf.newDocumentBuilder();
  	      InputSource inStream = new InputSource();
  	  
  	      inStream.setCharacterStream (new StringReader(strDetail));
  	      Document dom = docBuilder.parse(inStream);
  	      Element docElem = dom.getDocumentElement();
  	            
  	      // An absent Title or Note becomes "". An absent or non-numeric CategoryId or TotalItem
  	      // makes parseInt throw NumberFormatException, which is not caught here, and fields
  	      // assigned before that point keep their new values.
  	      mTitle = docElem.getAttribute("Title");
  	      mCategoryId = Integer.parseInt(docElem.getAttribute("CategoryId"));
  	      mNote = docElem.getAttribute("Note");
  	      mTotalItem = Integer.parseInt(docElem.getAttribute("TotalItem"));
  	      // The match is case-sensitive, so only the exact "true" that writeDetailXmlString writes
  	      // sets mDefault; "True" reads as false.
  	      mDefault = docElem.getAttribute("IsDefault").equals("true");
  	      
  	   }
      catch (ParserConfigurationException pce)
      {
    	    // A caught parser error leaves every field unchanged, because parsing finishes before
    	    // any field is assigned.
    	    System.out
    	            .println ("Error while trying to instantiate DocumentBuilder." + pce);
      }
      catch (SAXException se)
      {
    	    System.out.println("Error while parsing xml data" + se);
      }
      catch (IOException ioe)
      {
    	    System.out.println("Error while parsing xml data" + ioe);
      }
    }
}
