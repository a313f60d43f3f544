/*
 * Drives the options menu and the context menus of a tree-shaped list screen, and applies their
 * results to the ListNode tree held by mBuilder. Add and edit actions store the target row in
 * mActiveView and a scratch ListItem in the shared static mEditData, then start an editor activity
 * with a request code. onActivityResult sends each OK result to a callback that reads the node
 * from mActiveView's tag, copies mEditData into the tree and asks the builder to insert or refresh
 * row views. Move, delete, demote, promote and move-to-category actions change the tree directly
 * and then rebuild the views. Subclasses decide what each context menu entry on the title,
 * category or item rows does.
 */
package com.dordeto.ListProLite.ViewHandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.dordeto.ListProLite.Builder.ListItemBuilder;
import com.dordeto.ListProLite.CreateListActivity;
import com.dordeto.ListProLite.CreateListItemActivity;
import com.dordeto.ListProLite.DbAdapter.ListWizardDbAdapter;
import com.dordeto.ListProLite.R;
import com.dordeto.ListProLite.TreeData.ListItem;
import com.dordeto.ListProLite.TreeData.ListNode;
import com.dordeto.ListProLite.TreeData.ListTypeFactory;
import com.dordeto.ListProLite.Utility.ListCategoryOptionsDlg;
import com.dordeto.ListProLite.Utility.OptionsDlg;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses must implement the three per-type context handlers, which onContextItemSelected picks
 * by the selected node's type.
 */
public abstract class ListItemMenuHandler extends BaseViewMenuHandler
{
    // Context menu ids, grouped by the type of the selected view
    
    public static final int TITLE_SELECTALL_ID = 2;
    /**
     * Context ids fall in separate ranges: title 2 to 9, category 21 to 28, item 41 to 47.
     */
    public static final int TITLE_DESELECTALL_ID = 3;
    public static final int TITLE_SHOWUNSELECTED_ID = 4;
    public static final int TITLE_EXPANDALL_ID = 5;
    public static final int TITLE_COLLAPSEALL_ID = 6;
    public static final int TITLE_ADDCATEGORY_ID = 7;
    public static final int TITLE_ADDITEM_ID = 8;
    public static final int TITLE_DELETECHECKEDITEM_ID = 9;
    
    public static final int CATEGORY_EDIT_ID = 21;
    public static final int CATEGORY_ADDSUBCATEGORY_ID = 22;
    public static final int CATEGORY_ADDITEM_ID = 23;
    public static final int CATEGORY_DELETE_ID = 24;
    // sort
    public static final int CATEGORY_MOVEUP_ID = 25;
    public static final int CATEGORY_MOVEDOWN_ID = 26;
    public static final int CATEGORY_DEMOTETOITEM_ID = 27;
    public static final int CATEGORY_MOVETOCATEGORY_ID = 28;
    
    public static final int ITEM_EDIT_ID = 41;
    public static final int ITEM_DELETE_ID = 42;
    // sort
    public static final int ITEM_MOVEUP_ID = 43;
    public static final int ITEM_MOVEDOWN_ID = 44;
    public static final int ITEM_PROMOTETOCATEGORY_ID = 45;
    public static final int ITEM_MOVETOCATEGORY_ID = 46;
    public static final int ITEM_INSERT_ID = 47;

    // Options menu 
    public static final int OPTIONS_EDITMODE = 1;
    public static final int OPTIONS_ADDITEM = 2;
    public static final int OPTIONS_ADDCATEGORY = 3;
    
 // static for host all the context menu information for the current selected dialog.
    public static ListItem mEditData = null;
	
    /**
     * Owns the root ListNode, the list data and the row views that the handlers here read and
     * rebuild.
     */
    protected ListItemBuilder mBuilder = null;
    public boolean mEditMode;
    
    /**
     * Stays null until onCreateOptionsMenu runs, so setEditModeMenuText does nothing before then.
     */
    private MenuItem mEditModeMenu = null;     
    
