/*
 * Holds the settings of one spreadsheet column and moves them to and from XML attributes. The
 * summary flags are a bit set built from the SUMMARYTYPE constants: toggleSummaryType and
 * hasSummaryType edit and test it, and setColIdToSummaryValueMap turns it into a
 * ColumnSummaryValues with one slot per set bit, keyed by the column id. writeToXmlString adds
 * attributes to a Column tag that the caller has already opened. readFromXmlString keeps the
 * constructor defaults for any optional attribute that is absent.
 */
package com.dordeto.ListProLite.Data.Spreadsheet;

import com.dordeto.ListProLite.R;

import java.io.IOException;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

public class ListColumnData {
	/**
	 * Display labels whose positions match the codes 0, 1 and 2 of COLUMNTYPE_TEXT,
	 * COLUMNTYPE_NUMBER and COLUMNTYPE_DATE.
	 */
	public static final String[] COLUMNTYPE = {  "Text", "Number", "Date" };
	public static final Short COLUMNTYPE_TEXT = 0;
	public static final Short COLUMNTYPE_NUMBER = 1;
	public static final Short COLUMNTYPE_DATE = 2;
	public static final Short COLUMNTYPE_BOOLEAN = 3;
	
	public static final Short ALIGNMENT_LEFT = 0;
	public static final Short ALIGNMENT_CENTER = 1;
	public static final Short ALIGNMENT_RIGHT = 2;
	
	public static final Short DATEFORMAT_DATEONLY = 0;
	public static final Short DATEFORMAT_TIMEONLY = 1;
	public static final Short DATEFORMAT_DATETIME = 2;
	
	/**
	 * Each summary type is a distinct single bit, so any mix fits in mSummaries; for example sum
	 * plus min is 1 + 8 = 9.
	 */
	public static final int SUMMARYTYPE_SUM = 1; //2^0
	public static final int SUMMARYTYPE_AVG = 2; //2^1
	public static final int SUMMARYTYPE_CNT = 4; //2^2 
	public static final int SUMMARYTYPE_MIN = 8; //2^3
	public static final int SUMMARYTYPE_MAX = 16; //2^4

	/**
	 * Maps a single summary type to its icon; any value other than avg, cnt, min or max, including
	 * combined flags, falls back to the sum icon.
	 */
	static public int getImageResourceId(int nType) {
	int imgResourceId = R.drawable.img_summary_sum;
	
	switch (nType) {
		case SUMMARYTYPE_AVG:
			imgResourceId = R.drawable.img_summary_avg;
			break;
		case SUMMARYTYPE_CNT:
			imgResourceId = R.drawable.img_summary_cnt;
			break;
		case SUMMARYTYPE_MIN:
			imgResourceId = R.drawable.img_summary_min;
			break;
		case SUMMARYTYPE_MAX:
			imgResourceId = R.drawable.img_summary_max;
			break;
		case SUMMARYTYPE_SUM:
		default:
			break;
	}
	
	return imgResourceId;
	}
	
	public Integer mId;
	public String mName;
	public Short mType;
	public Integer mWeight;
	public Short mAlignment;
	public Integer mSummaries;
	public Short mDateFormat;
	
	//constructor
	public ListColumnData() {
		mId = 0;
		mName = "";
		mType = COLUMNTYPE_TEXT;
		mWeight = 1;
		mAlignment = ALIGNMENT_CENTER;
		mSummaries = 0;
		mDateFormat = DATEFORMAT_DATEONLY;
	}
	
	//copy constructor
	public ListColumnData(ListColumnData obj_Source) {
		// Copies each field reference; Integer, Short and String are immutable, so later changes
		// to either object never reach the other.
		mId = obj_Source.mId;
		mName = obj_Source.mName;
		mType = obj_Source.mType;
		mWeight = obj_Source.mWeight;
		mAlignment = obj_Source.mAlignment;
		mSummaries = obj_Source.mSummaries;
		mDateFormat = obj_Source.mDateFormat;
	}
	
	public void copy(ListColumnData obj_Source) {
		mId = obj_Source.mId;
		mName = obj_Source.mName;
		mType = obj_Source.mType;
		mWeight = obj_Source.mWeight;
		mAlignment = obj_Source.mAlignment;
		mSummaries = obj_Source.mSummaries;
		mDateFormat = obj_Source.mDateFormat;
	}
	
