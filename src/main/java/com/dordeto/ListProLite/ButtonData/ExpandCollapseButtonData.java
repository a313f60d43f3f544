/*
 * Shows or hides a checklist view inside a parent view on each click, starting expanded, and swaps
 * the button between collapse and expand images.
 */
package com.dordeto.ListProLite.ButtonData;

import android.view.View;
import android.widget.Button;

import com.dordeto.ListProLite.R;

public class ExpandCollapseButtonData
{
	private View	mExpandButton;
	private View	mParentView;

	private boolean	mIsExpanded;

	public ExpandCollapseButtonData(Button btnThis, View vwParent)
	{
		mExpandButton = btnThis;
		mParentView = vwParent;
		mIsExpanded = true;
	}

	public void OnButtonClicked()
	{
		mIsExpanded = !mIsExpanded;

		// Looked up on every click, so the parent must hold a view with this id or the next line
		// fails.
		View listview = mParentView.findViewById(R.id.checklist_listview);
		listview.setVisibility((mIsExpanded) ? View.VISIBLE : View.GONE);
		mExpandButton.setBackgroundResource((mIsExpanded) ? R.drawable.button_collapse : R.drawable.button_expand);
	}
}
