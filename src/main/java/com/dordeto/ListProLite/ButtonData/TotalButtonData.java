/*
 * Draws a list's total button: for checklists a background chosen by percent checked and a text of
 * either counts or percent, for other list types the plain item count.
 */
package com.dordeto.ListProLite.ButtonData;

import android.widget.Button;

import com.dordeto.ListProLite.Data.ListData;
import com.dordeto.ListProLite.R;

public class TotalButtonData extends BaseButtonData
{
	private ListData	mData;

	/**
	 * Chooses the checklist text: true shows "checked/total", false shows the percent.
	 */
	boolean				mShowTotal;

	public TotalButtonData(Button btnThis, ListData data)
	{
		super(btnThis);
		mData = data;

		mShowTotal = true;
	}

	public void onButtonClicked()
	{
		// Only the text changes with this flag; the background still follows the percent.
		mShowTotal = !mShowTotal;
		setButtonState();
	}

	public void setButtonState()
	{
		// only type 0 tracks checked items; other types show the item count alone
		if (mData.mType != ListData.CHECKLIST_TYPE)
		{
			mButton.setBackgroundResource(R.drawable.bg_total_100);
			mButton.setText(Integer.valueOf(mData.mTotalItem).toString());

		} else
		{
			float dCheckedItem = mData.mTotalCheckedItem;
			float dTotalItem = mData.mTotalItem;
			// The cast truncates, so 3 checked of 7 gives 42.857, then 42 and bg_total_40; a total
			// of zero skips the division and leaves 0.
			int nPercentage = 0;
			if (mData.mTotalItem != 0)
				nPercentage = (int) (dCheckedItem / dTotalItem * 100);

			if (nPercentage < 50)
			{
				if (nPercentage < 10)
				{
					mButton.setBackgroundResource(R.drawable.bg_total_0);
				} else if (nPercentage < 20)
				{
					mButton.setBackgroundResource(R.drawable.bg_total_10);
				} else if (nPercentage < 30)
				{
					mButton.setBackgroundResource(R.drawable.bg_total_20);
				} else if (nPercentage < 40)
				{
					mButton.setBackgroundResource(R.drawable.bg_total_30);
				} else
				{
					mButton.setBackgroundResource(R.drawable.bg_total_40);
				}
			} else
			{
				// Only an exact 100 uses bg_total_100, so 99.9 truncates to 99 and takes
				// bg_total_90.
				if (nPercentage == 100)
				{
					mButton.setBackgroundResource(R.drawable.bg_total_100);
				} else if (nPercentage >= 90)
				{
					mButton.setBackgroundResource(R.drawable.bg_total_90);
				} else if (nPercentage >= 80)
				{
					mButton.setBackgroundResource(R.drawable.bg_total_80);
				} else if (nPercentage >= 70)
				{
					mButton.setBackgroundResource(R.drawable.bg_total_70);
				} else if (nPercentage >= 60)
				{
					mButton.setBackgroundResource(R.drawable.bg_total_60);
				} else
				{
					mButton.setBackgroundResource(R.drawable.bg_total_50);
				}
			}

			if (mShowTotal)
			{
				mButton.setText(Integer.valueOf(mData.mTotalCheckedItem).toString() + "/" + Integer.valueOf(mData.mTotalItem).toString());
			} else
			{
				mButton.setText(Integer.valueOf(nPercentage).toString() + "%");
			}
		}
	}
}
