/*
 * Renders a list's detail screen from a tree rooted at mRootNode. getLayoutViewInformation
 * inflates the detail layout, binds the root item's mView to the title area and sets mLayoutView
 * to the row container. buildViews then draws the title and walks the tree depth-first, adding
 * each category row before its descendants, so the flat container order matches a pre-order
 * traversal. Every row is kept in its node's ListItem.mView, which RemoveView, setViewEditMode and
 * the update methods later use to find it. Subclasses supply row creation and the title row.
 */
package com.dordeto.ListProLite.Builder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeto.ListProLite.BaseActivity;
import com.dordeto.ListProLite.DbAdapter.ListWizardDbAdapter;
import com.dordeto.ListProLite.R;
import com.dordeto.ListProLite.TreeData.ListItem;
import com.dordeto.ListProLite.TreeData.ListNode;
import com.dordeto.ListProLite.TreeData.SimpleListItem;
import com.dordeto.ListProLite.TreeData.TreeNode;

abstract public class BaseListItemBuilder extends BaseViewBuilder {

	// Tree Data
	public ListNode	 	mRootNode = null;
	
	/**
	 * Padding in pixels used by subclasses: PADDING_NUMBER is the top and bottom padding of each
	 * row, and INDENT_NUMBER is the left indent per nesting level.
	 */
	final static int PADDING_NUMBER = 2;
	final static int INDENT_NUMBER = 24;
	
	public BaseListItemBuilder(BaseActivity parentActivity, ListWizardDbAdapter dbHelper) {
		super(parentActivity, dbHelper);
	}

	@Override
	public View getLayoutViewInformation() {
		// The inflater is taken here because initializeViews calls this method before buildViews,
		// so the create methods can rely on mInflater being set.
		mInflater = mParentActivity.getLayoutInflater();
		
		View
			vwMain = mInflater.inflate(R.layout.list_detail_view, null);
				
		// mRootNode must already be set, which loadData does before this method in
		// initializeViews. Storing the title view in the root's mView is what lets setViewEditMode
		// find the edit-mode icon later.
		ListItem title = mRootNode.data;
		title.mView = vwMain.findViewById(R.id.listdetail_layout_title);
		
		mLayoutView = (LinearLayout) vwMain.findViewById(R.id.listdetailview_layout_list);
		
		return vwMain;
	}
	
	/**
	 * Save Data including List, Category, Item
	 */
	public void saveData() {
		// Do nothing
	}

	@Override
	protected void buildViews() {
		buildTitleItem();
		
		// Direct children of the root start at nesting level 1, and deeper levels are counted from
		// there.
		for (TreeNode<ListItem> childNode : mRootNode.getChildren()) {
			buildListItem((ListNode) childNode, 1);
		}
	}
	
	/**
	 * Entry point of the recursion: a category row recurses through buildCategory, while an item
	 * row ends the branch.
	 */
	protected void buildListItem(ListNode node, int nNestedLevel) {
		ListItem item = node.getData();
		
		// Type 0 is a category, anything else an item
		if (item.mType == ListItem.NODETYPE_CATEGORY) {
			buildCategory(node, nNestedLevel);
		} else {
			buildItem(node, nNestedLevel);
		}
	}
	
	protected void buildCategory(ListNode node, int nNestedLevel) {
		View vwCategory = createCategory(node, nNestedLevel);
		mLayoutView.addView(vwCategory);
		
		// Children are appended after their category row at one level deeper. For example, a
		// category at level 1 has its children at level 2.
		for (TreeNode<ListItem> childNode : node.getChildren()) {
			buildListItem((ListNode) childNode, nNestedLevel + 1);
		}
	}
	
