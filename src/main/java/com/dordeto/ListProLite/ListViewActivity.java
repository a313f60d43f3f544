/*
 * Shows one list or template: it picks a builder by list type and hands it the layout, data saving
 * and all menu events. The list id and type come from the saved state when the activity is
 * recreated, and otherwise from the launching intent's extras; onSaveInstanceState stores them
 * again. Every builder is given the static database adapter that ListWizardActivity opens, so that
 * activity must already have been created in the process. Data is written back through the builder
 * each time the activity pauses.
 */
package com.dordeto.ListProLite;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.dordeto.ListProLite.Builder.BaseListItemBuilder;
import com.dordeto.ListProLite.Builder.BulletlistItemBuilder;
import com.dordeto.ListProLite.Builder.ChecklistItemBuilder;
import com.dordeto.ListProLite.Builder.SpreadsheetItemBuilder;
import com.dordeto.ListProLite.Data.BaseListData;
import com.dordeto.ListProLite.Builder.TemplateListItemBuilder;

public class ListViewActivity extends BaseActivity
{
	public static final String LISTTYPE_ID = "Type";
	/**
	 * LIST_TYPE and TEMPLATE_TYPE are the values of the int extra under LISTTYPE_ID that separate
	 * a template view from a list view.
	 */
	public static final Integer LIST_TYPE = 0;
	public static final Integer TEMPLATE_TYPE = 1;
	
	private Long mListId;
	private Short mListType;
	private BaseListItemBuilder mViewBuilder;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Restored state takes priority over the intent, so a recreated activity reopens the same
		// list.
		mListId = (savedInstanceState != null) ? savedInstanceState.getLong("_id") : null;
		mListType = (savedInstanceState != null) ? savedInstanceState.getShort(LISTTYPE_ID) : null;
		
		if(mListId == null)
		{
			Bundle extras = getIntent().getExtras();
			mListId = (extras != null) ? extras.getLong("_id") : null;
			mListType = (extras != null) ? extras.getShort(LISTTYPE_ID) : null;
		}
		
		if(mListId != null)
		{
			// 0 = checklist, 1 = bullet list, 2 = spreadsheet; the template screen sends the Integer TEMPLATE_TYPE
			if(getIntent().getIntExtra(LISTTYPE_ID, LIST_TYPE) == TEMPLATE_TYPE)
				mViewBuilder = new TemplateListItemBuilder(this, ListWizardActivity.mDbHelper, mListId);
			else if(mListType.shortValue() == BaseListData.CHECKLIST_TYPE)
				mViewBuilder = new ChecklistItemBuilder(this, ListWizardActivity.mDbHelper, mListId);
			else if(mListType.shortValue() == BaseListData.BULLETLIST_TYPE)
				mViewBuilder = new BulletlistItemBuilder(this, ListWizardActivity.mDbHelper, mListId);
			else if(mListType.shortValue() == BaseListData.SPREADSHEET_TYPE)
				mViewBuilder = new SpreadsheetItemBuilder(this, ListWizardActivity.mDbHelper, mListId);
			
			// The builder creates the screen; the title is then set from the builder's list-type
			// string.
			mViewBuilder.initializeViews();

			setHelpOnClickHandler();
			
			setAppTitle(mViewBuilder.getListTypeResId());
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
	    super.onSaveInstanceState(outState);

	    if(mListId != null)
	    {
	    	outState.putLong("_id", mListId);
	    	// The type is saved with the id so that both are restored together in onCreate.
	    	outState.putShort(LISTTYPE_ID, mListType);
	    }
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// Saving on every pause stores edits before the activity can be stopped or destroyed.
		mViewBuilder.saveData();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);

		mViewBuilder.getMenuHandler().onCreateOptionsMenu(menu);

		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		// Only options-menu selections go to the handler's options code; context-menu ones reach
		// onContextItemSelected through super. The handler's result is ignored here.
		if (featureId == Window.FEATURE_OPTIONS_PANEL)
			mViewBuilder.getMenuHandler().onMenuItemSelected(item);

		return super.onMenuItemSelected(featureId, item);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		mViewBuilder.getMenuHandler().onCreateContextMenu(menu, v);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		mViewBuilder.getMenuHandler().onContextItemSelected(item);

		return super.onContextItemSelected(item);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
		super.onActivityResult(requestCode, resultCode, intent);
		// Results from activities started by menu actions are passed to the same menu handler.
		mViewBuilder.getMenuHandler().onActivityResult(requestCode, resultCode, intent);
    }

}
