/*
 * Base for simple choice dialogs. Each option becomes an inflated row with an icon and a name, and
 * clicking a row hands that option to the listener and closes the dialog. Subclasses supply the
 * title, the names and the icon, and either pass the options to the constructor or return them
 * from getOptionList. Rows are built only in onCreate, after the content view and the row
 * container are set up.
 */
package com.dordeto.ListProLite.Utility;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeto.ListProLite.R;

public abstract class OptionsDlg extends Dialog
{
    public interface OptionSelectedListener
    {
    	public void onOptionSelected(Object optionValue);
    }

    private LayoutInflater mInflater = null;
    private LinearLayout mLayout = null;
    private Object[] mOptionLst = null;
    private OptionSelectedListener mOptionSelectedListener;

    public OptionsDlg(Context context, Object[] optionLst, OptionSelectedListener selectedListener)
    {
    	super(context);
		mOptionLst = optionLst;
		mOptionSelectedListener = selectedListener;
    }

    /** Called when the dialog is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.options_dialog);

        setTitle(getTitle());
         
        mInflater = getLayoutInflater();
        mLayout  = (LinearLayout)findViewById(R.id.optionlist_layout);
        
        // A subclass that passes null to the constructor must override getOptionList. The base
        // version returns null, and iterating over it throws a NullPointerException.
        if(mOptionLst == null)
        	mOptionLst = getOptionList();
        for(Object obj : mOptionLst)
        {
        	buildOptionRow(obj);
        }
    }
    
    protected Object[] getOptionList()
    {
    	return null;
    }
    
    protected void buildOptionRowExtra(View layoutRow, Object obj)
    {
    }
    
    private void buildOptionRow(final Object obj)
    {
    	View layoutRow = mInflater.inflate(R.layout.options_dialog_row, null);
    	
    	// The option is stored as the row's tag, and the click handler reads it back from the
    	// clicked view.
    	layoutRow.setTag(obj);
    	
    	ImageView imgName = (ImageView)layoutRow.findViewById(R.id.optionlistrow_imageview_name);
    	imgName.setImageResource(getOptionNameImage());
    	
    	TextView txtName = (TextView)layoutRow.findViewById(R.id.optionlistrow_textview_name);
    	txtName.setText(getOptionName(obj));
    	
    	layoutRow.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
            	mOptionSelectedListener.onOptionSelected(view.getTag());
            	dismiss();
            }
        });

    	// Runs after the click listener is set, so a subclass can still make the row unclickable
    	// here.
    	buildOptionRowExtra(layoutRow, obj);

    	mLayout.addView(layoutRow);
    }

	protected abstract String getTitle();
	protected abstract String getOptionName(Object obj);
	protected abstract int getOptionNameImage();

}
