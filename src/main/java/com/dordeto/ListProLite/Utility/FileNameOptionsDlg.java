/*
 * Lets the user pick a file to import from the given files. The array is handed to the base dialog
 * as its option list, each row shows the file's name, and the chosen File is passed to the
 * listener.
 */
package com.dordeto.ListProLite.Utility;

import android.content.Context;
import android.os.Bundle;

import com.dordeto.ListProLite.R;

import java.io.File;

public class FileNameOptionsDlg extends OptionsDlg
{
	public FileNameOptionsDlg(Context context, File[] files,
		OptionSelectedListener selectedListener)
	{
		super(context, files, selectedListener);
	}

    /** Called when the dialog is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
	@Override
	protected String getTitle()
	{
		return "Select a file to import";
	}

	@Override
	protected String getOptionName(Object obj)
	{
		File file = (File)obj;
		return file.getName();
	}

	@Override
	protected int getOptionNameImage()
	{
		return R.drawable.btn_checklistdetail_view;
	}
}
