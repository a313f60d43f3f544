/*
 * Abstract base for screens with a custom title bar. setAppTitle writes a string resource into the
 * title TextView and keeps the text in mTitle. The content view must already hold that TextView
 * when setAppTitle is called.
 */
package com.dordeto.ListProLite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public abstract class BaseActivity extends Activity{
	public String mTitle; //title text shown in the title bar
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}
	
	protected void setHelpOnClickHandler() { }
	
	public void setAppTitle(int nResId) {	
        TextView vwTitle = (TextView) this.findViewById(R.id.app_titlebar_textview_title);
        vwTitle.setText(nResId);
        this.mTitle = (String) vwTitle.getText();
	}
}
