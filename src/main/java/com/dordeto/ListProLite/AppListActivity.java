package com.dordeto.ListProLite;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppListActivity extends Activity {
	
	private static final String APP_DETAIL_EXPENSESHARELITE = "market://details?id=com.dordeto.ExpenseShareLite";
	private static final String APP_DETAIL_EXPENSESHARE = "market://details?id=com.dordeto.ExpenseShare";
	private static final String APP_DETAIL_LISTPROLITE = "market://details?id=com.dordeto.ListProLite";
	private static final String APP_DETAIL_LISTPRO = "market://details?id=com.dordeto.ListPro";
	private static final String APP_DETAIL_CHECKMARKLITE = "market://details?id=com.dordeto.CheckmarkLite";
	private static final String APP_DETAIL_CHECKMARK = "market://details?id=com.dordeto.Checkmark";
	
	/**
	 * Both fields are null until onCreate sets them, so buildAppListItem must not run before that.
	 */
	private LayoutInflater mInflater = null;
	private LinearLayout mLayout = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.applist);
    	
    	mInflater = this.getLayoutInflater();
    	mLayout = (LinearLayout) this.findViewById(R.id.applist_layout_listview);
    	buildAppList();
    	
    	this.setTitle("List of apps by Sample Studio");
    }    
    
    /**
     * Rows are appended in call order, so the order here is the display order. Each full edition
     * comes before its lite edition and reuses the same image. The boolean alternates true and
     * false, which gives the striping.
     */
    private void buildAppList() {
    	buildAppListItem(R.drawable.img_applist_checkmark, R.string.applist_checkmark_name, R.string.applist_checkmark_desc, 
    			true, APP_DETAIL_CHECKMARK);
    	buildAppListItem(R.drawable.img_applist_checkmark, R.string.applist_checkmarklite_name, R.string.applist_checkmarklite_desc, 
    			false, APP_DETAIL_CHECKMARKLITE);    	

    	buildAppListItem(R.drawable.img_applist_listwizard, R.string.applist_listwizard_name, R.string.applist_listwizard_desc, 
    			true, APP_DETAIL_LISTPRO);    	
    	buildAppListItem(R.drawable.img_applist_listwizard, R.string.applist_listwizardlite_name, R.string.applist_listwizardlite_desc, 
    			false, APP_DETAIL_LISTPROLITE);
    	
    	buildAppListItem(R.drawable.img_applist_expenseshare, R.string.applist_expenseshare_name, R.string.applist_expenseshare_desc, 
    			true, APP_DETAIL_EXPENSESHARE);    	
    	buildAppListItem(R.drawable.img_applist_expenseshare, R.string.applist_expensesharelite_name, R.string.applist_expensesharelite_desc, 
    			false, APP_DETAIL_EXPENSESHARELITE);
	}

	/**
	 * Inflates one row, fills it from the three resource ids and appends it to mLayout.
	 * strMarketDetail is final so the click listener can capture it. A null root means the row's
	 * own layout_* attributes are not applied, and addView then gives it default LinearLayout
	 * parameters.
	 */
	private void buildAppListItem(int nImgResId, int nNameResId, int nDescResId, boolean bIsOdd, final String strMarketDetail) {
		View vw = mInflater.inflate(R.layout.applist_row, null);
		// Example: the first call passes true and gets a light grey row; the second passes false
		// and gets a white row.
		int color = bIsOdd ? Color.LTGRAY : Color.WHITE;
		vw.setBackgroundColor(color);
		
		ImageView imgApp = (ImageView) vw.findViewById(R.id.applistrow_imageview_app);
		imgApp.setImageResource(nImgResId);
		
		TextView txtTitle = (TextView) vw.findViewById(R.id.applistrow_textview_appname);
		txtTitle.setText(nNameResId);
		
		TextView txtDesc = (TextView) vw.findViewById(R.id.applistrow_textview_appdesc);
		txtDesc.setText(nDescResId);
		
		// Only the data area gets the listener, so taps elsewhere on the row do nothing.
		View layoutData = vw.findViewById(R.id.applistrow_layout_data);
		layoutData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strMarketDetail));
				// With no app store to open the page, the tap does nothing.
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {}
			}
		});
		
		// Appended at the end of the container, after any rows added earlier.
		mLayout.addView(vw);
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