	//summary types: 2^0=sum, 2^1=avg, 2^2=cnt, 2^3=min, 2^4=max
	//if corresponding bit already set, then clear it; otherwise set it
	public void toggleSummaryType(int nType) {
		// Example: with mSummaries 5 (sum + cnt), toggling avg (2) gives 5 & 2 = 0, so 5 + 2 = 7;
		// toggling cnt (4) gives 5 & 4 = 4, so 5 - 4 = 1.
		mSummaries = ((mSummaries & nType) == nType) ? mSummaries - nType : mSummaries + nType;
	}
	
	public boolean hasSummaryType(int nType) {
		return ((mSummaries & nType) == nType);
	}
	
	/**
	 * Builds slots in the fixed order sum, avg, cnt, min, max, stores them under mId and returns
	 * the slot count. Any earlier entry for that id is replaced. For example, mSummaries 9 yields
	 * sum and min slots and returns 2.
	 */
	public int setColIdToSummaryValueMap (Map<Integer,ColumnSummaryValues> IdToSumValMap) {
		ColumnSummaryValues colSumValue = new ColumnSummaryValues();
		
		//check to see which kind of summary for this column is getting displayed
		//also add the corresponding slot location in summary table layout
		if ( (mSummaries & SUMMARYTYPE_SUM) == SUMMARYTYPE_SUM )
			colSumValue.addSumTypeToViewMap(SUMMARYTYPE_SUM);
				
		if ( (mSummaries & SUMMARYTYPE_AVG) == SUMMARYTYPE_AVG )
			colSumValue.addSumTypeToViewMap(SUMMARYTYPE_AVG);
				
		if ( (mSummaries & SUMMARYTYPE_CNT) == SUMMARYTYPE_CNT )
			colSumValue.addSumTypeToViewMap(SUMMARYTYPE_CNT);
				
		if ( (mSummaries & SUMMARYTYPE_MIN) == SUMMARYTYPE_MIN )
			colSumValue.addSumTypeToViewMap(SUMMARYTYPE_MIN);
				
		if ( (mSummaries & SUMMARYTYPE_MAX) == SUMMARYTYPE_MAX )
			colSumValue.addSumTypeToViewMap(SUMMARYTYPE_MAX);
		
		IdToSumValMap.put(mId, colSumValue);
		return colSumValue.mSummaryTypeToViewMap.size();
	}
	//write column data to XML string
	public void writeToXmlString(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException
	{
		serializer.attribute("", "Id", mId.toString());
		serializer.attribute("", "Name", mName);
		serializer.attribute("", "Type", mType.toString());
		serializer.attribute("", "Weight", mWeight.toString());
		serializer.attribute("", "Alignment", mAlignment.toString());
		serializer.attribute("", "Summaries", mSummaries.toString());
		serializer.attribute("", "DateFormat", mDateFormat.toString());
	}
	
	//read column data from XML string
	public void readFromXmlString(NamedNodeMap attribs) throws IllegalArgumentException, IllegalStateException, IOException
	{
		// Id, Name, Type and Weight are required: a missing one makes getNamedItem return null so
		// the chained getNodeValue throws, and non-numeric text throws NumberFormatException.
		mId = Integer.parseInt(attribs.getNamedItem("Id").getNodeValue());
		mName = attribs.getNamedItem("Name").getNodeValue();
		mType = Short.parseShort(attribs.getNamedItem("Type").getNodeValue());
		mWeight = Integer.parseInt(attribs.getNamedItem("Weight").getNodeValue());
		
		//alignment is optional
		Node attrValue = attribs.getNamedItem("Alignment");
		// An absent optional attribute leaves the field unchanged, which on a new object means
		// center alignment, no summaries and date-only format.
		if (attrValue != null)
		mAlignment = Short.parseShort(attrValue.getNodeValue());
		
		//summaries is optional
		attrValue = attribs.getNamedItem("Summaries");
		if (attrValue != null)
		mSummaries = Integer.parseInt(attrValue.getNodeValue());

		//DateFormat is optional
		attrValue = attribs.getNamedItem("DateFormat");
		if (attrValue != null)
		mDateFormat = Short.parseShort(attrValue.getNodeValue());
	}
}
