/*
 * Base for screen builders. The constructor records the activity, the database adapter and the
 * orientation. initializeViews then fixes the build order: loadData, getLayoutViewInformation
 * (which must set mLayoutView and return the root view), buildViews, and finally setContentView.
 * Subclasses fill in these hooks and share the protected fields and the note helper.
 */
package com.dordeto.ListProLite.Builder;

import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordeto.ListProLite.BaseActivity;
import com.dordeto.ListProLite.DbAdapter.ListWizardDbAdapter;
import com.dordeto.ListProLite.R;
import com.dordeto.ListProLite.ViewHandler.BaseViewMenuHandler;

abstract public class BaseViewBuilder {
	protected BaseActivity 		mParentActivity = null;
	protected ListWizardDbAdapter	mDbHelper = null;
	protected LayoutInflater		mInflater = null;
	/**
	 * Container that the row-building methods add to; it is null until getLayoutViewInformation
	 * sets it.
	 */
	protected ViewGroup				mLayoutView = null;
	protected boolean				mLandscapeMode = false;

	public BaseViewBuilder(BaseActivity parentActivity, ListWizardDbAdapter dbHelper) {
		mParentActivity = parentActivity;
		mDbHelper = dbHelper;
		
		// Orientation is worked out once, when the builder is created. For example, a 800x480
		// display gives landscape, while 480x800 does not, and a square display counts as
		// portrait.
		Display d = parentActivity.getWindow().getWindowManager().getDefaultDisplay();
		
		int
			h = d.getHeight(),
			w = d.getWidth();
		
		mLandscapeMode = w > h;
	}
	
	/**
	 * The order matters: buildViews depends on the data from loadData and on mLayoutView from
	 * getLayoutViewInformation. The content view is set only after all rows exist.
	 */
	public void initializeViews() {
		loadData();

		View 
			vwMain = getLayoutViewInformation();

		buildViews();

		mParentActivity.setContentView(vwMain);
	}
	
	protected void loadData() {
		// Subclasses load their data here
	}
	
	/**
	 * Provide menu handler specific to the mode of the list or item
	 */
	public abstract BaseViewMenuHandler getMenuHandler();
	
	/**
	 * Return Layout View information
	 */
	protected abstract View getLayoutViewInformation();
	
	
	/**
	 * Build Views based on given data
	 */
	protected abstract void buildViews();
	
	/**
	 * strNote must be non-null. An empty note hides the whole layout. In the other branch the note
	 * is non-empty, so both the icon and the text end up visible.
	 */
	protected void setItemDetails(View vwLayout, String strNote) {
		if (strNote.equals("")) {
			vwLayout.setVisibility(View.GONE);
		} else {
			vwLayout.setVisibility(View.VISIBLE);
			
			View
				imgNote = vwLayout.findViewById(R.id.listrow_imageview_note);
			
			TextView
				txtNote = (TextView) vwLayout.findViewById(R.id.listrow_textview_note);
			
			imgNote.setVisibility(strNote.equals("") ? View.GONE : View.VISIBLE);
			txtNote.setVisibility(strNote.equals("") ? View.GONE : View.VISIBLE);
			txtNote.setText(strNote);
		}
	}
}