    public ListItemMenuHandler(ListItemBuilder builder, Activity parentActivity, ListWizardDbAdapter dbHelper) 
    {
    	super(parentActivity, dbHelper);
    	mBuilder = builder;
    	mEditMode = false;
    }
    
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult;
     * LIST_ITEM_EDIT and LIST_CATEGORY_EDIT both lead to onEditDetailItemCallback.
     */
    public static final int LIST_ITEM_NEW = 0;
    public static final int LIST_ITEM_EDIT= 1;
    public static final int LIST_CATEGORY_NEW = 2;
    public static final int LIST_CATEGORY_EDIT = 3;
    public static final int LIST_EDIT = 4;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) 
    {
    	// Every callback reads its target node from mActiveView's tag, so with no active view
    	// there is nothing to update.
    	if (mActiveView == null)
    		return; 
    	
    	// A cancelled editor leaves the tree unchanged, and mEditData keeps its scratch values.
    	if(resultCode != Activity.RESULT_OK)
    	{
    		return;
    	}
    	
    	switch(requestCode) 
    	{
    		case LIST_ITEM_NEW:
    			onAddItemCallback();
    			break;
    		case LIST_ITEM_EDIT:
    			onEditDetailItemCallback();
    			break;
    		case LIST_CATEGORY_NEW:
    			onAddCategoryCallback();
    			break;
    		case LIST_CATEGORY_EDIT:
    			onEditDetailItemCallback();
    			break;
    		// onEditTitleCallback has an empty body, so an OK from the list editor changes nothing
    		// here.
    		case LIST_EDIT:
    			onEditTitleCallback();
    			break;
    	}
    }
    
    public void RegisterContextMenu(View vwItem)
    {
    	// The view's tag must be a ListNode, because both the tap handler and
    	// onContextItemSelected cast it.
    	mParentActivity.registerForContextMenu(vwItem);
      	vwItem.setOnClickListener(new View.OnClickListener()
      	{
			@Override
			public void onClick(View v) 
			{
    	      	ListNode node = (ListNode)v.getTag();
    	        // A tap on a category or an item opens the same editor; a tap on a root row does
    	        // nothing.
    	        switch(node.getData().mType)
    	    	{
    	    		case ListItem.NODETYPE_CATEGORY: // category
    	    			editDetailItem(node);
    	    			break;
    	    		case ListItem.NODETYPE_ITEM: // item
    	    			editDetailItem(node);
    	    			break;
    	    	}
			}      		
      	});
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        menu.add(0, OPTIONS_ADDITEM, 0, R.string.checklistitem_additemlast);
        // Order 2 puts the edit mode entry after the add item entry, which has order 0.
        menu.add(0, OPTIONS_EDITMODE, 2, mEditMode? R.string.checklist_detail_exiteditmode: R.string.checklist_detail_entereditmode);        
        // Kept so setEditModeMenuText can retitle the item after the mode changes.
        mEditModeMenu = menu.findItem(OPTIONS_EDITMODE);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) 
    {
        switch (item.getItemId())
        {
            case OPTIONS_ADDITEM:
            	// toggleEditMode is called only when edit mode is off. This ensures
            	// adding always ends up in edit mode.
            	if (!mEditMode)
            		toggleEditMode();
            	// The new item becomes a child of the root node.
            	addItem(mBuilder.mRootNode);        
                return true;
            case OPTIONS_ADDCATEGORY:
            	if (!mEditMode)
            		toggleEditMode();
            	addCategory(mBuilder.mRootNode);        
                return true;
            case OPTIONS_EDITMODE:
            	toggleEditMode();
            	return true;                
        }
        // Returning false for an unknown id lets the caller handle that item.
        return false;        
    }   
    
	public void toggleEditMode()
	{
        // Toggles only. The menu title is refreshed separately through setEditModeMenuText.
        mEditMode = !mEditMode;
        // The builder applies the new mode to every row, starting at the root.
        mBuilder.setViewEditMode(mBuilder.mRootNode, mEditMode);
	}
	
	public void setEditModeMenuText()
	{
		if (mEditModeMenu != null)
			mEditModeMenu.setTitle(mEditMode? R.string.checklist_detail_exiteditmode: R.string.checklist_detail_entereditmode);
	}
	
    @Override
    public boolean onContextItemSelected(MenuItem item) 
    {
    	if (mActiveView == null)
    		return false;
    	
    	ListNode node = (ListNode)mActiveView.getTag();
        
        // A node whose type matches none of the three branches is ignored, yet the method still
        // returns true.
        if (node.getData().mType == ListItem.NODETYPE_ROOT) // title / sub total
        {
    		onTitleContextItemSelected(item, node);
        }
        else if (node.getData().mType == ListItem.NODETYPE_CATEGORY) // category
        {
    		onCategoryContextItemSelected(item, node);
        }
    	else if (node.getData().mType == ListItem.NODETYPE_ITEM) // item
    	{
    		onItemContextItemSelected(item, node);
    	}
    	return true;
    }    
    
    protected abstract void onTitleContextItemSelected(MenuItem item, ListNode node);
    
    protected abstract void onCategoryContextItemSelected(MenuItem item, ListNode node);
    
    protected abstract void onItemContextItemSelected(MenuItem item, ListNode node);
    
    protected void addCategory(ListNode node)
    {
    	// mActiveView holds the parent's view so that onAddCategoryCallback can find the parent
    	// through its tag.
    	mActiveView = node.data.mView;
    	// A fresh item of the list's own type, marked as a category, gives the editor blank
    	// starting values.
    	mEditData = ListTypeFactory.createListItem(mBuilder.getListData().mType);
    	mEditData.mType = ListItem.NODETYPE_CATEGORY; // category
    	Intent i = new Intent(mParentActivity, CreateListItemActivity.class);
    	mParentActivity.startActivityForResult(i, LIST_CATEGORY_NEW);    
    }
    
    private void onAddCategoryCallback()
    {
    	// node is the parent chosen in addCategory, not the new category.
    	ListNode node = (ListNode)mActiveView.getTag();
    	// create a new ListNode
    	ListNode newNode = new ListNode(ListItem.NODETYPE_CATEGORY, mBuilder.getListData().mType);
    	newNode.data.copy(mEditData);
    	// addChildrenNode returns the node whose row the new one follows; if that node is the
    	// root, null is passed instead of the root's view.
    	ListNode nodeInsertAfter = node.addChildrenNode(newNode, false);
    	mBuilder.addCategoryAfterView(nodeInsertAfter.getData().mType == ListItem.NODETYPE_ROOT? null: nodeInsertAfter.getData().mView, newNode, newNode.getNestedLevel());	
    }
    
    protected void addItem(ListNode node)
    {
    	mActiveView = node.data.mView; // this is to save mActiveView on creating new list item. do not remove
    	// this is dummy data to hold the initial value in creating an item.
    	
    	mEditData = ListTypeFactory.createListItem(mBuilder.getListData().mType);
    	mEditData.mType = ListItem.NODETYPE_ITEM; // item
    	Intent i = new Intent(mParentActivity, CreateListItemActivity.class);
    	mParentActivity.startActivityForResult(i, LIST_ITEM_NEW);    
    }
    
    protected void onAddItemCallback()
    {
    	// Guards against a result that arrives with no stored row or scratch data.
    	if (mActiveView == null || mEditData == null)
    		return;
    	
    	ListNode node = (ListNode)mActiveView.getTag();
    	// create a new ListNode
    	ListNode newNode = new ListNode(ListItem.NODETYPE_ITEM, mBuilder.getListData().mType);
    	newNode.data.copy(mEditData);
    	ListNode nodeInsertAfter = node.addChildrenNode(newNode, false);
    	mBuilder.addItemAfterView(nodeInsertAfter.getData().mType == ListItem.NODETYPE_ROOT? null: nodeInsertAfter.getData().mView, newNode, newNode.getNestedLevel());	
    }    
    
    private void editTitleItem(ListNode node)
    {
    	// launch edit of all the edit data..
    	// 1. all the basic data
    	// 2. All the item definition.
    	Intent i = new Intent(mParentActivity, CreateListActivity.class);
    	// The editor gets the list's id under the key "_id".
    	i.putExtra("_id", mBuilder.getListData().mListId);
    	mParentActivity.startActivityForResult(i, LIST_EDIT);    
    }
    
    private void onEditTitleCallback()
    {
    	
    }
    
    /**
     * The editor works on a copy in mEditData, so the real node changes only when the result is
     * OK.
     */
    protected void editDetailItem(ListNode node)
    {
    	mActiveView = node.getData().mView; // this is to save mActiveView on editing list item. do not remove
    	// this is dummy data to hold the individual value.
    	mEditData = ListTypeFactory.createListItem(mBuilder.getListData().mType);
    	mEditData.copy(node.getData());
    	
    	Intent i = new Intent(mParentActivity, CreateListItemActivity.class);
    	// Activity returns an result if called with subactivity
    	mParentActivity.startActivityForResult(i, LIST_ITEM_EDIT);    
    }
    
    private void onEditDetailItemCallback()
    {
    	if (mActiveView == null || mEditData == null)
    		return;
    	ListNode node = (ListNode)mActiveView.getTag();
    	// update the node and the view...
    	node.data.copy(mEditData);
    	// Categories and items have different row layouts, so each type is refreshed by its own
    	// builder method.
    	if (node.getData().mType == ListItem.NODETYPE_CATEGORY) // category
    		mBuilder.updateCategoryView(node);
    	else
    		mBuilder.updateItemView(node);
    }
    
    // delete a given Node.
    protected void deleteNode(ListNode node)
    {
    	// This only asks for confirmation; OK calls deleteNodeFromList, and Cancel leaves the tree
    	// unchanged. For a category the message warns that everything under it goes too.
    	if (node == null)
    		return;
    	AlertDialog dlgConfirm = new AlertDialog.Builder(mParentActivity).create();
    	dlgConfirm.setTitle(node.getData().mType == ListItem.NODETYPE_CATEGORY? "Delete category": "Delete item");
    	dlgConfirm.setMessage(node.getData().mType == ListItem.NODETYPE_CATEGORY? "Are you sure you want to delete the category? All categories and items under it will also be deleted.": "Are you sure you want to delete the item?");
    	dlgConfirm.setButton("OK", new DialogInterface.OnClickListener()
    	{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				deleteNodeFromList(node);
			}
        });
    	dlgConfirm.setButton2("Cancel", new DialogInterface.OnClickListener()
    	{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				// just return
			}
        });
    	dlgConfirm.show();	
    }
    
    protected void moveNode(ListNode node, boolean bIsUp)
    {
    	if (node == null)
    		return;
    	// The node reorders itself among its siblings; the views are rebuilt afterwards with edit
    	// mode off.
    	node.moveNode(bIsUp);
    	// The node is moved, rebuild SHOULD BE NON EDIT MODE
    	mBuilder.rebuildViews(false);	
    }
    
    protected void deleteNodeFromList(ListNode node)
    {
    	// The row view is removed first, while the node is still attached to the tree.
    	mBuilder.RemoveView(node);
    	ListNode nodeParent = (ListNode)node.parent;
    	if (node.parent != null)
    		node.parent.children.remove(node);
    	// Parent totals are updated after the node is detached, and the list's checked and
    	// checkable counts are then recounted from the root, so the removed subtree no longer
    	// counts.
    	nodeParent.updateParentTotalAfterDelete();    
    	mBuilder.getListData().mTotalCheckedItem = mBuilder.mRootNode.getTotalCheckedItem();
        mBuilder.getListData().mTotalItem = mBuilder.mRootNode.getTotalCheckableItem();
    	mBuilder.mTotalButtonData.setButtonState();    	
    	// Remaining rows are rebuilt so bullet numbers, bullet-list labels and category check
    	// states follow the deletion.
    	mBuilder.rebuildViews(true);
    }

    protected void demoteCategoryToItem(ListNode node)
    {
    	// The node changes type in place, so its row must be rebuilt with the other layout.
    	node.demoteNodeToItem();
    	// node is changed, rebuild, likely AN EDIT MODE
    	mBuilder.rebuildViews(true);
    }
    
    protected void promoteItemToCategory(ListNode node)
    {
    	node.promoteNodeToCategory();
    	
    	// node is changed, rebuild, likely an EDIT MODE
    	mBuilder.rebuildViews(true);
    }
    
    protected void moveToCategory(ListNode node)
    {
    	// it needs to start from the root node.
    	List<ListNode> catNodeList = new ArrayList<ListNode>();
    	// The root is offered as a target only when the node is not already a direct child of it.
    	if (node.parent.data.mType != ListItem.NODETYPE_ROOT)
    		catNodeList.add(mBuilder.mRootNode);
    	mBuilder.mRootNode.getAllCategoryNode(catNodeList, node);
    	// With no possible target category, no dialog is shown.
    	if (catNodeList.size() == 0)
    		return;
        ListCategoryOptionsDlg dialog = new ListCategoryOptionsDlg(mParentActivity, catNodeList.toArray(), new OnCategoryOptionSelectedListener());
        dialog.show();   	
    }
    
    /**
     * Receives the category picked in the dialog and moves the active node there.
     */
    private class OnCategoryOptionSelectedListener implements OptionsDlg.OptionSelectedListener
    {
		@Override
		public void onOptionSelected(Object obj) 
		{
			moveToNode((ListNode)obj);
		}    	
    }
    
    private void moveToNode(ListNode nodeDes)
    {
    	// 1) remove from the previous parent, 2) add it to the new parent
    	// after complete, rebuild the whole thing...
    	ListNode node = (ListNode)mActiveView.getTag();
    	if (node == null)
    		return;
    	if (node.parent != null)
    		node.parent.children.remove(node);
    	// The node is appended as the destination's last child, and its parent link is then reset
    	// to match.
    	nodeDes.children.add(node);
    	node.parent = nodeDes;
    	mBuilder.rebuildViews(true);
    }
}
