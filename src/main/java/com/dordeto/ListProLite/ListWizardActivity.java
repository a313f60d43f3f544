/*
 * Starts the app on a dashboard of lists. It opens the process-wide database adapter once, loads
 * settings and categories from it, and builds the dashboard through a view builder that also
 * handles menus and activity results. A splash image covers the dashboard for one second, ended by
 * a delayed message to splashHandler. When the app's version code is higher than the one stored in
 * settings, the release notes are shown and the new code is saved, so they appear once per version
 * increase.
 */
package com.dordeto.ListProLite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.dordeto.ListProLite.Builder.BaseViewBuilder;
import com.dordeto.ListProLite.Builder.ListViewGroupBuilder;
import com.dordeto.ListProLite.Data.ListCategoryDataManager;
import com.dordeto.ListProLite.Data.SettingsDataManager;
import com.dordeto.ListProLite.DbAdapter.ListWizardDbAdapter;
import com.dordeto.ListProLite.Help.IAppInfo;
import com.dordeto.ListProLite.Help.ReleaseNotesDlg;

public class ListWizardActivity extends BaseActivity
{
	/**
	 * Message code for splashHandler; SPLASHTIME is the delay in milliseconds.
	 */
	private static final int STOPSPLASH = 0;
	private static final long SPLASHTIME = 1000;

	/**
	 * The adapter is static so it outlives this activity and is opened only once per process;
	 * ListViewActivity reads it too.
	 */
	public static ListWizardDbAdapter mDbHelper;
	private ImageView mSplashScreen;
	
	private BaseViewBuilder mViewBuilder;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        if(mDbHelper == null)
        {
        	mDbHelper = new ListWizardDbAdapter(this);
        	mDbHelper.open();
        	
        }
        
        // Settings must be loaded before the release-version check below reads mSettingsData.
        SettingsDataManager.getInstance().getDataFromDatabase();
        ListCategoryDataManager.getInstance().getDataFromDatabase();
        
        mViewBuilder = new ListViewGroupBuilder(this, mDbHelper);
        mViewBuilder.initializeViews();
        
		mSplashScreen = (ImageView) findViewById(R.id.app_splashscreen);
		// The dashboard stays hidden until splashHandler receives STOPSPLASH.
		findViewById(R.id.dashboard_layout_main).setVisibility(View.GONE);
		
		// stop the splash after SPLASHTIME milliseconds
		Message msg = new Message();
		msg.what = STOPSPLASH;
		splashHandler.sendMessageDelayed(msg, SPLASHTIME);

        setHelpOnClickHandler();
        
        setAppTitle(R.string.app_title_dashboard);

		// show the release notes once for release version 9
		if(IAppInfo.VERSION_CODE > SettingsDataManager.getInstance().mSettingsData.mReleaseVersion.intValue())
		{
			ReleaseNotesDlg dlgReleaseNotes = new ReleaseNotesDlg(this);
			dlgReleaseNotes.show();

			SettingsDataManager.getInstance().mSettingsData.mReleaseVersion = IAppInfo.VERSION_CODE;
			SettingsDataManager.getInstance().saveDataToDatabase();
		}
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
		// A true from the handler marks the item as consumed; otherwise the default handling runs.
		return	mViewBuilder.getMenuHandler().onMenuItemSelected(item) ? 
				true : super.onMenuItemSelected(featureId, item);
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
		return	mViewBuilder.getMenuHandler().onContextItemSelected(item) ?
				true : super.onContextItemSelected(item);
	}
    
    // [START] splash stuff
	private Handler splashHandler = new Handler()
	{
		// Runs on the thread that created this Handler, here the UI thread, so it can change views
		// directly.
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case STOPSPLASH:
				mSplashScreen.setVisibility(View.GONE);
				findViewById(R.id.dashboard_layout_main).setVisibility(View.VISIBLE);
				break;
			}
			super.handleMessage(msg);
		}
	};
	// [END]
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
    	super.onActivityResult(requestCode, resultCode, intent);
    	
		// Results from activities started by dashboard menu actions are passed to the builder's
		// menu handler.
		mViewBuilder.getMenuHandler().onActivityResult(requestCode, resultCode, intent);
    }
}
