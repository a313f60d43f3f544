/*
 * Lets the user pick a category to move items into. The options are the given list nodes, and the
 * chosen node is passed to the listener.
 */
package com.dordeto.ListProLite.Utility;

import android.content.Context;
import android.os.Bundle;

import com.dordeto.ListProLite.R;
import com.dordeto.ListProLite.TreeData.ListNode;
import com.dordeto.ListProLite.TreeData.SimpleListItem;

public class ListCategoryOptionsDlg extends OptionsDlg
{
	public ListCategoryOptionsDlg(Context context, Object[] categoryList,
		OptionSelectedListener selectedListener)
	{
		super(context, categoryList, selectedListener);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	@Override
	protected String getTitle()
	{
		return "Move to selected category";
	}

	@Override
	protected String getOptionName(Object obj)
	{
		// A null node, or a node whose data is not a SimpleListItem, gets an empty name instead of
		// failing.
		ListNode optionNode = (ListNode)obj;
		if(optionNode == null)
			return "";
		if(!(optionNode.data instanceof SimpleListItem))
			return "";
		SimpleListItem listItem = (SimpleListItem)optionNode.data;
		return listItem.mTitle;
	}

	@Override
	protected int getOptionNameImage()
	{
		return R.drawable.btn_checklist_category;
	}
}
