/*
 * Abstract base for menu handlers on a list view. It keeps the activity and database adapter
 * passed to the constructor and declares the context-menu, options-menu and activity-result
 * callbacks that each concrete handler must implement.
 */
package com.dordeto.ListProLite.ViewHandler;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.dordeto.ListProLite.DbAdapter.ListWizardDbAdapter;

public abstract class BaseViewMenuHandler {
	protected Activity mParentActivity = null;
	protected ListWizardDbAdapter mDbHelper	= null;
	/**
	 * Subclasses set this to the view whose context menu was opened last. It stays null until the
	 * first context menu is built.
	 */
	protected View mActiveView = null;
	
	public BaseViewMenuHandler(Activity activity, ListWizardDbAdapter dbHelper) {
		mParentActivity = activity;
		mDbHelper = dbHelper;
	}
	
	public abstract void onCreateContextMenu(ContextMenu menu, View v);
	public abstract boolean onContextItemSelected(MenuItem item);
	public abstract boolean onCreateOptionsMenu(Menu menu);
	public abstract boolean onMenuItemSelected(MenuItem item);
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
	
}
