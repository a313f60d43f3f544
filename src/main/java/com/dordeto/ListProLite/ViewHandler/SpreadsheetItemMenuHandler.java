package com.dordeto.ListProLite.ViewHandler;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.dordeto.ListProLite.Builder.ListItemBuilder;
import com.dordeto.ListProLite.CreateSpreadSheetItemActivity;
import com.dordeto.ListProLite.DbAdapter.ListWizardDbAdapter;
import com.dordeto.ListProLite.R;
import com.dordeto.ListProLite.TreeData.ListItem;
import com.dordeto.ListProLite.TreeData.ListNode;
import com.dordeto.ListProLite.TreeData.ListTypeFactory;

/**
 * Context menu handler for spreadsheet lists. Adding and editing items both go through
 * CreateSpreadSheetItemActivity instead of an inline editor.
 */
public class SpreadsheetItemMenuHandler extends ListItemMenuHandler
{
	public SpreadsheetItemMenuHandler(ListItemBuilder listBuilder, Activity parentActivity, ListWizardDbAdapter dbHelper)
	{
		super(listBuilder, parentActivity, dbHelper);
		mBuilder = listBuilder;
		mEditMode = false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v) 
	{
		// Save the view that trigger the context menu
		mActiveView = v;
		// In view mode no entries are added, so the menu shows only this header.
		menu.setHeaderTitle(mEditMode ? "Edit options" : "View options");
		
		ListNode node = (ListNode)v.getTag();
		if (node != null)
		{
			switch (node.getData().mType)
			{
			case ListItem.NODETYPE_ITEM:	// Item
				if (mEditMode)
				{
					// These ids (47, 43, 44, 42) must stay in step with the cases in
					// onItemContextItemSelected. The title entry id 8 must match
					// onTitleContextItemSelected.
					menu.add(1, ITEM_INSERT_ID, 1, R.string.checklistitem_item_insert);
					// Move up is offered only when the node is not the first child, and move down
					// only when it is not the last.
					if (!node.isFirstChildren())
						menu.add(1, ITEM_MOVEUP_ID, 2, R.string.checklistitem_moveup);
					if (!node.isLastChildren())
						menu.add(1, ITEM_MOVEDOWN_ID, 2, R.string.checklistitem_movedown);
					menu.add(1, ITEM_DELETE_ID, 3, R.string.checklistitem_item_delete);
				}
				break;
			case ListItem.NODETYPE_ROOT:	// Title
				if (mEditMode)
					menu.add(Menu.NONE, TITLE_ADDITEM_ID, 0, R.string.checklistitem_additemlast);
				break;
			}
		}
	}
	
	@Override
	protected void onTitleContextItemSelected(MenuItem item, ListNode node) 
	{
		switch(item.getItemId())
		{
		case TITLE_ADDITEM_ID:
			addItem(node);
			break;
		}
	}
	
	@Override
	protected void onCategoryContextItemSelected(MenuItem item, ListNode node) 
	{
	}

	@Override
	protected void addItem(ListNode node) 
	{
		// Save the view that trigger the context menu
		mActiveView = node.data.mView; 
		
		// Create a new item for the list type
		mEditData = ListTypeFactory.createListItem(mBuilder.getListData().mType);
		// Forced to 1 so that whatever the factory returns is treated as an item row.
		mEditData.mType = ListItem.NODETYPE_ITEM;
		
		// The column setup is handed over through a static field, not the intent, so it must be
		// set before the activity starts.
		CreateSpreadSheetItemActivity.mSetupData = mBuilder.getListData().mColumnSetupData;
		Intent i = new Intent(mParentActivity, CreateSpreadSheetItemActivity.class);
		// LIST_ITEM_NEW marks an add; editDetailItem uses LIST_ITEM_EDIT.
		mParentActivity.startActivityForResult(i, LIST_ITEM_NEW);
	}

	@Override
	protected void onAddItemCallback() 
	{
		// After return from the create spreadsheet activity
		if ((mActiveView != null) && (mEditData != null))
		{
			// Insert to the right position of the ListNode tree
			ListNode nodeAnchor = (ListNode)mActiveView.getTag();
			ListNode newNode = new ListNode(ListItem.NODETYPE_ITEM, mBuilder.getListData().mType);
			// The new node gets its own copy of the entered data rather than sharing mEditData.
			newNode.data.copy(mEditData);
			
			// When the menu came from a title (type 2), null is passed as the anchor. Otherwise
			// the touched item is the anchor. The returned index places the new view.
			int nIndex = mBuilder.mRootNode.insertChildNode(newNode, (nodeAnchor.data.mType == ListItem.NODETYPE_ROOT) ? null : nodeAnchor);
			// Insert to the right position of the ViewManager
			mBuilder.addItemAfterView(null, newNode, nIndex);
		}
	}

	@Override
	protected void editDetailItem(ListNode node)
	{
		// Save the view that trigger the context menu
		mActiveView = node.data.mView; 
		
		// Make a copy of the current item data
		mEditData = ListTypeFactory.createListItem(mBuilder.getListData().mType);
		// Editing works on a copy, so this method never writes to node.data.
		mEditData.copy(node.data);
		
		// Launch the create item activity
		CreateSpreadSheetItemActivity.mSetupData = mBuilder.getListData().mColumnSetupData;
		Intent i = new Intent(mParentActivity, CreateSpreadSheetItemActivity.class);
		mParentActivity.startActivityForResult(i, LIST_ITEM_EDIT);
	} 

	@Override
	protected void onItemContextItemSelected(MenuItem item, ListNode node) 
	{
		switch(item.getItemId())
		{
		case ITEM_EDIT_ID:
			editDetailItem(node);
			break;
		case ITEM_INSERT_ID:
			addItem(node);
			break;
		case ITEM_DELETE_ID:
			deleteNode(node);
			break;
		case ITEM_MOVEUP_ID:
			moveNode(node, true);
			break;
		case ITEM_MOVEDOWN_ID:
			moveNode(node, false);
			break;
		}
	}
}
