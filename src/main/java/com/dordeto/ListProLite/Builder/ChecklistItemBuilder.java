/*
 * Shows a checklist as a tree of views: the base builder loads the list and its parsed tree, and
 * this class inflates one row per item or category. Each row and its inner layout carry the
 * ListNode as their tag, and the node keeps its row in mView, so the update methods can refresh
 * the row later without searching for it. Every check button holds a CheckButtonListItemData tag
 * that handles its clicks. setEditMode walks the whole tree and grays the check buttons, while the
 * menu handler's mEditMode sets the look of rows created later.
 */
package com.dordeto.ListProLite.Builder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dordeto.ListProLite.BaseActivity;
import com.dordeto.ListProLite.ButtonData.CategoryExpandCollapseButtonData;
import com.dordeto.ListProLite.ButtonData.CheckButtonListItemData;
import com.dordeto.ListProLite.DbAdapter.ListWizardDbAdapter;
import com.dordeto.ListProLite.R;
import com.dordeto.ListProLite.TreeData.ChecklistItem;
import com.dordeto.ListProLite.TreeData.ListItem;
import com.dordeto.ListProLite.TreeData.ListNode;
import com.dordeto.ListProLite.TreeData.TreeNode;
import com.dordeto.ListProLite.ViewHandler.ChecklistItemMenuHandler;

public class ChecklistItemBuilder extends ListItemBuilder {
	public ChecklistItemBuilder(BaseActivity parentActivity, ListWizardDbAdapter dbHelper, long lListId) {
		super(parentActivity, dbHelper, lListId);
		mMenuHandler = new ChecklistItemMenuHandler(this, parentActivity, dbHelper);
	}

	/**
	 * After the base loads the list record and parses its XML into mRootNode, the root item's
	 * title is overwritten with the list record's title so both show the same name.
	 */
	protected void loadData()
	{
		super.loadData();
		ChecklistItem itemRootNode;
		if (mRootNode.data instanceof ChecklistItem){
			itemRootNode = (ChecklistItem)mRootNode.data;
			itemRootNode.mTitle = mListData.mTitle;
		}
	}

	@Override
	public void addItemAfterView(View vwInsertAfter, ListNode node, int nNestedLevel) 
	{
		View vwItem = createItem(node, nNestedLevel);
		// With no anchor view the index stays -1, so the row goes in at position 0; an anchor at
		// child index 3 puts the new row at index 4.
		int nIndex = -1;
		if (vwInsertAfter !=null) {
			nIndex = mLayoutView.indexOfChild(vwInsertAfter);
        }
		mLayoutView.addView(vwItem, nIndex + 1);
		
		// The new item is counted here by hand, and the total button is redrawn to show it.
		mListData.mTotalItem++;
		mTotalButtonData.setButtonState();

		node.checkParentNode(mMenuHandler.mEditMode);

		vwItem.requestFocus();
	}

	protected View createItem(ListNode node, int nNestedLevel) {
		View vwItem = mInflater.inflate(R.layout.checklist_detail_item, null);
		vwItem.setPadding(INDENT_NUMBER * nNestedLevel, PADDING_NUMBER, 0, PADDING_NUMBER);
		vwItem.setTag(node);
        // The node's view reference is set before the type check, so it is assigned even when the
        // method returns null.
        node.getData().mView = vwItem;

        if (!(node.getData() instanceof ChecklistItem))
        	vwItem = null;
        else {
			ChecklistItem item = (ChecklistItem)node.getData();

			setCheckButtonState(node, vwItem);

			TextView txtItem = (TextView) vwItem.findViewById(R.id.checklist_detail_textview_item);
			txtItem.setText(item.mTitle);

			setViewAdditionalInfo(vwItem, item);

			setItemQuantity(vwItem, item.mQuantity, item.mUnit);
			
			// The inner layout also carries the node, because that layout is what gets the context
			// menu and the menu must find its node.
			View layout = vwItem.findViewById(R.id.checklist_detail_layout_item);
			layout.setTag(node);
			RegisterContextMenu(layout);
        }

		return vwItem;
	}

	public void updateItemView(ListNode node) {
        if (node.getData() instanceof ChecklistItem) {
			ChecklistItem item = (ChecklistItem)node.getData();
        	
			// Reuses the row stored by createItem, so the node's view must already be built; the
			// check button is not redrawn here.
			View vwItem = node.data.mView;
			TextView txtItem = (TextView) vwItem.findViewById(R.id.checklist_detail_textview_item);
			txtItem.setText(item.mTitle);

			setViewAdditionalInfo(vwItem, item);
			
			setItemQuantity(vwItem, item.mQuantity, item.mUnit);
        }
	}


