package com.dordeto.ListProLite.Data.Spreadsheet;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColumnSummaryValues {
	
	//column summary values
	//***container class for computing column summary values***
	public class SumTypeToViewMap {
		public Integer mSummaryType; //summary type - sum,avg,count,etc
    	public TextView mSummaryView; //summary text view
	}
	public List<SumTypeToViewMap> mSummaryTypeToViewMap;
	/**
	 * Keyed by the row's View, so each list item adds one value and setting it again replaces that
	 * value instead of adding a second one.
	 */
	public Map<View, Double> mViewToValueMap; //map - list view item --> value -- source data for compute summary values
	
	public ColumnSummaryValues() {
		mSummaryTypeToViewMap = new ArrayList<SumTypeToViewMap>();
		mViewToValueMap = new HashMap<View, Double>();
	}
	
	/**
	 * A view already in the map has its earlier value replaced, so repeated calls for the same
	 * item never count twice.
	 */
	public void setViewValue(View vw, double dVal) {
		mViewToValueMap.put(vw, dVal);
	}
	
	public void addSumTypeToViewMap(int nType)  {
		SumTypeToViewMap newItem = new SumTypeToViewMap();
		newItem.mSummaryType = nType;
		newItem.mSummaryView = null;
		mSummaryTypeToViewMap.add(newItem);
	}
	
    /**
     * Returns NaN for an unknown type, and for SUM, AVG, MIN and MAX when no values are set, so an
     * empty column shows a blank summary rather than 0. CNT returns 0 when empty. Example: values
     * 2, 4, 9 give SUM 15, AVG 5, CNT 3, MIN 2, MAX 9.
     */
    public Double getSummaryValue (int nSummaryType) {
    	
    	Double dVal = Double.NaN;
    	switch (nSummaryType) {
    		case ListColumnData.SUMMARYTYPE_AVG:
    		{
    			//compute AVG summary
    			Double dSum = 0.0;
    			for (Double dCurrentVal : mViewToValueMap.values())
    				dSum += dCurrentVal;
    			
    			dVal = (mViewToValueMap.size() > 0) ? dSum / mViewToValueMap.size() : Double.NaN;
    		}
    		break;
    		
    	case ListColumnData.SUMMARYTYPE_CNT:
    		dVal = (double) mViewToValueMap.size();
    		break;
    		
    	case ListColumnData.SUMMARYTYPE_MAX:
    		{
    			//compute Max summary
    			dVal = Double.NaN;
    			for (Double dCurrentVal : mViewToValueMap.values()) {
    				// NaN means "no value seen yet", so the first value seeds the running maximum.
    				if (dVal.isNaN())
    					dVal = dCurrentVal;
    				else if (dCurrentVal > dVal)
    					dVal = dCurrentVal;
    			}
    		}
    		break;
    		
    	case ListColumnData.SUMMARYTYPE_MIN:
    		{
    			//compute Min summary
    			dVal = Double.NaN;
    			for (Double dCurrentVal : mViewToValueMap.values()) {
    				// Same seeding as MAX: the first value becomes the starting minimum.
    				if (dVal.isNaN())
    					dVal = dCurrentVal;
    				else if (dCurrentVal < dVal)
    					dVal = dCurrentVal;
    			}
    		}
    		break;
    		
    	case ListColumnData.SUMMARYTYPE_SUM:
    		{
    			//compute sum summary
    			dVal = Double.NaN;
    			for (Double dCurrentVal : mViewToValueMap.values()) {
    				//for the 1st iteration, set the initial value from the 1st item.
    				//the purpose is to make difference between null/invalid value and 0 value
    				//--when there is no numeric column value, it should be shown as blank summary
    				if (dVal.isNaN())
    					dVal = dCurrentVal;
    				else
    					dVal += dCurrentVal;
    			}
    		}
    		break;
    		
    	default:
    		break;
    	}
    	
    	return dVal;
    }
}
