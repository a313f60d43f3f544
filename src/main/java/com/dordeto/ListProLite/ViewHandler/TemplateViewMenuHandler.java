/*
 * Handles taps and the long-press menu on rows of the template list. RegisterItemContextMenu tags
 * each row with its TemplateData, and every later action reads the template back from the tag of
 * mActiveView. A tap opens the template in ListViewActivity. The context menu offers two actions,
 * and only for non-default templates: creating a list from the template, or deleting it. Creating
 * a list copies the template's fields into a new ListData and saves it through the shared database
 * helper. Deleting asks for confirmation, then refreshes the builder's views. onCreateContextMenu
 * must run before onContextItemSelected, because the chosen action reads the view that it saved.
 */
package com.dordeto.ListProLite.ViewHandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.dordeto.ListProLite.Builder.TemplateViewBuilder;
import com.dordeto.ListProLite.CreateListActivity;
import com.dordeto.ListProLite.Data.ListData;
import com.dordeto.ListProLite.Data.TemplateData;
import com.dordeto.ListProLite.DbAdapter.ListWizardDbAdapter;
import com.dordeto.ListProLite.ListViewActivity;
import com.dordeto.ListProLite.ListWizardActivity;
import com.dordeto.ListProLite.R;
import com.dordeto.ListProLite.Utility.MessageBox;

public class TemplateViewMenuHandler extends BaseViewMenuHandler
{
    private static final int NEWLIST_ID = Menu.FIRST;
    /**
     * These ids start at Menu.FIRST. EDITLIST_ID is also the request code when CreateListActivity
     * is started.
     */
    private static final int EDITLIST_ID = Menu.FIRST + 1;
    private static final int DELETELIST_ID = Menu.FIRST + 2;

    private TemplateViewBuilder mBuilder = null;
    
	public TemplateViewMenuHandler(TemplateViewBuilder builder, Activity parentActivity, ListWizardDbAdapter dbHelper)
	{
		super(parentActivity, dbHelper);
		mBuilder = builder;
	}

	public void RegisterItemContextMenu(View vwItem, final TemplateData dtTemplate)
	{
    	// Add the context menu to the row layout instead of the whole view 
    	View vwRow = vwItem.findViewById(R.id.checklist_listrow);
    	// The template goes on the inner row, not on vwItem. The click listener and
    	// onCreateContextMenu both receive this row, so both can read the template back with
    	// getTag().
    	vwRow.setTag(dtTemplate);
    	vwRow.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v) 
			{
				TemplateData dtTemplate = (TemplateData)v.getTag();
				if (dtTemplate != null)
				{
	    			// Saved before showList, which reads the template from mActiveView rather than
	    			// from v.
	    			mActiveView = v;
					showList();
				}
			}
		});
    	mParentActivity.registerForContextMenu(vwRow);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v) 
	{
		// Save the current active view
		mActiveView = v;
		
		// No null check here, so every view registered for this menu must carry a TemplateData
		// tag, as RegisterItemContextMenu sets.
		TemplateData dtTemplate = (TemplateData)v.getTag();
		menu.setHeaderTitle(R.string.template_contextmenu_title);
		
		// Only non-default templates can create a list
		if (!dtTemplate.mDefault)
			menu.add(Menu.NONE, TemplateViewMenuHandler.NEWLIST_ID, 1, R.string.template_menu_createlist);

		// Default templates cannot be deleted
		if (!dtTemplate.mDefault)
			menu.add(Menu.NONE, TemplateViewMenuHandler.DELETELIST_ID, 1, R.string.template_menu_delete);
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) 
	{
		return false;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		boolean fResult = true;
		switch(item.getItemId())
		{ 
    	case TemplateViewMenuHandler.NEWLIST_ID:
    		createListFromTemplate();
    		break;
    	case TemplateViewMenuHandler.EDITLIST_ID:
    		editList();
    		break;
    	case TemplateViewMenuHandler.DELETELIST_ID:
    		deleteTemplate();
    		break;
	    // Ids not listed above return false.
	    default:
	    	fResult = false;
	    	break;
		}
		return fResult;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		return false;
	}

	private void showList()
	{
		if (mActiveView != null)
		{
			TemplateData dtTemplate = (TemplateData)mActiveView.getTag();
			Intent i = new Intent(mParentActivity, ListViewActivity.class);
			// The template id and ListViewActivity.TEMPLATE_TYPE are sent as extras under the keys
			// "_id" and "Type".
			i.putExtra("_id", dtTemplate.mTemplateId);
			i.putExtra("Type", ListViewActivity.TEMPLATE_TYPE);
			mParentActivity.startActivity(i);
		}
	}
	
	private void createListFromTemplate()
	{
		if (mActiveView != null)
		{
			TemplateData dtTemplate = (TemplateData)mActiveView.getTag();
			
			// Read in the template
			ListWizardActivity.mDbHelper.mDbaTemplate.fetchTemplate(dtTemplate);
			
			// Create a new list
			ListData dtList = new ListData();
			// These fields are read from the same dtTemplate object that was passed to
			// fetchTemplate. Its return value is not used.
			dtList.mTitle = dtTemplate.mTitle;
			dtList.mCategoryId = dtTemplate.mCategoryId;
			dtList.mNote = dtTemplate.mNote;
			dtList.mBulletStyle = dtTemplate.mBulletStyle;
			dtList.mTotalItem = dtTemplate.mTotalItem;
			dtList.mXmlData = dtTemplate.mXmlData;
			ListWizardActivity.mDbHelper.mDbaList.createList(dtList);
			
			// Display message box
			MessageBox.showMessageBox(mParentActivity, R.string.template_msg_createlisttitle, 
					R.string.template_msg_createlist);
		}
	}
	
	private void editList()
	{
		if (mActiveView != null)
		{
			TemplateData dtTemplate = (TemplateData)mActiveView.getTag();
			// Launch the create list activity
			Intent i = new Intent(mParentActivity, CreateListActivity.class);
			i.putExtra("_id", dtTemplate.mTemplateId);
			// onActivityResult in this class does nothing, so any result from this request is
			// ignored.
			mParentActivity.startActivityForResult(i, EDITLIST_ID);
		}
	}
	
	private void deleteTemplate()
	{
		if (mActiveView != null)
		{
			// Declared final so the OK button's listener can capture the template at the moment
			// the dialog is built.
			final TemplateData dtTemplate = (TemplateData)mActiveView.getTag();
			
			AlertDialog dlgDeleteTemplate = new AlertDialog.Builder(mParentActivity).create();
			dlgDeleteTemplate.setTitle(R.string.template_msg_deletetitle); 
			dlgDeleteTemplate.setMessage(mParentActivity.getString(R.string.template_msg_delete));  
			dlgDeleteTemplate.setButton(mParentActivity.getString(R.string.app_ok), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// Runs only when OK is pressed. It deletes the template by id and then asks
					// the builder to refresh its views, so the list reflects the deletion.
					mDbHelper.mDbaTemplate.deleteTemplate(dtTemplate.mTemplateId);
					mBuilder.refreshViews(true);
				}
			});
			dlgDeleteTemplate.setButton2(mParentActivity.getString(R.string.app_cancel), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// Do nothing
				}
			});
			dlgDeleteTemplate.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
	}
}
