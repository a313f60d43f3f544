/*
 * Offers the choice of file format for emailing a list and maps each choice to its email body text
 * and file extension. The constructor passes no option list, so the base dialog calls
 * getOptionList when it is created, and spreadsheet lists get a third CSV entry. The chosen
 * EmailOptionData goes to the listener, and its mOption value is what getEmailBody and
 * getEmailFileExtension switch on.
 */
package com.dordeto.ListProLite.Utility;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dordeto.ListProLite.R;

public class EmailOptionsDlg extends OptionsDlg
{
	public static final short EMAILOPTION_LISTWIZARD 	= 0;
	public static final short EMAILOPTION_HTML 			= 1;
	public static final short EMAILOPTION_CSV			= 2;
	
	private boolean mIsSpreadSheet = false;
	
	public class EmailOptionData
	{
		public short mOption;
		public String mOptionName;

		public EmailOptionData(short nOption, String strOptionName)
		{
			mOption = nOption;
			mOptionName = strOptionName;
		}
	}
	
	public EmailOptionsDlg(Context context,
		OptionSelectedListener selectedListener, boolean bIsSpreadSheet)
	{
		super(context, null, selectedListener);
		mIsSpreadSheet = bIsSpreadSheet;
	}

    /** Called when the dialog is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * Any value other than the three option constants yields an empty string;
     * getEmailFileExtension follows the same rule.
     */
    public static String getEmailBody(Context context, short nOption)
	{
		String strEMailBody;
		switch (nOption)
		{
			case EMAILOPTION_LISTWIZARD:
				strEMailBody = context.getString(R.string.list_msg_shareaslistwizard);
				break;
			case EMAILOPTION_HTML:
				strEMailBody = context.getString(R.string.list_msg_shareashtml);
				break;
			case EMAILOPTION_CSV:
				strEMailBody = context.getString(R.string.list_msg_shareascsv);
				break;
			default:
				strEMailBody = "";
				break;
		}
		
		return strEMailBody;
	}

	public static String getEmailFileExtension(short nOption)
	{
		String strExt;
		switch (nOption)
		{
			case EMAILOPTION_LISTWIZARD:
				strExt = ".lsp";
				break;
			case EMAILOPTION_HTML:
				strExt = ".htm";
				break;
			case EMAILOPTION_CSV:
				strExt = ".csv";
				break;
			default:
				strExt = "";
				break;
		}
		
		return strExt;
	}

    @Override
    protected Object[] getOptionList()
    {
		// The array length must match the entries filled in, because the base dialog builds a row
		// for every slot.
		EmailOptionData[] options;
		if(mIsSpreadSheet)
			options = new EmailOptionData[3];
		else
			options = new EmailOptionData[2];
		options[0] = new EmailOptionData(EMAILOPTION_LISTWIZARD, "Email as ListWizard file");
		options[1] = new EmailOptionData(EMAILOPTION_HTML, "Email as HTML file(Full version only)");
		if(mIsSpreadSheet)
			options[2] = new EmailOptionData(EMAILOPTION_CSV, "Email as CSV file(Full version only)");
		return options;
    }

	@Override
	protected String getTitle()
	{
		return "Select a list file format";
	}

	@Override
	protected String getOptionName(Object obj)
	{
		EmailOptionData option = (EmailOptionData)obj;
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
		EmailOptionData option = (EmailOptionData)obj;
		// The HTML and CSV rows cannot be clicked or focused. This works because the base dialog
		// calls this hook after setting the click listener, which would otherwise make the row
		// clickable again.
		if(option.mOption > EMAILOPTION_LISTWIZARD)
		{
			layoutRow.setClickable(false);
			layoutRow.setFocusable(false);
		}
	}
}
