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

/**
 * Bullet list handler. It has no check-state actions, and in view mode only the title offers
 * expand/collapse.
 */
public class BulletlistItemMenuHandler extends ListItemMenuHandler {

	public BulletlistItemMenuHandler(ListItemBuilder builder, Activity activity, ListWizardDbAdapter dbHelper) {
		super(builder, activity, dbHelper);
		mBuilder = builder;
		// The bullet list starts in view mode, so context menus show view options until edit mode
		// is switched on.
		mEditMode = false;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v) {
		mActiveView = v;

		menu.setHeaderTitle(mEditMode ? "Edit options" : "View options");
		
		// Each row view carries its ListNode as its tag. A view without one gets a menu with only
		// the header title.
		ListNode node = (ListNode)v.getTag();
		
		if (node != null) {
			ListItem listItem = (ListItem)node.getData();
			
			// mType codes: 2 is the title, 0 a category and 1 an item. Menu ids added here must
			// match the cases in the matching on...ContextItemSelected method.
			switch(listItem.mType) {
				// Title
				case 2:
					if (mEditMode) {
						menu.add(0, 8, 0, R.string.checklistitem_additemlast);
					}
					else {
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
						
						// Move up is hidden for the first sibling and move down for the last, so
						// the menu never offers a move past either end.
						if (!node.isFirstChildren())
							menu.add(0, 25, 1, R.string.checklistitem_moveup);
						
						if (!node.isLastChildren())
							menu.add(0, 26, 1, R.string.checklistitem_movedown);
						
						menu.add(0, 28, 1, R.string.checklistitem_movetocategory);
						
						node.getChildren().size();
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
		// Title ids 5 to 8. Any other id is ignored.
		switch (item.getItemId()) {
		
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
				
			default:
				break;
		}		
	}

	@Override
	protected void onCategoryContextItemSelected(MenuItem item, ListNode node) {
		// Category ids 21 to 28. Any other id is ignored.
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
		// Item ids 41 to 46. Any other id is ignored.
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
}