	public void addCategoryAfterView(View vwInsertAfter, ListNode node, int nNestedLevel) {
		View vwCategory = createCategory(node, nNestedLevel);
		
		// With no anchor the index stays -1, so the row goes in at position 0. With an anchor at
		// index 3, the row goes in at position 4. indexOfChild also returns -1 for a view that is
		// not in the container, which likewise puts the row first.
		int nIndex = -1;
		
		if (vwInsertAfter != null) {
			nIndex = mLayoutView.indexOfChild(vwInsertAfter);
		}
		
		mLayoutView.addView(vwCategory, nIndex + 1);
		vwCategory.requestFocus();
	}
	
	/**
	 * createItem may return null (the bullet-list builder does so for non-bullet data), so a null
	 * row is simply skipped.
	 */
	private void buildItem(ListNode node, int nNestedLevel) {
		View vwItem = createItem(node, nNestedLevel);
		if (vwItem != null) {
			mLayoutView.addView(vwItem);
		}
	}
	
	protected abstract View createCategory(ListNode node, int nNestedLevel);

	// Should be implemented in subclass
	protected abstract View createItem(ListNode node, int nNestedLevel);
	public abstract void updateItemView(ListNode node);
	public abstract void updateCategoryView(ListNode node);
	
	//Should be implemented in subclass
	protected abstract void buildTitleItem();
	protected abstract void RegisterContextMenu(View vwLayout);

	protected abstract void setEditModeMenuText();
	public abstract int getListTypeResId();

	/**
	 * A quantity of "" or "0" hides the whole quantity area. Otherwise it shows, for example, "3
	 * kg", or just "3" when the unit is empty. Both strings must be non-null because equals is
	 * called on them.
	 */
	protected void setItemQuantity(View vwItem, String strQuantity, String strUnit) {
		TextView txtQuantity = (TextView) vwItem.findViewById(R.id.checklist_detail_textview_quantity);
		View layoutQuantity = vwItem.findViewById(R.id.checklist_detail_layout_quantity);
		
		if (strQuantity.equals("") || strQuantity.equals("0")) {
			layoutQuantity.setVisibility(View.GONE);
		} else {
			layoutQuantity.setVisibility(View.VISIBLE);
			txtQuantity.setText(strQuantity + (!strUnit.equals("") ? " " + strUnit : ""));
		}
	}
	
	/**
	 * Subclass should override to set the sub view 
	 * @param vwLayout
	 */
	protected void setViewAdditionalInfo(View vwLayout, SimpleListItem data) {
		// The note is shown in the row's title sub-layout, where setItemDetails hides it if the
		// note is empty.
		View vwLayoutInfo = vwLayout.findViewById(R.id.checklist_layout_title);
		setItemDetails(vwLayoutInfo, data.mNote);
	}
	
	/**
	 * Descendant rows are removed before the node's own row (post-order), and nodes whose mView is
	 * null are skipped. Only views are removed; the tree itself is left unchanged.
	 */
	public void RemoveView(ListNode node) {
		for (TreeNode<ListItem> childNode : node.getChildren()) {
			RemoveView((ListNode)childNode);
		}
		
		if (node.getData().mView != null) {
			mLayoutView.removeView(node.getData().mView);
		}
	}
	
	public void rebuildViews(boolean bResetCount) {
		// Clearing first keeps rows from being duplicated, because buildViews appends every row
		// again, including those built by buildTitleItem.
		mLayoutView.removeAllViews();
		buildViews();
	}
	
	public void setEditMode(ListNode nodeExceptParent, boolean bEditMode) {
		// Need to implement in subclass
	}
	
	/**
	 * The subclass changes row state first, then the menu text is updated, and finally the title
	 * icon is toggled. This needs the root's mView that was set in getLayoutViewInformation.
	 * INVISIBLE rather than GONE keeps the icon's space, so the title does not shift.
	 */
	public void setViewEditMode(ListNode nodeExceptParent, boolean bEditMode) {
		setEditMode(nodeExceptParent, bEditMode);
		setEditModeMenuText();

		// Change the title edit mode icon
		View vwEditMode = mRootNode.getData().mView.findViewById(R.id.listdetail_imageview_editmode);
		vwEditMode.setVisibility(bEditMode ? View.VISIBLE : View.INVISIBLE);
	}
}
