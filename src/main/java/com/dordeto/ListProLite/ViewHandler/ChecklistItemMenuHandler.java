package com.dordeto.ListProLite.ViewHandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.dordeto.ListProLite.Builder.ListItemBuilder;
import com.dordeto.ListProLite.DbAdapter.ListWizardDbAdapter;
import com.dordeto.ListProLite.R;
import com.dordeto.ListProLite.TreeData.ListItem;
import com.dordeto.ListProLite.TreeData.ListNode;

/**
 * Checklist handler. Its title menu also offers check/uncheck all, a show-unselected toggle and
 * delete of checked items.
 */
public class ChecklistItemMenuHandler extends ListItemMenuHandler {

	/**
	 * Toggled only by showUnselected. While true, the title menu offers "show all" in place of
	 * "show unselected".
	 */
	private boolean mHideChecked = false;	
	
	public ChecklistItemMenuHandler(ListItemBuilder builder, Activity activity, ListWizardDbAdapter dbHelper) {
		super(builder, activity, dbHelper);
	}
	
	@Override
	public void toggleEditMode() {
		mEditMode = !mEditMode;
		// Entering edit mode while filtered flips the filter off first, so the edit views are set
		// on the unfiltered tree.
		if (mEditMode && mHideChecked)
			showUnselected(mBuilder.mRootNode);
		mBuilder.setViewEditMode(mBuilder.mRootNode, mEditMode);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v) {
		mActiveView = v;

		menu.setHeaderTitle(mEditMode ? "Edit options" : "View Options");
		
		ListNode node = (ListNode)v.getTag();
		
		if (node != null) {
			ListItem listItem = (ListItem)node.getData();
			
			switch(listItem.mType) {
				// Title
				case 2:
					if (mEditMode) {
						menu.add(0, 8, 0, R.string.checklistitem_additemlast);
						menu.add(0, 9, 2, R.string.checklistitem_deletecheckeditem);
					}
					else {
						menu.add(0, 2, 0, R.string.checklistitem_title_selectall);
						menu.add(0, 3, 1, R.string.checklistitem_title_deselectall);
						// The label follows the current filter state, so the same id 4 switches
						// the filter on and off.
						menu.add(1, 4, 2, mHideChecked ? R.string.checklistitem_title_showall : R.string.checklistitem_title_showunselected);
						
						if (node.IsNodeExpandable()) {
							menu.add(2, 5, 3, R.string.checklistitem_title_expandall);
							menu.add(2, 6, 4, R.string.checklistitem_title_collapseall);
						}
						
					}
					break;
				// Category
				case 0:
					
					if (mEditMode) {
						
						menu.add(0, 23, 0, R.string.checklistitem_additemlast);
						
						if (!node.isFirstChildren())
							menu.add(0, 25, 1, R.string.checklistitem_moveup);
						
						if (!node.isLastChildren())
							menu.add(0, 26, 1, R.string.checklistitem_movedown);
						
						menu.add(0, 28, 1, R.string.checklistitem_movetocategory);
						
						node.children.size();
						menu.add(0, 24, 3, R.string.checklistitem_category_delete);
							
					}
					
					break;
				// Item
				case 1:
					if (mEditMode) {
	
						if (!node.isFirstChildren())
							menu.add(0, 43, 1, R.string.checklistitem_moveup);
						
						if (!node.isLastChildren())
							menu.add(0, 44, 1, R.string.checklistitem_movedown);
						
						menu.add(0, 46, 1, R.string.checklistitem_movetocategory);
						
						menu.add(1, 42, 3, R.string.checklistitem_item_delete);
					}
					break;
					
				default:
					break;
			}
		}
	}
	
