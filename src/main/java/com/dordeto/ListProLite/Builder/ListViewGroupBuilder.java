/*
 * Builds the dashboard screen: a category chooser popup, a sort button and, for the selected
 * category, one group block per non-empty ListGroupData, each holding one row per list. List data
 * is read from the database into mListDataMgr, then sorted and grouped for mSelectedCategoryId by
 * sortData and drawn by buildViews. Choosing a category or a new sort type calls
 * refreshListView(false), which clears mLayoutView and redraws from the data already loaded
 * without rereading the database. getLayoutViewInformation must run before any build, because it
 * sets mInflater, mLayoutView and the category and sort views that later methods use.
 */
package com.dordeto.ListProLite.Builder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeto.ListProLite.BaseActivity;
import com.dordeto.ListProLite.ButtonData.BaseButtonData;
import com.dordeto.ListProLite.ButtonData.GroupExpandCollapseData;
import com.dordeto.ListProLite.ButtonData.StatusButtonData;
import com.dordeto.ListProLite.ButtonData.TotalButtonData;
import com.dordeto.ListProLite.Data.CategoryListData;
import com.dordeto.ListProLite.Data.ListCategoryDataManager;
import com.dordeto.ListProLite.Data.ListData;
import com.dordeto.ListProLite.Data.ListDataManager;
import com.dordeto.ListProLite.Data.ListGroupData;
import com.dordeto.ListProLite.Data.SettingsDataManager;
import com.dordeto.ListProLite.DbAdapter.ListWizardDbAdapter;
import com.dordeto.ListProLite.R;
import com.dordeto.ListProLite.ViewHandler.BaseViewMenuHandler;
import com.dordeto.ListProLite.ViewHandler.ListViewGroupMenuHandler;

import java.util.List;

public class ListViewGroupBuilder extends BaseListViewBuilder {
	
	/**
	 * Created in the constructor with this builder as its owner; it registers the sort, category
	 * and per-row context menus used below.
	 */
	private ListViewGroupMenuHandler mMenuHandler;
	/**
	 * Starts from the default category in settings; only the category popup's click handler
	 * changes it, and that triggers a redraw.
	 */
	public int mSelectedCategoryId = 0;
	ViewGroup mLayoutCategory = null;
	ViewGroup mLayoutCategoryChooser = null;
	View mCategoryListView = null;
	TextView mCategoryTitle = null;
	ImageView mCategoryIcon = null;
	ImageView mSortIcon = null;
	/**
	 * Compared in sortListView so that picking the current sort type again does nothing.
	 */
	public short mSortType = ListDataManager.SORTTYPE_TYPE;
	/**
	 * Holds the grouped list data and the per-category counts; loadData refills it from the
	 * database.
	 */
	private ListDataManager mListDataMgr = new ListDataManager();

	public ListViewGroupBuilder(BaseActivity parentActivity, ListWizardDbAdapter dbHelper) {
		super(parentActivity, dbHelper, false);
		mMenuHandler = new ListViewGroupMenuHandler(this, parentActivity, dbHelper);
		mSelectedCategoryId = SettingsDataManager.getInstance().mSettingsData.mDefaultCategory;
	}
	
	@Override
	public BaseViewMenuHandler getMenuHandler() {
		return mMenuHandler;
	}

	@Override
	protected void loadData() {
		super.loadData();
		// Runs after the base class load; the sorting and grouping for the current category happen
		// later, in sortData.
		mListDataMgr.getDataFromDatabase(mDbHelper);
	}
	
