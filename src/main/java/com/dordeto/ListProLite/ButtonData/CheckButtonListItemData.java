/*
 * Toggles a checklist node's checked state, pushes it down to the node's children and up to its
 * parents, keeps the list's checked-item total in step, and refreshes the builder's total button.
 */
package com.dordeto.ListProLite.ButtonData;

import android.widget.Button;

import com.dordeto.ListProLite.Builder.ListItemBuilder;
import com.dordeto.ListProLite.TreeData.ChecklistItem;
import com.dordeto.ListProLite.TreeData.ListItem;
import com.dordeto.ListProLite.TreeData.ListNode;

public class CheckButtonListItemData
{
	private ListItemBuilder	mBuilder;
	private ListNode		mNodeItem;

	public CheckButtonListItemData(final Button btnThis, final ListItemBuilder builder, final ListNode nodeItem)
	{
		mBuilder = builder;
		mNodeItem = nodeItem;
	}

	public void OnButtonClicked()
	{
		// The same node data is read both as a ChecklistItem here and as a ListItem below, so it
		// must be both types.
		ChecklistItem data = (ChecklistItem) (mNodeItem.getData());
		data.mChecked = !data.mChecked;

		mNodeItem.checkChildrenNode(data.mChecked, mBuilder.mMenuHandler.mEditMode);

		// a single item adjusts the count directly; anything else recounts from the root
		ListItem listItem = (ListItem) (mNodeItem.getData());
		if (listItem.mType == ListItem.NODETYPE_ITEM)
		{
			mBuilder.getListData().mTotalCheckedItem += (data.mChecked) ? 1 : -1;
		} else
		{
			// This recount runs after checkChildrenNode, so it reflects whatever that call
			// changed.
			mBuilder.getListData().mTotalCheckedItem = mBuilder.mRootNode.getTotalCheckedItem();
		}

		// Redrawn here so the total button shows the new count before the parent nodes are
		// updated.
		mBuilder.mTotalButtonData.setButtonState();
		mNodeItem.checkParentNode(mBuilder.mMenuHandler.mEditMode);
	}
}
