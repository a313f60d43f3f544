/*
 * Shows a release notes dialog with no title bar. Its heading is built from the version text in
 * IAppInfo, and its OK button closes it.
 */
package com.dordeto.ListProLite.Help;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dordeto.ListProLite.R;

public class ReleaseNotesDlg extends Dialog {
	
 	// constructor
    public ReleaseNotesDlg(Activity context) {
        super(context);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws a runtime
        // exception, so this line has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_dialog_releasenotes);
        TextView tv = (TextView) findViewById(R.id.releasenotesdlg_textview_title);
        // With VERSION_NUMBER "1.6" the heading reads "Version 1.6 Release Notes".
        tv.setText("Version " + IAppInfo.VERSION_NUMBER + " Release Notes");
        
        Button btnOK = (Button) findViewById(R.id.contexthelp_button_ok);
        // The handler is an inner class, so its dismiss call closes this dialog.
        btnOK.setOnClickListener(new onOKListener ());
   }
    
    private class onOKListener implements android.view.View.OnClickListener
	{
		public void onClick(View v)
		{
    		dismiss();
		}
	}
    
}
