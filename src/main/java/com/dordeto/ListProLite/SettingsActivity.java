/*
 * Builds the settings screen. onCreate loads the settings layout, then wires a click listener onto
 * each row. The category row opens the category setup screen, the backup row (relabelled with
 * upgrade text) runs a database export, and the about and more-apps rows each open their own
 * screen. The restore panel is hidden. Each handler either starts a new activity with an explicit
 * intent or creates a DatabaseManager on the spot, so no state is kept between calls.
 */
package com.dordeto.ListProLite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dordeto.ListProLite.DbAdapter.DatabaseManager;

public class SettingsActivity extends BaseActivity 
{
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);  
        
		// Listeners are attached only after setContentView, since findViewById finds nothing until
		// a layout is set.
		setOnClickHandler();
		setHelpOnClickHandler();
		
		setAppTitle(R.string.app_title_settings);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) 
    {
		super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    }
    
    @Override
    protected void onResume() 
    {
    	super.onResume();
    }
    
    private void setOnClickHandler()
    {
		View layout = findViewById(R.id.settings_layout_categorysetup);
		layout.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View view) 
			{
				showCategoryActivity();
			}
		});

		layout = findViewById(R.id.settings_layout_backup);
		// The backup row's label and description are replaced with the upgrade strings, while its
		// click still calls backupDatabase.
		TextView txtBackup = (TextView)layout.findViewById(R.id.settings_textview_backup);
		txtBackup.setText(R.string.settings_upgrade);
		txtBackup = (TextView)findViewById(R.id.settings_textview_backup_desc);
		txtBackup.setText(R.string.settings_upgrade_desc);
		layout.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View view) 
			{
				backupDatabase();
			}
		});
		// GONE removes the restore panel from layout, so it takes no space on screen.
		findViewById(R.id.settings_layout_restorepanel).setVisibility(View.GONE);
		layout = findViewById(R.id.settings_layout_about);
		layout.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View view) 
			{
				showAboutActivity();
			}
		});

		layout = findViewById(R.id.settings_layout_moreapps);
		layout.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View view) 
			{
				showMoreAppsActivity();
			}
		});
	}
    
    private void showAboutActivity()
    {
    	Intent i = new Intent(this, AboutActivity.class);
	    startActivity(i);
    }    

    private void showMoreAppsActivity()
    {
    	Intent i = new Intent(this, AppListActivity.class);
	    startActivity(i);
    }    

    private void showCategoryActivity()
    {
    	Intent i = new Intent(this, SettingsCategorySetupActivity.class);
	    startActivity(i);
    }    

    private void backupDatabase()
    {
        // A new manager is created for each click, bound to this activity as its context.
        DatabaseManager mgr = new DatabaseManager(this);
        mgr.exportDatabase();
    }

    private void restoreDatabase()
    {
        DatabaseManager mgr = new DatabaseManager(this);
        mgr.importDatabase();
    }
        
}
