/*
 * Shows the about screen for the lite edition. It fills the product name, the version string and a
 * lite-only note into the settings_about layout, and hides the email row. The release-notes button
 * opens a dialog. The lifecycle overrides only call through to Activity.
 */
package com.dordeto.ListProLite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dordeto.ListProLite.Help.IAppInfo;
import com.dordeto.ListProLite.Help.ReleaseNotesDlg;

public class AboutActivity extends Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
              
        setContentView(R.layout.settings_about);
        
        TextView txtProductName = (TextView) this.findViewById(R.id.app_about_textview_productname);
        txtProductName.setText(R.string.app_about_productnamelite);

        // The version text comes from a static field on IAppInfo, not from the installed package,
        // so the two can differ if that field is not kept in step.
        String strVersion = IAppInfo.VERSION_NUMBER;
        TextView txtVersion = (TextView) this.findViewById(R.id.app_about_textview_version);
        txtVersion.setText(strVersion);

        TextView txtNote = (TextView) this.findViewById(R.id.app_about_textview_note);
        txtNote.setText(R.string.app_about_litenote);    
        
        View vwEmailLayout = this.findViewById(R.id.app_about_layout_email);
        // GONE rather than INVISIBLE, so the hidden email row takes no space in the layout.
        vwEmailLayout.setVisibility(View.GONE);
        
        Button btnReleaseNotes = (Button) this.findViewById(R.id.app_about_button_releasenotes);
        btnReleaseNotes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A new dialog is built on every tap, with this activity as its owner.
				ReleaseNotesDlg dlgReleaseNotes = new ReleaseNotesDlg(AboutActivity.this);
				dlgReleaseNotes.show();				
			}
		});
	}	
	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }	

}
