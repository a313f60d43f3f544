/*
 * Lists saved templates grouped by category. loadData runs the base load and then reads templates
 * into mTemplateDataMgr, whose category-to-template map drives buildViews. Each category id is
 * looked up in the shared ListCategoryDataManager, and ids it lacks are skipped. Each category
 * gets a header with one row per template. The last row's divider is hidden, and the header is
 * hidden when empty or otherwise shows the template count. refreshViews can reload first, then
 * clears and rebuilds. Each row registers a context menu carrying its template data.
 */
package com.dordeto.ListProLite.Builder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeto.ListProLite.BaseActivity;
import com.dordeto.ListProLite.Data.ListCategoryData;
import com.dordeto.ListProLite.Data.ListCategoryDataManager;
import com.dordeto.ListProLite.Data.TemplateData;
import com.dordeto.ListProLite.Data.TemplateDataManager;
import com.dordeto.ListProLite.DbAdapter.ListWizardDbAdapter;
import com.dordeto.ListProLite.R;
import com.dordeto.ListProLite.ViewHandler.BaseViewMenuHandler;
import com.dordeto.ListProLite.ViewHandler.TemplateViewMenuHandler;

import java.util.List;

public class TemplateViewBuilder extends BaseListViewBuilder {
	private TemplateDataManager mTemplateDataMgr;
	private TemplateViewMenuHandler mMenuHandler;
	
	public TemplateViewBuilder(BaseActivity parentActivity, ListWizardDbAdapter dbHelper)
	{
		super(parentActivity, dbHelper, true);
		
		mParentActivity = parentActivity;
		mDbHelper = dbHelper;
		
		mTemplateDataMgr = new TemplateDataManager();
		
		mMenuHandler = new TemplateViewMenuHandler(this, parentActivity, dbHelper);
	}
	
	@Override
	public BaseViewMenuHandler getMenuHandler() {
		return mMenuHandler;
	}
	
	@Override
	protected void loadData() {
		super.loadData();
		mTemplateDataMgr.getDataFromDatabase(mDbHelper);
	}
	
	/**
	 * Passing false rebuilds from the data already loaded; clearing first stops rows from being
	 * duplicated.
	 */
	public void refreshViews(boolean bLoadData) {
		if (bLoadData) {
			loadData();
		}
		
		mLayoutView.removeAllViews();
		buildViews();
	}
	
	@Override
	protected void buildViews() {
		for (Integer key: mTemplateDataMgr.mCategoryToTemplateMap.keySet()) {
			ListCategoryData catData = ListCategoryDataManager.getInstance().mCategoryList.get(key);
			// Categories missing from the shared category list are skipped, along with their
			// templates.
			if (catData != null) { 
				buildCategoryView(catData.mName, key, mTemplateDataMgr.mCategoryToTemplateMap.get(key));
			}
		}
	}

	private void buildCategoryView(String strCategory, int nCategoryId, List<TemplateData> lstData) {
		View vwCategory = createListHeader(strCategory, nCategoryId, false,false);
		LinearLayout listView = (LinearLayout)vwCategory.findViewById(R.id.checklist_listview);

		// If the header has no list container, nothing is added for that category.
		if (listView != null) { 
			Integer nCountList = 0;
			
			View lastViewItem = null;
			for(TemplateData data: lstData) {
				lastViewItem = createView(listView, data);
				nCountList ++;
			}
			
			if (lastViewItem != null) {
				// hide the divider below the last row
				View divider = lastViewItem.findViewById(R.id.checklist_listrow_divider); 
				divider.setVisibility(View.GONE);
			}
			// hide the category if don't have the item under the category
			if (nCountList == 0) {
				vwCategory.setVisibility(View.GONE);
			} else {
				TextView txtCount =  (TextView)vwCategory.findViewById(R.id.checklist_textview_checklistcount);
				ImageView imgCount =  (ImageView)vwCategory.findViewById(R.id.checklist_imageview_checklistcount);
				txtCount.setVisibility((nCountList != 0)? View.VISIBLE : View.GONE);
				imgCount.setVisibility((nCountList != 0)? View.VISIBLE : View.GONE);
				
				// For example, three templates show "3" beside the category.
				txtCount.setText(nCountList.toString());
			}
		}
	}
	
	private View createView(LinearLayout listView, TemplateData data) {
		View listItem = mInflater.inflate(R.layout.listview_row, null);
		
		// Landscape mode gives rows a different background.
		if (mLandscapeMode)
		{
			listItem.setBackgroundResource(R.drawable.bg_checklist_view_list_item_landscapemode);
		}
		
		// The row is attached before it is filled, and it is returned so the caller can reach the
		// last row's divider.
		listView.addView(listItem);
		
		TextView txtTitle = (TextView)listItem.findViewById(R.id.listrow_textview_title);
		txtTitle.setText(data.mTitle);
		
		View vwTitleLayout = listItem.findViewById(R.id.listrow_layout_title);
		// An empty note hides the layout that holds the note view.
		if (data.mNote.equals("")) {
			vwTitleLayout.setVisibility(View.GONE);
		} else {
			TextView txtNote = (TextView)vwTitleLayout.findViewById(R.id.listrow_textview_note);
			txtNote.setText(data.mNote);
		}
		
		Button btnTotal = (Button)listItem.findViewById(R.id.listrow_button_total);
		// Shows the template's item total; the default template gets a different background.
		btnTotal.setText(Integer.valueOf(data.mTotalItem).toString());
		if (data.mDefault) {
			btnTotal.setBackgroundResource(R.drawable.bg_total_default);
		}							
		// The template data is passed with the row so its context menu acts on that template.
		mMenuHandler.RegisterItemContextMenu(listItem, data);
		return listItem;
	}
}
