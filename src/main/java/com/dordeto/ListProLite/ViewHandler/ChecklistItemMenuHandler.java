/*
 * Builds and handles context menus for a checklist tree. It adds bulk check, uncheck, hide-checked
 * and delete-checked actions on the root to the add, move and delete actions on categories and
 * items. onCreateContextMenu picks entries from the tapped view's ListNode tag and from mEditMode,
 * and the selection overrides route each id to a tree operation. mHideChecked is shared by the
 * menu label, showUnselected and toggleEditMode, which shows hidden items again before entering
 * edit mode. Bulk check and delete-checked both open a confirmation dialog and change the tree
 * only when OK is pressed.
 */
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

public class ChecklistItemMenuHandler extends ListItemMenuHandler {

	/**
	 * True while checked items are hidden. Each showUnselected call flips it, so it must be
	 * changed only through that method to stay in step with what the tree shows.
	 */
	private boolean mHideChecked = false;	
	
	public ChecklistItemMenuHandler(ListItemBuilder builder, Activity activity, ListWizardDbAdapter dbHelper) {
		super(builder, activity, dbHelper);
	}
	
	@Override
	public void toggleEditMode() {
		mEditMode = !mEditMode;
		// When edit mode is entered while checked items are hidden, showUnselected flips
		// mHideChecked back to false and passes false to showChildrenNodes on the root. This lets
		// edit mode work on the full tree.
		if (mEditMode && mHideChecked)
			showUnselected(mBuilder.mRootNode);
		// Applies the new mode to the whole tree, starting from the root.
		mBuilder.setViewEditMode(mBuilder.mRootNode, mEditMode);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v) {
		mActiveView = v;

		menu.setHeaderTitle(mEditMode ? "Edit options" : "View Options");
		
		ListNode node = (ListNode)v.getTag();
		
		if (node != null) {
			ListItem listItem = node.getData();
			
			switch(listItem.mType) {
				// Title
				case ListItem.NODETYPE_ROOT:
					if (mEditMode) {
						menu.add(0, TITLE_ADDITEM_ID, 0, R.string.checklistitem_additemlast);
						// Delete-checked uses order 2, so it sorts after add item, which uses
						// order 0.
						menu.add(0, TITLE_DELETECHECKEDITEM_ID, 2, R.string.checklistitem_deletecheckeditem);
					}
					else {
						menu.add(0, TITLE_SELECTALL_ID, 0, R.string.checklistitem_title_selectall);
						menu.add(0, TITLE_DESELECTALL_ID, 1, R.string.checklistitem_title_deselectall);
						// One id serves both directions. The label reads show all while checked
						// items are hidden, and the action flips the state either way.
						menu.add(1, TITLE_SHOWUNSELECTED_ID, 2, mHideChecked ? R.string.checklistitem_title_showall : R.string.checklistitem_title_showunselected);
						
						if (node.IsNodeExpandable()) {
							menu.add(2, TITLE_EXPANDALL_ID, 3, R.string.checklistitem_title_expandall);
							menu.add(2, TITLE_COLLAPSEALL_ID, 4, R.string.checklistitem_title_collapseall);
						}
						
					}
					break;
				// Category
				case ListItem.NODETYPE_CATEGORY:
					
					if (mEditMode) {
						
						menu.add(0, CATEGORY_ADDITEM_ID, 0, R.string.checklistitem_additemlast);
						
						if (!node.isFirstChildren())
							menu.add(0, CATEGORY_MOVEUP_ID, 1, R.string.checklistitem_moveup);
						
						if (!node.isLastChildren())
							menu.add(0, CATEGORY_MOVEDOWN_ID, 1, R.string.checklistitem_movedown);
						
						menu.add(0, CATEGORY_MOVETOCATEGORY_ID, 1, R.string.checklistitem_movetocategory);
						
						menu.add(0, CATEGORY_DELETE_ID, 3, R.string.checklistitem_category_delete);
							
					}
					
					break;
				// Item
				case ListItem.NODETYPE_ITEM:
					if (mEditMode) {
	
						if (!node.isFirstChildren())
							menu.add(0, ITEM_MOVEUP_ID, 1, R.string.checklistitem_moveup);
						
						if (!node.isLastChildren())
							menu.add(0, ITEM_MOVEDOWN_ID, 1, R.string.checklistitem_movedown);
						
						menu.add(0, ITEM_MOVETOCATEGORY_ID, 1, R.string.checklistitem_movetocategory);
						
						menu.add(1, ITEM_DELETE_ID, 3, R.string.checklistitem_item_delete);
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
		// Routes root ids from both modes. View mode sends check and visibility actions here, and
		// edit mode sends add and delete-checked.
		switch (item.getItemId()) {
		
			case TITLE_SELECTALL_ID:
				checkAllItems(node, true);
				break;
				
			case TITLE_DESELECTALL_ID:
				checkAllItems(node, false);
				break;

			case TITLE_SHOWUNSELECTED_ID:
				showUnselected(node);
				break;
				
			case TITLE_EXPANDALL_ID:
				node.expandNode(true);
				break;
				
			case TITLE_COLLAPSEALL_ID:
				node.expandNode(false);
				break;
				
			case TITLE_ADDCATEGORY_ID:
				addCategory(node);
				break;
				
			case TITLE_ADDITEM_ID:
				addItem(node);
				break;
				
			case TITLE_DELETECHECKEDITEM_ID:
				deleteCheckedNode();
				break;
				
			default:
				break;
		}		
	}
	
	private void checkAllItems(final ListNode node, final boolean bChecked) {
		
		// A null node opens no dialog at all.
		if ( node != null) {

			// The dialog only asks for confirmation. Nothing changes unless OK is pressed.
			AlertDialog dlgConfirm = new AlertDialog.Builder(mParentActivity).create();
			
			dlgConfirm.setTitle(bChecked ? "Check all" : "Uncheck all");
	
			if (bChecked)
				dlgConfirm.setMessage("Are you sure you want to check all items for the List?");
			else
				dlgConfirm.setMessage("Are you sure you want to uncheck all items for the List?");
				
			// Yes: apply the check state to all items
			dlgConfirm.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The current edit mode is passed along with the check state to the node's
					// recursive check.
					node.checkChildrenNode(bChecked, mEditMode);
					
					// Update the total items
					mBuilder.getListData().mTotalItem = node.getTotalCheckableItem();
					// The totals are recomputed from the node rather than adjusted. After check
					// all, checked equals total (for example 7 of 7); after uncheck all it is 0 of
					// 7.
					mBuilder.getListData().mTotalCheckedItem = (bChecked ? mBuilder.getListData().mTotalItem : 0);
					// Refreshes the totals button from the counts just written.
					mBuilder.mTotalButtonData.setButtonState();
				}
			});
			
			// No: Cancel
			dlgConfirm.setButton2("Cancel", new DialogInterface.OnClickListener() {
				// Cancel leaves the tree as it is, and the dialog closes on the button press.
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			
			dlgConfirm.show();
		}
	}	
	
	/**
	 * This toggles rather than sets, so calling it twice restores the earlier view. The context
	 * menu label follows mHideChecked.
	 */
	private void showUnselected(ListNode node) {
		mHideChecked = !mHideChecked;
		node.showChildrenNodes(mHideChecked);
	}

	// Menu action for the categories
	@Override
	protected void onCategoryContextItemSelected(MenuItem item, ListNode node) {
		// Maps each category id to its tree operation. Move up and move down differ only by the
		// boolean passed to moveNode.
		switch (item.getItemId()) {
			case CATEGORY_EDIT_ID:
				editDetailItem(node);
				break;
							
			case CATEGORY_ADDSUBCATEGORY_ID:		
				addCategory(node);
				break;
			
			case CATEGORY_ADDITEM_ID:				
				addItem(node);
				break;
				
			case CATEGORY_DELETE_ID:				
				deleteNode(node);
				break;
				
			case CATEGORY_MOVEUP_ID:				
				moveNode(node, true);
				break;
			
			case CATEGORY_MOVEDOWN_ID:				
				moveNode(node, false);
				break;
			
			case CATEGORY_DEMOTETOITEM_ID:				
				demoteCategoryToItem(node);
				break;
				
			case CATEGORY_MOVETOCATEGORY_ID:				
				moveToCategory(node);
				break;			
				
			default:
				break;

		}
	}
	
	@Override
	protected void onItemContextItemSelected(MenuItem item, ListNode node) {
		// Item ids use the same operations as categories, plus promoteItemToCategory. Unknown ids
		// are ignored.
		switch (item.getItemId()) {

			case ITEM_EDIT_ID:
				editDetailItem(node);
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
			
			case ITEM_MOVETOCATEGORY_ID:				
				moveToCategory(node);
				break;
				
			case ITEM_PROMOTETOCATEGORY_ID:				
				promoteItemToCategory(node);
				break;				
				
			default:
				break;
		}				
	}

	private void deleteCheckedNode() {
		// Asks for confirmation because the delete is permanent. The work happens in
		// deleteCheckedNodeFromList and only when OK is pressed.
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
		// Checked nodes are removed from the tree under the root first. The views are then rebuilt
		// so the screen matches the new tree.
		mBuilder.mRootNode.deleteCheckedNode();
		mBuilder.rebuildViews(true);
	}
}
