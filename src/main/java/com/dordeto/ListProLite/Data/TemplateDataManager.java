/*
 * Reloads all templates from the database and groups them by mCategoryId into lists that keep
 * cursor order.
 */
package com.dordeto.ListProLite.Data;

import android.database.Cursor;

import com.dordeto.ListProLite.DbAdapter.ListWizardDbAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateDataManager {
	public Map<Integer,List<TemplateData>>	mCategoryToTemplateMap;
	
	public TemplateDataManager() {
		mCategoryToTemplateMap = new HashMap<Integer, List<TemplateData>>();
	}
	
	public void getDataFromDatabase(ListWizardDbAdapter dbHelper) {
		// Clearing first means a category left with no templates has no key after a reload, so
		// looking it up returns null rather than an empty list.
		mCategoryToTemplateMap.clear();
		Cursor cr = dbHelper.mDbaTemplate.fetchAllTemplate();
		
		if (cr != null && cr.moveToFirst()) {
			do {
				
				TemplateData data = new TemplateData();
				dbHelper.mDbaTemplate.fillTemplateData(data, cr, false);
				if (mCategoryToTemplateMap.containsKey(data.mCategoryId)) {
					List<TemplateData> lstData = mCategoryToTemplateMap.get(data.mCategoryId);
					lstData.add(data);
				}
				else {
					List<TemplateData> lstData = new ArrayList<TemplateData>();
					lstData.add(data);
					mCategoryToTemplateMap.put(data.mCategoryId, lstData);
				}
					
				
			} while (cr.moveToNext());
		}
		
		cr.close();
	}
}
