/*
 * Toggles a list category's visibility on click, saves it through the database helper held
 * statically on ListWizardActivity, then redraws: a checked background and dark name text when
 * visible, unchecked and grey text when hidden.
 */
package com.dordeto.ListProLite.ButtonData;

import android.graphics.Color;
import android.widget.Button;
import android.widget.TextView;

import com.dordeto.ListProLite.Data.ListCategoryData;
import com.dordeto.ListProLite.ListWizardActivity;
import com.dordeto.ListProLite.R;

public class CheckButtonCategorySetupData extends BaseButtonData
{
	private ListCategoryData	mData;
	private TextView			mCategoryName;

	public CheckButtonCategorySetupData(Button btnThis, ListCategoryData data, TextView vw)
	{
		super(btnThis);

		mData = data;
		mCategoryName = vw;
	}

	public void onButtonClicked()
	{
		mData.mVisible = !mData.mVisible;
		// The flag is saved before redrawing, so the stored value matches what the button then
		// shows.
		ListWizardActivity.mDbHelper.mDbaListCategory.updateListCategoryVisible(mData.mCategoryId, mData.mVisible);
		setButtonState();
	}

	public void setButtonState()
	{
		if (!mData.mVisible)
		{
			mCategoryName.setTextColor(Color.rgb(169, 169, 169));
		} else
		{
			mCategoryName.setTextColor(Color.rgb(70, 70, 70));
		}
		mButton.setBackgroundResource((mData.mVisible) ? R.drawable.button_checked : R.drawable.button_unchecked);
	}
}
