package com.dordeto.ListProLite.Utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * MessageBox
 */
public class MessageBox
{
	/**
	 * show a message box
	 * @param context(Context)
	 * @param strTitle(String)
	 * 				the title of the message box
	 * @param strMsg(String)
	 * 				the message
	 */
    public static void showMessageBox(Context context, String strTitle, String strMsg)
    {
        // The context must be able to host a dialog window.
        AlertDialog dlgError = new AlertDialog.Builder(context).create();
        dlgError.setTitle(strTitle);
        dlgError.setMessage(strMsg);
        // The empty handler means the button only dismisses the dialog.
        dlgError.setButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
	  	// show returns at once without waiting for the user, so callers continue while the dialog
	  	// is open.
	  	dlgError.show();

	}

	/**
	 * show a message box
	 * @param context(Context)
	 * @param nResIdTitle(int)
	 * 				the id of the title of the message box
	 * @param nResIdMsg(int)
	 * 				the id of the message
	 */
    public static void showMessageBox(Context context, int nResIdTitle, int nResIdMsg)
    {
        AlertDialog dlgError = new AlertDialog.Builder(context).create();
        dlgError.setTitle(context.getString(nResIdTitle));
        dlgError.setMessage(context.getString(nResIdMsg));
        dlgError.setButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
	  	dlgError.show();

	}

}
