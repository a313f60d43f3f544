/*
 * Base for list detail screens. The list record with its XML is fetched from the database, and the
 * XML is parsed into the mRootNode tree. The tree is later written back as XML with its item
 * totals recounted. The title row gets the list name, a type icon that toggles edit mode, and a
 * total button. Subclasses assign the menu handler and provide item views, category views and item
 * insertion.
 */
package com.dordeto.ListProLite.Builder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeto.ListProLite.BaseActivity;
import com.dordeto.ListProLite.ButtonData.TotalButtonData;
import com.dordeto.ListProLite.Data.ListData;
import com.dordeto.ListProLite.DbAdapter.ListWizardDbAdapter;
import com.dordeto.ListProLite.R;
import com.dordeto.ListProLite.TreeData.ListItem;
import com.dordeto.ListProLite.TreeData.ListNode;
import com.dordeto.ListProLite.TreeData.ListSerializer;
import com.dordeto.ListProLite.ViewHandler.BaseViewMenuHandler;
import com.dordeto.ListProLite.ViewHandler.ListItemMenuHandler;

public abstract class ListItemBuilder extends BaseListItemBuilder {

	/**
	 * Only the list id is set by the constructor; loadData fills the rest from the database.
	 */
	protected ListData mListData = null;

	/**
	 * Null until buildTitleItem creates it, so any call to setButtonState relies on the title row
	 * having been built first.
	 */
	public TotalButtonData mTotalButtonData;
	
	/**
	 * Left unset here; a subclass constructor must assign it, since the context menu, edit mode
	 * and title icon all go through it.
	 */
	public ListItemMenuHandler mMenuHandler;

	public BaseViewMenuHandler getMenuHandler() {
		return mMenuHandler;
	}

	public ListData getListData() {
		return mListData;
	}
	
	public ListItemBuilder(BaseActivity parentActivity, ListWizardDbAdapter dbHelper, long lListId) {
		super(parentActivity, dbHelper);
		
		mListData = new ListData();
		mListData.mListId = lListId;
	}

	public void rebuildViews(boolean bResetCount)
	{
		super.rebuildViews(bResetCount);
		
	    // When asked, both counters are recomputed from the tree, which replaces any counts kept
	    // by hand after inserts.
	    if (bResetCount) {
	    	getListData().mTotalCheckedItem = mRootNode.getTotalCheckedItem();
	    	getListData().mTotalItem = mRootNode.getTotalCheckableItem();
	        mTotalButtonData.setButtonState();
	    }
	}

	protected void loadData()
	{
		// Read from db
		mDbHelper.mDbaList.fetchListWithXmlData(mListData);

		// Parse to TreeNode
		ListSerializer serializer = new ListSerializer(null);
		// The parse uses the list type read from the database along with the XML, so the fetch
		// must come first.
		mRootNode = serializer.readFromXmlString(mListData.mXmlData, mListData.mType);
	}


	protected void RegisterContextMenu(View layout)
    {
    	mMenuHandler.RegisterContextMenu(layout);
    }

	protected void setEditModeMenuText()
	{
		mMenuHandler.setEditModeMenuText();
	}

	public int getListTypeResId()
	{
		return mListData.getListTypeResId();
	}

	public void saveData()
	{
		// From TreeNode to String
		ListSerializer serializer = new ListSerializer(null);
		mListData.mXmlData = serializer.writeToXmlString(mRootNode);
		// The serializer counts items while writing, and its counts replace the cached totals
		// before the record is stored.
		if (serializer.mTotalItem != mListData.mTotalItem)
			mListData.mTotalItem = serializer.mTotalItem;
		if (serializer.mTotalCheckedItem != mListData.mTotalCheckedItem)
			mListData.mTotalCheckedItem = serializer.mTotalCheckedItem;

		
		mDbHelper.mDbaList.updateListXmlData(mListData);
	}

	@Override
	protected void buildViews() {
		super.buildViews();
	}

	@Override
	protected void buildTitleItem() {
		// Reads the root node's view, so the title row must already be inflated and stored on the
		// root.
		View vwTitle = mRootNode.data.mView;
		
	    TextView txtTitle = (TextView)vwTitle.findViewById(R.id.listdetail_textview_title);
	    txtTitle.setText(mListData.mTitle);
	    ImageView vwListType = (ImageView)vwTitle.findViewById(R.id.listdetail_imageview_type);
	    vwListType.setImageResource(mListData.getListTypeImageResId());
	    // The builder is kept as the icon's tag, so a tap on the icon toggles edit mode through
	    // this builder's menu handler.
	    vwListType.setTag(this);
	    vwListType.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				ListItemBuilder builder = (ListItemBuilder)view.getTag();
				builder.mMenuHandler.toggleEditMode();
			}
	    });

	    Button btnTotal = (Button)vwTitle.findViewById(R.id.listdetail_button_total);
        mTotalButtonData = new TotalButtonData(btnTotal, mListData);
        btnTotal.setTag(mTotalButtonData);
        mTotalButtonData.setButtonState();
        btnTotal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TotalButtonData btnData = (TotalButtonData)view.getTag();
				btnData.onButtonClicked();
			}
		});
        
		View layout = vwTitle.findViewById(R.id.listdetail_layout_title);
		// Tagging the title layout with the root lets the context menu act on the whole list.
		layout.setTag(mRootNode);
		mMenuHandler.RegisterContextMenu(layout);
	}

	@Override
	protected void buildCategory(ListNode node, int nNestedLevel) {
		super.buildCategory(node, nNestedLevel);
	}
	

	@Override
	protected View createCategory(ListNode node, int nNestedLevel) {
		// No category view exists at this level; subclasses that show categories override this,
		// and the empty updateCategoryView below.
		return null;
	}
	

	@Override
	public void updateCategoryView(ListNode childNode) {
	}
	
	
	public abstract void addItemAfterView(View vwInsertAfter, ListNode node, int nNestedLevel);
}
