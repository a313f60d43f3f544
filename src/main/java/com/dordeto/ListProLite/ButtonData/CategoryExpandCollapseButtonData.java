/*
 * Flips an expanded flag, starting at true, and hands it to the parent node's expandNode on each
 * click.
 */
package com.dordeto.ListProLite.ButtonData;

import com.dordeto.ListProLite.TreeData.ListNode;

public class CategoryExpandCollapseButtonData
{
	private ListNode	mParentNode;

	public boolean		mIsExpanded;

	public CategoryExpandCollapseButtonData(ListNode nodeParent)
	{
		mParentNode = nodeParent;

		mIsExpanded = true;
	}

	public void OnButtonClicked()
	{
		mIsExpanded = !mIsExpanded;
		mParentNode.expandNode(mIsExpanded);
	}
}
