/*
 * Keeps three app settings and converts them to and from an XML string holding a single
 * SettingsData element, with one attribute per field. Passing writeXmlString's output to
 * readXmlString restores the same values. A failed write returns "", and a caught parse error
 * leaves the fields as they were.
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

public class SettingsData {
    /**
     * writeXmlString calls toString on these boxed fields, so none may be null when it runs.
     */
    public Integer mReleaseVersion;
    public Boolean mShowHelpAtStartup;
    public Integer mDefaultCategory;
    
    public SettingsData() {
    	mReleaseVersion = 0;
    	mShowHelpAtStartup = true;
    	mDefaultCategory = ListCategoryDataManager.CATEGORY_ALL;
    }
    
    public String writeXmlString()
    {
    	XmlSerializer serializer = Xml.newSerializer();
    	StringWriter writer = new StringWriter();
    	
    	try
    	{
    		serializer.setOutput(writer);
    		// The second argument writes standalone="yes" in the XML declaration.
    		serializer.startDocument("UTF-8", true);
    		
    		serializer.startTag("","SettingsData");
    		
  	        // Right after construction this yields ReleaseVersion="0", ShowHelpAtStartup="true"
  	        // and DefaultCategory set to the value of CATEGORY_ALL.
  	        serializer.attribute("","ReleaseVersion", mReleaseVersion.toString());
  	        serializer.attribute("","ShowHelpAtStartup", mShowHelpAtStartup.toString());
  	        serializer.attribute("","DefaultCategory",mDefaultCategory.toString());
  	        
    	    serializer.endTag("","SettingsData");
    	      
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
    	
    	// Reached only after a caught exception; readXmlString treats this empty result as no
    	// data.
    	return "";
    }
    
    public void readXmlString(String strSettingsData)
    {
  	  // Null or empty input keeps the current values, so reading the empty result of a failed
  	  // write changes nothing.
  	  if (strSettingsData == null || strSettingsData.equals(""))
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
             
         inStream.setCharacterStream (new StringReader(strSettingsData));
         Document dom = docBuilder.parse(inStream);
         Element docElem = dom.getDocumentElement();
             
         if (docElem != null)
         {
        	 // getAttribute returns "" for an absent attribute, so a missing one keeps its field's
        	 // current value; a non-numeric ReleaseVersion or DefaultCategory throws
        	 // NumberFormatException, which none of these catch blocks handles.
        	 String strAttribute = docElem.getAttribute("ReleaseVersion");
        	if (!strAttribute.equals(""))
        		mReleaseVersion = Integer.parseInt(strAttribute);
        	
        	// Boolean.parseBoolean gives true only for "true" in any letter case, so any other
        	// value that is present turns the help flag off.
        	strAttribute = docElem.getAttribute("ShowHelpAtStartup");
        	if (!strAttribute.equals(""))
        		mShowHelpAtStartup = Boolean.parseBoolean(strAttribute);
        	
        	strAttribute = docElem.getAttribute("DefaultCategory");
        	if (!strAttribute.equals(""))
        		mDefaultCategory = Integer.parseInt(strAttribute);
        	
         }
         
    }
    catch (ParserConfigurationException pce)
    {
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