	@Override
	public View getLayoutViewInformation()
	{
		// Kept in a field because the popup items, group blocks and rows are all inflated from it
		// later.
		mInflater = mParentActivity.getLayoutInflater();
		View vwMain = mInflater.inflate(R.layout.dashboard_view, null);
		mLayoutView = (LinearLayout) vwMain.findViewById(R.id.dashboard_layout_listview);
		mLayoutCategoryChooser = (ViewGroup) vwMain.findViewById(R.id.dashboard_layout_choosecategory);
		mCategoryListView = vwMain.findViewById(R.id.dashboard_scrollview_category);
		mLayoutCategory = (ViewGroup) mCategoryListView.findViewById(R.id.dashboard_layout_category);
		
		// Set Category list view into non-visible state and then register click event
		mCategoryListView.setVisibility(View.GONE);
		// The popup view rides in the chooser's tag so the click handler can reach it from the
		// clicked view alone.
		mLayoutCategoryChooser.setTag(mCategoryListView);
		
		// Init Category Title and Icon
		mCategoryTitle = (TextView) mLayoutCategoryChooser.findViewById(R.id.dashboard_textview_category);
		mCategoryIcon = (ImageView) vwMain.findViewById(R.id.dashboard_imageview_category);
		
		mLayoutCategoryChooser.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The popup items are rebuilt on every click so their counts match the data
				// currently loaded.
				buildCategoryList();
				View v = (View) view.getTag();
				// isShown is true only when the view and all its ancestors are visible, so a shown
				// popup is hidden and any other state makes it visible.
				v.setVisibility(v.isShown() ? View.GONE : View.VISIBLE);
				// Raises the popup above its siblings so it draws over the list layout.
				v.bringToFront();
				
			}
		});
		// Init Sort Icon
		View layoutSort = vwMain.findViewById(R.id.dashboard_layout_sort);
		mSortIcon = (ImageView) layoutSort.findViewById(R.id.dashboard_imageview_sort);
		mMenuHandler.RegisterSortContextMenu(layoutSort);
		
		return vwMain;
	}
	
	private void buildCategoryList()
	{
		// Cleared first; without this each rebuild would append a second copy of every category.
		mLayoutCategory.removeAllViews();
		
		// Items follow the order of mCategoryIdList and skip categories that have no entry in the
		// count map or are marked hidden.
		for (Integer nCategoryId :ListCategoryDataManager.getInstance().mCategoryIdList){			
			if( mListDataMgr.mCategoryToListMap.containsKey(nCategoryId) && ListCategoryDataManager.getInstance().isVisible(nCategoryId) )
			{				
				View vwItem = mInflater.inflate(R.layout.category_list_item, null);			
				
				View layout = vwItem.findViewById(R.id.categorylist_layout_category);
				// The category id stored here is read back by the item's click handler.
				layout.setTag(nCategoryId);
				
				ImageView vwIcon = (ImageView) vwItem.findViewById(R.id.categorylist_imageview_category);
				vwIcon.setImageResource(ListCategoryDataManager.getInstance().getCategoryImageResId(nCategoryId));
				
				TextView vwText = (TextView) vwItem.findViewById(R.id.categorylist_textview_category);
				vwText.setText(ListCategoryDataManager.getInstance().getCategoryName(nCategoryId));
				
				CategoryListData data = mListDataMgr.mCategoryToListMap.get(nCategoryId);
				// Only the types present in the count map are set, so a type missing from the map
				// keeps whatever the item layout shows by default.
				for( short type : data.mListCountMap.keySet())
				{
					setListTypeCount(vwItem, type, data.mListCountMap.get(type));
				}
							
				mLayoutCategory.addView(vwItem);
				
				// Assign Handler
				layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// Rebuilds the popup items before handling the choice; the tag is still
						// read from the clicked view afterwards.
						buildCategoryList();
						// The tag is unboxed to an int, so the ids are compared by value; a redraw
						// without a database reload happens only when a different category is
						// picked.
						if( mSelectedCategoryId != (Integer)view.getTag() )
						{
							mSelectedCategoryId = (Integer)view.getTag();
							refreshListView(false);
						}
						
						// The popup is hidden in both cases, including when the same category is
						// picked again.
						mCategoryListView.setVisibility(View.GONE);
					}
				});
			}
		}		
	}
	
	private void setCategoryView()
	{
		mCategoryTitle.setText(ListCategoryDataManager.getInstance().getCategoryName(mSelectedCategoryId));
		mCategoryIcon.setImageResource(ListCategoryDataManager.getInstance().getCategoryIconResId(mSelectedCategoryId));
		// Registered again on every redraw so the icon's menu acts on the category now selected.
		mMenuHandler.RegisterCategoryContextMenu(mCategoryIcon, mSelectedCategoryId);
		
	}
	
	/**
	 * Pass true to reread the database first; false redraws from the current data with the current
	 * category and sort type.
	 */
	public void refreshListView(boolean bLoadData)
	{
		if( bLoadData )
			loadData();
		
		mLayoutView.removeAllViews();
		buildViews();
	}
	
	public void sortListView(short nSortType)
	{
		if( mSortType != nSortType )
		{
			mSortType = nSortType;
			
			// SORTTYPE_CATEGORY and any other value not listed leave the icon unchanged, but the
			// type is still stored and the view redrawn.
			switch( mSortType ){
			case ListDataManager.SORTTYPE_TYPE:
				mSortIcon.setImageResource(R.drawable.img_sort_type);
				break;
			case ListDataManager.SORTTYPE_TITLE:
				mSortIcon.setImageResource(R.drawable.img_sort_title);
				break;
			case ListDataManager.SORTTYPE_TITLENOHEADING:
				mSortIcon.setImageResource(R.drawable.img_sort_title_noheading);
				break;
			}
			refreshListView(false);
		}
	}
	
	public void updateListProgress(View listItem, ListData data)
	{
		Button btnTotal = (Button) listItem.findViewById(R.id.listrow_button_total);
		// Refreshes only the total button of an existing row, without rebuilding the row.
		TotalButtonData btnTotalData = new TotalButtonData(btnTotal, data);
		btnTotalData.setButtonState();		
	}
	
	@Override
	protected void buildViews()
	{
		setCategoryView();
		
		sortData();
		
		// Always false here, so every group is built expanded.
		boolean bCollapse = false;
		for (ListGroupData displayData : mListDataMgr.mGroupData){
		
			// Ignore group data with no data
			boolean bHasData = false;
			// A group is skipped when every one of its type lists is empty, for example checklist
			// [] and bullet list []; one list in any type is enough to show it.
			for( short type : displayData.mTypeToListDataMap.keySet()){
				if( displayData.mTypeToListDataMap.get(type).size() > 0){
					bHasData = true;
					break;
				}
			}
			
			if( bHasData ){
				buildGroupView(displayData, bCollapse);
			}			
		}
	}
	
	private void sortData(){
		
		// SORTTYPE_CATEGORY uses the same title sort as SORTTYPE_TITLE; a value matched by no case
		// leaves the group data as it was.
		switch( mSortType ){
		case ListDataManager.SORTTYPE_TYPE:
			mListDataMgr.sortDataByType(mSelectedCategoryId);
			break;
		case ListDataManager.SORTTYPE_CATEGORY:
			mListDataMgr.sortDataByTitle(mSelectedCategoryId);
			break;
		case ListDataManager.SORTTYPE_TITLE:
			mListDataMgr.sortDataByTitle(mSelectedCategoryId);
			break;
		case ListDataManager.SORTTYPE_TITLENOHEADING:
			mListDataMgr.sortDataByTitleNoHeading(mSelectedCategoryId);
			break;
		}		
	}
		
	private void buildGroupView(ListGroupData data, boolean bCollapse){
		
		View grpView = buildGroupHeader(data, bCollapse);
		
		LinearLayout listView = (LinearLayout) grpView.findViewById(R.id.listgroup_listview);
		// If the inflated group has no list container, only its header, which is already added, is
		// shown.
		if( listView == null )
			return;
		
		// Create Views
		for (short type : data.mTypeToListDataMap.keySet()){	
			for (ListData listData : data.mTypeToListDataMap.get(type)){
				// The status button is shown only when the category is not set to show its active
				// view.
				createView(listView, listData, !ListCategoryDataManager.getInstance().showActiveView(mSelectedCategoryId));
			}		
		}
	}
	
	private View buildGroupHeader(ListGroupData data, boolean bCollapse)
	{
		View grpView = mInflater.inflate(R.layout.list_groupview, null);			
		// Each group is added as soon as it is inflated, so groups appear in mGroupData order.
		mLayoutView.addView(grpView);

		// setup header layout
		View headerView = grpView.findViewById(R.id.listgroup_layout_header);
		// Set background
		headerView.setBackgroundResource(data.getBackgroundResource());
		
		// setup title
		TextView txtGrpName = (TextView) grpView.findViewById(R.id.listgroup_textview_title);
		txtGrpName.setText(data.mTitle);
		
		//setup divider
		ImageView vwDivider = (ImageView) grpView.findViewById(R.id.listgroup_imageview_divider);
		vwDivider.setImageResource(data.getDividerResource());
		
		// setup expand and collapse
		ImageView btnExpand = (ImageView) headerView.findViewById(R.id.listgroup_imageview_expand);
		GroupExpandCollapseData btnExpandData = new GroupExpandCollapseData(btnExpand, grpView);
		// The header's tag holds the expand/collapse state so the click listener below can toggle
		// it.
		headerView.setTag(btnExpandData);
		// With bCollapse the toggle runs once to collapse the group; otherwise the group stays
		// expanded and shows the collapse icon.
		if( bCollapse )
			btnExpandData.OnButtonClicked();
		else
			btnExpand.setImageResource(R.drawable.img_group_collapse);
		
		// setup on click listener
		headerView.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View view) {
				GroupExpandCollapseData btnData = (GroupExpandCollapseData) view.getTag();
				btnData.OnButtonClicked();					
			}});
		
		// Setup type layout
		for( short type : data.mTypeToListDataMap.keySet()){
			List<ListData> lstData = data.mTypeToListDataMap.get(type);
			Integer nListCount = lstData.size();
			
			// Header counts come from the group's own list sizes, unlike the popup, which uses the
			// category count map.
			setListTypeCount(headerView, type, nListCount);
		}	
		
		return grpView;		
	}
	
	private void setListTypeCount(View vwParent, short type, Integer nListCount)
	{
		TextView txtCount = null;
		ImageView imgCount = null;
		
		switch(type){
		case ListData.CHECKLIST_TYPE:
			txtCount = (TextView) vwParent.findViewById(R.id.listtype_textview_checklistcount);
			imgCount = (ImageView) vwParent.findViewById(R.id.listtype_imageview_checklist);
			break;
		case ListData.BULLETLIST_TYPE:
			txtCount = (TextView) vwParent.findViewById(R.id.listtype_textview_bulletlistcount);
			imgCount = (ImageView) vwParent.findViewById(R.id.listtype_imageview_bulletlist);
			break;
		case ListData.SPREADSHEET_TYPE:
			txtCount = (TextView) vwParent.findViewById(R.id.listtype_textview_spreadsheetcount);
			imgCount = (ImageView) vwParent.findViewById(R.id.listtype_imageview_spreadsheet);
			break;
		}
		// A count of zero hides both the number and its icon; a count of 3 shows both with the
		// text "3".
		txtCount.setVisibility(nListCount != 0 ? View.VISIBLE : View.GONE);
		imgCount.setVisibility(nListCount != 0 ? View.VISIBLE : View.GONE);
		txtCount.setText(nListCount.toString());
		
	}
	
	private View createView(LinearLayout listView, ListData data, boolean bShowStatus)
	{	
		View listItem = mInflater.inflate(R.layout.listview_row, null);		
		// Landscape rows get their own background before the row is added.
		if( mLandscapeMode)
		{
			listItem.setBackgroundResource(R.drawable.bg_checklist_view_list_item_landscapemode);
		}
		listView.addView(listItem);
		
		// Setup 3 main sections of the row
		createTypeLayout(listItem, data);
		createTitleLayout(listItem, data);
				
		// create status button		
		Button btnStatus = (Button) listItem.findViewById(R.id.listrow_button_status);	
		
		if( bShowStatus )
		{
			Button btnTotal = (Button) listItem.findViewById(R.id.listrow_button_total);
			TextView txtTitle = (TextView) listItem.findViewById(R.id.listrow_textview_title);
			// The status data is given the manager, the total button and the title view so that a
			// click can update all of them together.
			StatusButtonData btnStatusData = new StatusButtonData(btnStatus, mListDataMgr, btnTotal, txtTitle, data, mDbHelper);
			btnStatusData.setActiveUI(false);
			
			// Kept in the tag so the shared listener pattern can reach the row's data from the
			// clicked view.
			btnStatus.setTag(btnStatusData);
			btnStatus.setOnClickListener( new View.OnClickListener(){
	
				@Override
				public void onClick(View view) {
					StatusButtonData btnData = (StatusButtonData) view.getTag();
					btnData.OnButtonClicked();
				}
				
			});
		}
		else
		{
			btnStatus.setVisibility(View.GONE);
		}
		
		// Each row gets its own context menu bound to its list data.
		mMenuHandler.RegisterItemContextMenu(listItem, data);
		return listItem;
	}
	
	private void createTypeLayout(View listItem, ListData data)
	{
		// set total
		Button btnTotal = (Button) listItem.findViewById(R.id.listrow_button_total);
		TotalButtonData btnTotalData = new TotalButtonData(btnTotal, data);
		btnTotal.setTag(btnTotalData);
		btnTotalData.setButtonState();
		
		// if it is deleted show it as a non-clickable button
		if(data.mIsDeleted){
			btnTotal.setBackgroundResource(R.drawable.bg_total_disabled);
		} else {
			if( data.mType == ListData.CHECKLIST_TYPE){
				
				btnTotal.setOnClickListener( new View.OnClickListener(){
	
					@Override
					public void onClick(View view) {
						BaseButtonData btnData = (BaseButtonData) view.getTag();
						btnData.onButtonClicked();
					}
					
				});
			}
		}		
	}
	
	private void createTitleLayout(View listItem, ListData data){
		
		TextView txtTitle = (TextView) listItem.findViewById(R.id.listrow_textview_title);
		txtTitle.setText(data.mTitle);
		if( data.mIsDeleted ){
			// Deleted lists have their titles drawn in grey.
			txtTitle.setTextColor( Color.rgb(169,  169,  169));
		}
		
		// Show the note in the title layout
		View vwTitleLayout = listItem.findViewById(R.id.listrow_layout_title);
		// The list's note is shown under the title by the base class helper.
		setItemDetails(vwTitleLayout, data.mNote);
	}
	
	public void emptyDeletedLists()
	{
		// Hands the deleted lists collected by the manager to the database adapter; the view is
		// not redrawn here.
		mDbHelper.mDbaList.deleteLists(mListDataMgr.getDeletedLists());
	}

}
