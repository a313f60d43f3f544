/*
 * Shows only a template's title bar. loadData fetches the template by its id into mTemplateData
 * and creates a root node of the template's type. Item and category creation return null, and the
 * update, save and edit-menu hooks do nothing, so buildTitleItem is the only part that produces a
 * view. The title shows the template name and its total count, with a different button background
 * when the template is the default. It registers its context menu through the template handler
 * directly, because the RegisterContextMenu override here does nothing.
 */
package com.dordeto.ListProLite.Builder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeto.ListProLite.BaseActivity;
import com.dordeto.ListProLite.Data.TemplateData;
import com.dordeto.ListProLite.DbAdapter.ListWizardDbAdapter;
import com.dordeto.ListProLite.R;
import com.dordeto.ListProLite.TreeData.ListItem;
import com.dordeto.ListProLite.TreeData.ListNode;
import com.dordeto.ListProLite.ViewHandler.BaseViewMenuHandler;
import com.dordeto.ListProLite.ViewHandler.TemplateListItemMenuHandler;

public class TemplateListItemBuilder extends BaseListItemBuilder {
	private TemplateData mTemplateData = null;
	public TemplateListItemMenuHandler mMenuHandler; 
	
	public TemplateListItemBuilder(BaseActivity parentActivity, ListWizardDbAdapter dbHelper, long lTemplateId) {
		super(parentActivity, dbHelper);
		// Only the id is set here; fetchTemplate fills the other fields inside loadData.
		mTemplateData = new TemplateData();
		mTemplateData.mTemplateId = lTemplateId;
		
		mMenuHandler = new TemplateListItemMenuHandler(this, parentActivity, dbHelper);  
	}
	
	@Override
	public BaseViewMenuHandler getMenuHandler() {
		// Returns this class's own template handler.
		return mMenuHandler;
	}
	 
	@Override
	protected void loadData() {
		mDbHelper.mDbaTemplate.fetchTemplate(mTemplateData);
		// The root node takes the template's type, so loadData must run before the root node is
		// used.
		mRootNode = new ListNode(ListItem.NODETYPE_ROOT, mTemplateData.mType);
	}

	@Override
	protected View createCategory(ListNode node, int nNestedLevel) {
		// Do nothing
		return null;
	}

	@Override
	protected View createItem(ListNode node, int nNestedLevel) {
		// Do nothing
		return null;
	}

	@Override
	public int getListTypeResId() {
		return mTemplateData.getListTypeResId();
	}
	
	@Override
	protected void setEditModeMenuText() {
		// Do nothing
	}
	
	@Override
	public void updateItemView(ListNode node) {
		// Do nothing
	}

	@Override
	public void updateCategoryView(ListNode node) {
		// Do nothing
	}
	
	@Override 
	public void saveData() {
		// Do nothing
	}

	@Override
	protected void buildTitleItem() {
		// Relies on the root node's view already holding the title layout.
		View vwTitle = mRootNode.data.mView;
		TextView txtTitle = (TextView)vwTitle.findViewById(R.id.listdetail_textview_title);
		txtTitle.setText(mTemplateData.mTitle);
		
		ImageView imgEditMode =  (ImageView)vwTitle.findViewById(R.id.listdetail_imageview_editmode);
		// The edit-mode icon is hidden for templates.
		imgEditMode.setVisibility(View.GONE);
		
		Button btnTotal = (Button)vwTitle.findViewById(R.id.listdetail_button_total);
		btnTotal.setText(Integer.valueOf(mTemplateData.mTotalItem).toString());
		if (mTemplateData.mDefault) {
			// The default template gets a different total background.
			btnTotal.setBackgroundResource(R.drawable.bg_total_default);
		}								

		View layout = vwTitle.findViewById(R.id.listdetail_layout_title);
		layout.setTag(mRootNode);
		// Registers through mMenuHandler directly, because this class's RegisterContextMenu does
		// nothing.
		mMenuHandler.RegisterContextMenu(layout);
	}
	
	@Override
	protected void RegisterContextMenu(View layout) { 
		// Do nothing
	}
}
