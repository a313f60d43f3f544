/*
 * Builds and handles context menus for a bullet list tree, which has no check state.
 * onCreateContextMenu reads the ListNode stored in the tapped view's tag and adds entries
 * according to the node's type and mEditMode. The three selection overrides then map the chosen
 * item id to tree operations such as addItem, moveNode, moveToCategory and deleteNode. In view
 * mode only the root offers anything (expand and collapse all), while edit mode offers add, move
 * and delete actions.
 */
package com.dordeto.ListProLite.ViewHandler;

import android.app.Activity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.dordeto.ListProLite.Builder.ListItemBuilder;
import com.dordeto.ListProLite.DbAdapter.ListWizardDbAdapter;
import com.dordeto.ListProLite.R;
import com.dordeto.ListProLite.TreeData.ListItem;
import com.dordeto.ListProLite.TreeData.ListNode;

public class BulletlistItemMenuHandler extends ListItemMenuHandler {

	public BulletlistItemMenuHandler(ListItemBuilder builder, Activity activity, ListWizardDbAdapter dbHelper) {
		super(builder, activity, dbHelper);
		// Sets the builder and forces view mode after the superclass constructor runs, so the list
		// always opens read-only whatever the superclass left in these fields.
		mBuilder = builder;
		mEditMode = false;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v) {
		// Keeps the view the menu was opened on, so its target outlives this call.
		mActiveView = v;

		menu.setHeaderTitle(mEditMode ? "Edit options" : "View options");
		
		// The view's tag holds the tree node it displays. A view without a tag gets only the
		// header title and no entries.
		ListNode node = (ListNode)v.getTag();
		
		if (node != null) {
			ListItem listItem = node.getData();
			
			switch(listItem.mType) {
				// Title
				case ListItem.NODETYPE_ROOT:
					if (mEditMode) {
						menu.add(0, TITLE_ADDITEM_ID, 0, R.string.checklistitem_additemlast);
					}
					else {
						// Expand and collapse all are offered only when IsNodeExpandable() is
						// true, so a root with nothing to expand shows an empty view-mode menu.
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
						
						// Move up and move down are offered only when there is a sibling on that
						// side. For example, the first child of a parent gets move down but not
						// move up, and an only child gets neither.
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
					// Items get no entries in view mode. In edit mode they get move and delete
					// entries but no add entry.
					if (mEditMode) {
	
						if (!node.isFirstChildren())
							menu.add(0, ITEM_MOVEUP_ID, 1, R.string.checklistitem_moveup);
						
						if (!node.isLastChildren())
							menu.add(0, ITEM_MOVEDOWN_ID, 1, R.string.checklistitem_movedown);
						
						menu.add(0, ITEM_MOVETOCATEGORY_ID, 1, R.string.checklistitem_movetocategory);
						
						// Delete uses order 3, so it sorts after the move entries, which use order
						// 1.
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
		// Routes root menu ids to tree actions. An id not listed here falls to default and does
		// nothing.
		switch (item.getItemId()) {
		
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
				
			default:
				break;
		}		
	}

	@Override
	protected void onCategoryContextItemSelected(MenuItem item, ListNode node) {
		// Maps each category menu id to its tree operation. Move up and move down share moveNode,
		// and the boolean picks the direction.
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
		// Same routing as for categories, but for item ids. Unknown ids are ignored.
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
}
