/*
 * Shows the template screen by handing view construction to a TemplateViewBuilder built on the
 * shared ListWizardActivity.mDbHelper. Creating and selecting items in both options and context
 * menus is routed to the builder's menu handler. Each selection method returns true when the
 * handler consumed the item, and otherwise falls back to the base class.
 */
package com.dordeto.ListProLite;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.dordeto.ListProLite.Builder.BaseViewBuilder;
import com.dordeto.ListProLite.Builder.TemplateViewBuilder;

public class TemplateViewActivity extends BaseActivity
{
	private BaseViewBuilder mViewBuilder;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);

		mViewBuilder = new TemplateViewBuilder(this, ListWizardActivity.mDbHelper);
		// Views are initialized by the builder, so no setContentView call appears here.
		mViewBuilder.initializeViews();

		setHelpOnClickHandler();
		setAppTitle(R.string.app_title_template);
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
    	// Items the handler does not consume fall through to the base activity.
    	return mViewBuilder.getMenuHandler().onMenuItemSelected(item) ? true : super.onMenuItemSelected(featureId, item);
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
    	return mViewBuilder.getMenuHandler().onContextItemSelected(item) ? true : super.onContextItemSelected(item);
    }
    

}
