/*
 * Flips the shared show-help-at-startup setting held by the SettingsDataManager singleton, saves
 * it to the database, and sets the checked or unchecked background.
 */
package com.dordeto.ListProLite.ButtonData;

import android.widget.Button;

import com.dordeto.ListProLite.Data.SettingsDataManager;
import com.dordeto.ListProLite.R;

public class CheckButtonShowHelpAtStartupSetupData extends BaseButtonData
{
	public CheckButtonShowHelpAtStartupSetupData(Button btnThis)
	{
		super(btnThis);
	}

	public void onButtonClicked()
	{
		SettingsDataManager.getInstance().mSettingsData.mShowHelpAtStartup = !SettingsDataManager.getInstance().mSettingsData.mShowHelpAtStartup;

		// Saved before the redraw, so a restart keeps the value the button now shows.
		SettingsDataManager.getInstance().saveDataToDatabase();

		setButtonState();

	}

	public void setButtonState()
	{
		mButton.setBackgroundResource((SettingsDataManager.getInstance().mSettingsData.mShowHelpAtStartup) ? R.drawable.button_checked
				: R.drawable.button_unchecked);
	}
}
