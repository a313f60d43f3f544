/*
 * Keeps one shared SettingsData, created lazily by getInstance, and moves it between memory and
 * the settings table through ListWizardActivity.mDbHelper, which must be set before either
 * database method runs.
 */
package com.dordeto.ListProLite.Data;

import android.database.Cursor;

import com.dordeto.ListProLite.ListWizardActivity;

public class SettingsDataManager {
	
	private static SettingsDataManager instance = null;
	
	public SettingsData mSettingsData = null;				
	
	protected SettingsDataManager () {
		mSettingsData = new SettingsData();
	}
	
	public static SettingsDataManager getInstance() {
		if (instance == null)
			instance = new SettingsDataManager();
		
		return instance;
	}
	
		
	public void getDataFromDatabase() {
		Cursor cr = ListWizardActivity.mDbHelper.mDbaSettings.fetchSettingsData();
		
		if (cr != null && cr.moveToFirst()) {
			// Only the first row's Data column is read; with no row, the constructor defaults of
			// SettingsData stay in place.
			String strSettingData = cr.getString(cr.getColumnIndex("Data"));
			mSettingsData.readXmlString(strSettingData);
		}
		
		cr.close();
	}
	
	public void saveDataToDatabase() {
		String strSettingData = mSettingsData.writeXmlString();
		ListWizardActivity.mDbHelper.mDbaSettings.updateSettingData(1,strSettingData);
	}
	
	
}
