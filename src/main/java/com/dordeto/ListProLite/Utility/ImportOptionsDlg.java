/*
 * Offers the two import sources in a dialog that the base OptionsDlg fills from getOptionList,
 * since no list is passed to the constructor. The listener receives the chosen ImportOptionData,
 * whose mOption holds one of the two constants.
 */
package com.dordeto.ListProLite.Utility;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dordeto.ListProLite.R;

public class ImportOptionsDlg extends OptionsDlg
{
	public static final short IMPORT_LISTWIZARD 	= 0;
	public static final short IMPORT_CHECKMARK		= 1;
	
	
	public class ImportOptionData
	{
		public short mOption;
		public String mOptionName;

		public ImportOptionData(short nOption, String strOptionName)
		{
			mOption = nOption;
			mOptionName = strOptionName;
		}
	}
	
	public ImportOptionsDlg(Context context,
		OptionSelectedListener selectedListener)
	{
		super(context, null, selectedListener);
	}

    /** Called when the dialog is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected Object[] getOptionList()
    {
    	ImportOptionData[] options = new ImportOptionData[2];
		options[0] = new ImportOptionData(IMPORT_LISTWIZARD, "Import from ListWizard");
		options[1] = new ImportOptionData(IMPORT_CHECKMARK, "Import from Checkmark");
		return options;
    }

	@Override
	protected String getTitle()
	{
		return "Select file location to import";
	}

	@Override
	protected String getOptionName(Object obj)
	{
		ImportOptionData option = (ImportOptionData)obj;
		return option.mOptionName;
	}

	@Override
	protected int getOptionNameImage()
	{
		return R.drawable.img_social_gmail;
	}

	@Override
	protected void buildOptionRowExtra(View layoutRow, Object obj)
	{
		ImportOptionData option = (ImportOptionData)obj;
		// The Checkmark row is made unclickable and unfocusable, so only the ListWizard source can
		// be chosen. This relies on the base dialog running this hook after it sets the click
		// listener.
		if(option.mOption == IMPORT_CHECKMARK)
		{
			layoutRow.setClickable(false);
			layoutRow.setFocusable(false);
		}
	}
}