	// Menu action for the title
	@Override
	protected void onTitleContextItemSelected(MenuItem item, ListNode node) {
		switch (item.getItemId()) {
		
			case 2:
				checkAllItems(node, true);
				break;
				
			case 3:
				checkAllItems(node, false);
				break;

			case 4:
				showUnselected(node);
				break;
				
			case 5:
				node.expandNode(true);
				break;
				
			case 6:
				node.expandNode(false);
				break;
				
			case 7:
				addCategory(node);
				break;
				
			case 8:
				addItem(node);
				break;
				
			case 9:
				deleteCheckedNode();
				break;
				
			default:
				break;
		}		
	}
	
	private void checkAllItems(final ListNode node, final boolean bChecked) {
		
		// A null node shows no dialog.
		if ( node != null) {

			AlertDialog dlgConfirm = new AlertDialog.Builder(mParentActivity).create();
			
			dlgConfirm.setTitle(bChecked ? "Check all" : "Uncheck all");
	
			if (bChecked)
				dlgConfirm.setMessage("Are you sure you want to check all items for the List?");
			else
				dlgConfirm.setMessage("Are you sure you want to uncheck all items for the List?");
				
			// Yes: apply the check state to all items
			dlgConfirm.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Runs only on OK. Cancel leaves the check states untouched.
					node.checkChildrenNode(bChecked, mEditMode);
					
					// Update the total items
					mBuilder.getListData().mTotalItem = node.getTotalCheckableItem();
					mBuilder.getListData().mTotalCheckedItem = (bChecked ? mBuilder.getListData().mTotalItem : 0);
					// Refresh the totals button after the counts change.
					mBuilder.mTotalButtonData.setButtonState();
				}
			});
			
			// No: Cancel
			dlgConfirm.setButton2("Cancel", new DialogInterface.OnClickListener() {
				// Cancel needs no action, because AlertDialog buttons dismiss the dialog
				// themselves.
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			
			dlgConfirm.show();
		}
	}	
	
	/**
	 * Each call flips the filter, so two calls restore the previous state.
	 */
	private void showUnselected(ListNode node) {
		mHideChecked = !mHideChecked;
		node.showChildrenNodes(mHideChecked);
	}

	// Menu action for the categories
	@Override
	protected void onCategoryContextItemSelected(MenuItem item, ListNode node) {
		switch (item.getItemId()) {
			case 21:
				editDetailItem(node);
				break;
							
			case 22:		
				addCategory(node);
				break;
			
			case 23:				
				addItem(node);
				break;
				
			case 24:				
				deleteNode(node);
				break;
				
			case 25:				
				moveNode(node, true);
				break;
			
			case 26:				
				moveNode(node, false);
				break;
			
			case 27:				
				demoteCategoryToItem(node);
				break;
				
			case 28:				
				moveToCategory(node);
				break;			
				
			default:
				break;

		}
	}
	
	@Override
	protected void onItemContextItemSelected(MenuItem item, ListNode node) {
		switch (item.getItemId()) {

			case 41:
				editDetailItem(node);
				break;
				
			case 42:				
				deleteNode(node);
				break;
				
			case 43:				
				moveNode(node, true);
				break;
			
			case 44:				
				moveNode(node, false);
				break;
			
			case 46:				
				moveToCategory(node);
				break;
				
			case 45:				
				promoteItemToCategory(node);
				break;				
				
			default:
				break;
		}				
	}

	/**
	 * Deletion is permanent, so it runs only after the user confirms with OK.
	 */
	private void deleteCheckedNode() {
		AlertDialog dlgConfirm = new AlertDialog.Builder(mParentActivity).create();
		
		dlgConfirm.setTitle("Delete checked item(s)");
		
		dlgConfirm.setMessage("This will permanently delete all the checked items from the List. Are you sure you want to continue?");
			
		// Yes: Delete the checked items
		dlgConfirm.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				deleteCheckedNodeFromList();
			}
		});
		
		// No: Cancel
		dlgConfirm.setButton2("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		dlgConfirm.show();		
	}
	
	private void deleteCheckedNodeFromList() {
		mBuilder.mRootNode.deleteCheckedNode();
		// Views are rebuilt because the tree under the root has just changed.
		mBuilder.rebuildViews(true);
	}
}
