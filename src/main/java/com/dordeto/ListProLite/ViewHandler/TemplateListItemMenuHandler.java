/*
 * Makes template list rows open the item editor when tapped. RegisterContextMenu registers each
 * row with the parent activity for context menus and adds a click listener that reads the row's
 * ListNode from its tag. Category and item nodes both go to editDetailItem, which records the row
 * as mActiveView and starts CreateListItemActivity without asking for a result. The menu callbacks
 * add no entries and handle no selections.
 */
package com.dordeto.ListProLite.ViewHandler;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.dordeto.ListProLite.Builder.TemplateListItemBuilder;
import com.dordeto.ListProLite.CreateListItemActivity;
import com.dordeto.ListProLite.DbAdapter.ListWizardDbAdapter;
import com.dordeto.ListProLite.TreeData.ListItem;
import com.dordeto.ListProLite.TreeData.ListNode;

public class TemplateListItemMenuHandler extends BaseViewMenuHandler 
{
	public static ListItem mEditData = null;
	public boolean mEditMode = true;
	
	public TemplateListItemMenuHandler(TemplateListItemBuilder listBuilder, Activity parentActivity, ListWizardDbAdapter dbHelper) 
	{
		super(parentActivity, dbHelper);
	}

	public void RegisterContextMenu(View vwItem)
	{
		mParentActivity.registerForContextMenu(vwItem);
		vwItem.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The row's tag must already hold a ListNode when it is tapped, because getData()
				// is called on it directly.
				ListNode node = (ListNode)v.getTag();
				switch (node.getData().mType)
				{
				case ListItem.NODETYPE_CATEGORY:
					editDetailItem(node);
					break;
				case ListItem.NODETYPE_ITEM:
					editDetailItem(node);
					break;
				}
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v) {
		
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
	}
	
	private void editDetailItem(ListNode node)
	{
		// Save the view that trigger the context menu
		mActiveView = node.data.mView; 
		
		// Launch the create item activity
		Intent i = new Intent(mParentActivity, CreateListItemActivity.class);
		// startActivity is used instead of startActivityForResult, so the editor sends nothing
		// back to onActivityResult.
		mParentActivity.startActivity(i);
	} 
}