	protected View createCategory(ListNode node, int nNestedLevel) {
		View vwCategory = null;
        if (!(node.getData() instanceof ChecklistItem))
        	vwCategory = null;
        else {
			ChecklistItem item  = (ChecklistItem)node.getData();

			vwCategory = mInflater.inflate(R.layout.checklist_detail_category, null);
			// Categories are indented one level less than items at the same nesting level, so a
			// level 1 category gets zero left padding.
			vwCategory.setPadding(INDENT_NUMBER * (nNestedLevel - 1), PADDING_NUMBER, 0, PADDING_NUMBER);
			vwCategory.setTag(node);
			node.getData().mView = vwCategory;

			Button btnExpand = (Button) vwCategory.findViewById(R.id.checklist_detail_button_expand);
			CategoryExpandCollapseButtonData btnExpandData = new CategoryExpandCollapseButtonData(node);
	        btnExpand.setTag(btnExpandData);
	        // The click handler reads its data back from the view tag, so one listener pattern
	        // serves every category's expand button.
	        btnExpand.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CategoryExpandCollapseButtonData btnData = (CategoryExpandCollapseButtonData)view.getTag();
					btnData.OnButtonClicked();
				}
			});


			setCheckButtonState(node, vwCategory);

			TextView txtCategory = (TextView) vwCategory.findViewById(R.id.checklist_detail_textview_category);
			
			// The title is followed by the node's progress string, so it must be rebuilt through
			// updateCategoryView whenever the children's check state changes.
			txtCategory.setText(item.mTitle + " " + node.getProgressString());

			setViewAdditionalInfo(vwCategory, item);
			
			View layout = vwCategory.findViewById(R.id.checklist_detail_layout_category);
			layout.setTag(node);
			RegisterContextMenu(layout);
        }
				
        return vwCategory;
	}

	public void updateCategoryView(ListNode node) {
        if (node.getData() instanceof ChecklistItem) {
			ChecklistItem item = (ChecklistItem)node.getData();
        	
			TextView txtCategory = (TextView) node.data.mView.findViewById(R.id.checklist_detail_textview_category);
			txtCategory.setText(item.mTitle + " " + node.getProgressString());

			setViewAdditionalInfo(node.data.mView, item);
        }
	}


	@Override
	public void setEditMode(ListNode node, boolean bEditMode) {
		if (node.getData() instanceof ChecklistItem) {
			ChecklistItem item = (ChecklistItem)node.getData();

			// Children are visited before the root check, so a root node still passes the edit
			// mode down to all its descendants.
			for(TreeNode<ListItem> childNode : node.getChildren()) {
				setEditMode((ListNode) childNode, bEditMode);
			}

            // Nodes of type 2 have no check button to update
            if (node.data.mType == ListItem.NODETYPE_ROOT)
            	return;

            View vwNode = node.data.mView;
			// Nodes whose rows are not built yet have no view and are skipped.
			if (vwNode != null) {
				Button btnCheck = (Button)vwNode.findViewById(R.id.checklist_detail_button_check);
				setCheckboxEditMode(btnCheck, item.mChecked, bEditMode);
			}
        }
	}

	protected void setCheckboxEditMode(Button btnCheck, boolean bChecked, boolean bEditMode)
	{
		// In edit mode the check button stops taking clicks and shows a grayed drawable for its
		// checked or unchecked state.
		btnCheck.setClickable(!bEditMode);
		if (bEditMode) {
			btnCheck.setBackgroundResource(bChecked ? R.drawable.btn_checked_grayed: R.drawable.btn_unchecked_grayed);
		} else {
			btnCheck.setBackgroundResource(bChecked ? R.drawable.button_checked: R.drawable.button_unchecked);
		}
	}
	private void setCheckButtonState(ListNode node, View vwParent) {
        if (node.getData() instanceof ChecklistItem) {
			ChecklistItem item = (ChecklistItem)node.getData();

			Button btnCheck = (Button)vwParent.findViewById(R.id.checklist_detail_button_check);
			// The item's stored flag is synced from the node's computed state before the button is
			// drawn.
			item.mChecked = node.isChecked();

            CheckButtonListItemData btnData = new CheckButtonListItemData(btnCheck, this, node);
            btnCheck.setTag(btnData);
            btnCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CheckButtonListItemData btnData = (CheckButtonListItemData)view.getTag();
					btnData.OnButtonClicked();
				}
			});

            // New buttons take the current edit mode, so rows added while editing match the rows
            // already grayed.
            setCheckboxEditMode(btnCheck, item.mChecked, mMenuHandler.mEditMode);
        }
	}
}
