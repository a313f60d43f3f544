/*
 * Base for click handlers that keep their button and redraw its look from data.
 */
package com.dordeto.ListProLite.ButtonData;

import android.widget.Button;

public abstract class BaseButtonData
{
	protected Button		mButton;

	public BaseButtonData(Button btnThis)
	{
		mButton = btnThis;
	}

	public abstract void onButtonClicked();

	public abstract void setButtonState();
}
