/*
 * Shows or hides a list group view inside a parent view on each click, starting expanded, and
 * swaps the image view between collapse and expand images.
 */
package com.dordeto.ListProLite.ButtonData;

import android.view.View;
import android.widget.ImageView;

import com.dordeto.ListProLite.R;

public class GroupExpandCollapseData
{
	private ImageView	mExpandButton;
	private View		mParentView;

	private boolean		mIsExpanded;

	public GroupExpandCollapseData(ImageView btnThis, View vwParent)
	{
		mExpandButton = btnThis;
		mParentView = vwParent;
		mIsExpanded = true;
	}

	public void OnButtonClicked()
	{
		mIsExpanded = !mIsExpanded;

		View listview = mParentView.findViewById(R.id.listgroup_listview);
		// GONE removes the view from layout, so the group shrinks rather than leaving a blank gap.
		listview.setVisibility((mIsExpanded) ? View.VISIBLE : View.GONE);
		mExpandButton.setImageResource((mIsExpanded) ? R.drawable.img_group_collapse : R.drawable.img_group_expand);
	}
}
