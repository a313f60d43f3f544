/*
 * Steps a list's status through inactive, active and favorite, stores the list detail and reloads
 * the list manager's data from the database. It then redraws the status button, the title colour
 * and the total button. setActiveUI can also be called with false to draw the current state
 * without a toast.
 */
package com.dordeto.ListProLite.ButtonData;

import android.graphics.Color;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dordeto.ListProLite.Data.ListData;
import com.dordeto.ListProLite.Data.ListDataManager;
import com.dordeto.ListProLite.DbAdapter.ListWizardDbAdapter;
import com.dordeto.ListProLite.R;

public class StatusButtonData
{
	private Button				mButton;
	private Button				mTotalButton;
	private TextView			mTitleTxtVw;

	private ListData			mData;
	private ListWizardDbAdapter	mDbHelper;
	private ListDataManager		mListDataMgr;

	public StatusButtonData(Button btnThis, ListDataManager mgr, Button btnTotal, TextView txtTitle, ListData data, ListWizardDbAdapter dbHelper)
	{
		mTotalButton = btnTotal;
		mTitleTxtVw = txtTitle;
		mButton = btnThis;
		mData = data;
		mDbHelper = dbHelper;

		mListDataMgr = mgr;
	}

	public void OnButtonClicked()
	{
		// cycle inactive (0) -> active (1) -> favorite (2) -> inactive
		if (mData.mActiveType != ListData.FAVORITES)
		{
			mData.mActiveType++;
		} else
		{
			mData.mActiveType = ListData.INACTIVE;
		}

		// Written first so the reload on the next line reads the new status.
		mDbHelper.mDbaList.updateListDetail(mData);
		mListDataMgr.getDataFromDatabase(mDbHelper);

		setActiveUI(true);
	}

	/**
	 * bButtonClicked only decides whether the status toast appears, so drawing the current state
	 * can pass false.
	 */
	public void setActiveUI(boolean bButtonClicked)
	{
		if (mData.mActiveType == ListData.INACTIVE)
		{
			mTotalButton.setBackgroundResource(R.drawable.bg_total_disabled);
		} else
		{
			// The total button's tag must hold a BaseButtonData, or this cast fails; that handler
			// redraws the total itself.
			BaseButtonData data = (BaseButtonData) mTotalButton.getTag();
			data.setButtonState();
		}

		if (mData.mActiveType == ListData.INACTIVE)
		{
			mTitleTxtVw.setTextColor(Color.rgb(169, 169, 169));
		} else
		{
			mTitleTxtVw.setTextColor(Color.BLACK);
		}

		setButtonBackground(bButtonClicked);
	}

	/**
	 * A status matching none of the three constants leaves the background unchanged and shows no
	 * toast.
	 */
	public void setButtonBackground(boolean bButtonClicked)
	{
		if (mData.mActiveType == ListData.INACTIVE)
		{
			mButton.setBackgroundResource(R.drawable.btn_status_inactive);
			if (bButtonClicked)
			{
				Toast.makeText(mTotalButton.getContext(),
						"The item is set to be inactive. Inactive item will not be shown in all and favorite category.", Toast.LENGTH_SHORT).show();
			}
		} else if (mData.mActiveType == ListData.ACTIVE)
		{
			mButton.setBackgroundResource(R.drawable.btn_status_active);
			if (bButtonClicked)
			{
				Toast.makeText(mTotalButton.getContext(), "The item is set to be active. Active item will be shown in all category.", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (mData.mActiveType == ListData.FAVORITES)
		{
			mButton.setBackgroundResource(R.drawable.btn_status_favorite);
			if (bButtonClicked)
			{
				Toast.makeText(mTotalButton.getContext(), "The item is set to be favorite. Favorite item will be shown in all and favorites category.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
