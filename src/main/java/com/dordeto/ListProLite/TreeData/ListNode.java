/*
 * Tree node whose data is a ListItem made for the list type, marked as root, category or item
 * through mType. Counting recurses over children: each item node counts as one checkable entry,
 * while root and category nodes sum their descendants. The check, show and expand methods walk the
 * tree and update each item's attached view (check button background, a "(checked/total)" category
 * caption, visibility), so the nodes they touch need their mView set. The insert methods return
 * the node after which the new node appears in depth-first order. Move, promote and demote change
 * only the child list or the type field.
 */
package com.dordeto.ListProLite.TreeData;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dordeto.ListProLite.ButtonData.CategoryExpandCollapseButtonData;
import com.dordeto.ListProLite.R;

import java.util.List;
import java.util.ListIterator;

public class ListNode extends TreeNode<ListItem>{
	/**
	 * createListItem throws IllegalArgumentException for an unrecognised list type, so no node is
	 * built.
	 */
	public ListNode(int nType, Short nListType) {
		super();
		data = ListTypeFactory.createListItem(nListType);
		data.mType = nType;		
	}

	/**
	 * Recurses through parents, so the chain must reach a root-type node; the root's children are
	 * level 1 and their children level 2.
	 */
	public int getNestedLevel() {
		return (data.mType == ListItem.NODETYPE_ROOT) ?
								0 : ((ListNode)parent).getNestedLevel() + 1;
	}

	/**
	 * Root and category nodes count only their descendants, so an empty category gives 0; a
	 * category holding two items and a sub-category with one item gives 3.
	 */
	public int getTotalCheckableItem() {
		if (data.mType != ListItem.NODETYPE_ITEM) {
			List<TreeNode<ListItem>> lstNode = getChildren();
			int nCount = 0;
			for (TreeNode<ListItem> node : lstNode)
				nCount += ((ListNode) node).getTotalCheckableItem();
			return nCount;
		} else {
			return 1;
		}
	}

	/**
	 * Same walk as getTotalCheckableItem, but an item adds 1 only when IsChecked is true.
	 */
	public int getTotalCheckedItem() {
		if (data.mType != ListItem.NODETYPE_ITEM) {
			List<TreeNode<ListItem>> lstNode = getChildren();
			int nCount = 0;
			for (TreeNode<ListItem> node : lstNode)
				nCount += ((ListNode) node).getTotalCheckedItem();
			return nCount;
		} else {
			int nCount = (data.IsChecked()) ? 1 : 0;
			return nCount;
		}
	}

	/**
	 * Collects category nodes below this one, skipping nodeSelected together with its whole
	 * subtree (the continue also skips the recursion) and skipping nodeSelected's current parent.
	 */
	public void getAllCategoryNode(List<ListNode> catNodelst, ListNode nodeSelected) {
		List<TreeNode<ListItem>> lstNode = getChildren();
		for (TreeNode<ListItem> node : lstNode) {
			if(nodeSelected == node) continue;
			if((node.data.mType == ListItem.NODETYPE_CATEGORY)&&(node != nodeSelected.parent))
				catNodelst.add((ListNode) node);
			((ListNode) node).getAllCategoryNode(catNodelst, nodeSelected);
	    }
	}
	
	public boolean isChecked()
	{
		int nTotalItem = getTotalCheckableItem();
		// The nonzero test makes a node with no items count as unchecked.
		return nTotalItem != 0 && nTotalItem == getTotalCheckedItem();
	}
	
	/**
	 * Walks upward: each category ancestor recomputes its checked flag and caption from its own
	 * totals until the parent is the root, whose data is never changed here.
	 */
	public void checkParentNode(boolean bEditMode){
		if(!(data instanceof ChecklistItem)) return;
		ListNode nodeParent = (ListNode)parent;
		if(nodeParent.data.mType == ListItem.NODETYPE_ROOT) return;
		
		// Get the parent node data.
		if (nodeParent.getData().mType == ListItem.NODETYPE_CATEGORY) {
			ListItem item = nodeParent.getData();
			ChecklistItem chklstData = (ChecklistItem)item;
			// Update the category folder.
			Integer nTotalCheckableItem = nodeParent.getTotalCheckableItem();
			Integer nTotalCheckedItem = nodeParent.getTotalCheckedItem();
			// Here an empty category, 0 of 0, is marked checked, unlike isChecked.
			chklstData.mChecked = (nTotalCheckableItem.intValue() == nTotalCheckedItem.intValue());

			String strTotal = "(" + nTotalCheckedItem.toString() + "/" + nTotalCheckableItem.toString() + ")";
			TextView txtCategory = (TextView)item.mView.findViewById(R.id.checklist_detail_textview_category);
			txtCategory.setText(chklstData.mTitle + " " + strTotal);
				
			// Update the parent check button.
			Button btnCheck = (Button)item.mView.findViewById(R.id.checklist_detail_button_check);
			// Edit mode shows the grayed variants of the same checked or unchecked state.
			if(bEditMode) btnCheck.setBackgroundResource(chklstData.mChecked ? R.drawable.btn_checked_grayed: R.drawable.btn_unchecked_grayed);
			else btnCheck.setBackgroundResource(chklstData.mChecked ? R.drawable.button_checked : R.drawable.button_unchecked);
		}
		
		((ListNode)parent).checkParentNode(bEditMode);
    }

	/**
	 * Children are handled first, so descendants already hold bChecked when this node's caption is
	 * rebuilt from the counts.
	 */
	public void checkChildrenNode(boolean bChecked, boolean bEditMode){
		if(!(data instanceof ChecklistItem)) return;
		ChecklistItem chklstData = (ChecklistItem)data;
		
		// Go through all of its children nodes.
		List<TreeNode<ListItem>> lstNode = getChildren();
		for (TreeNode<ListItem> node : lstNode){
			ListNode listNode = (ListNode)node;
			listNode.checkChildrenNode(bChecked, bEditMode);
	    }
		// The root's own data and views are left alone; only its descendants change.
		if (data.mType == ListItem.NODETYPE_ROOT) return;
		
		// Node data.
		chklstData.mChecked = bChecked;
		Button btnCheck = (Button)data.mView.findViewById(R.id.checklist_detail_button_check);
		if(bEditMode) btnCheck.setBackgroundResource(bChecked ? R.drawable.btn_checked_grayed : R.drawable.btn_unchecked_grayed);
		else btnCheck.setBackgroundResource(bChecked ? R.drawable.button_checked : R.drawable.button_unchecked);
		
		if (data.mType == ListItem.NODETYPE_CATEGORY) {
			// Update the category folder.
			TextView txtCategory = (TextView)data.mView.findViewById(R.id.checklist_detail_textview_category);
			txtCategory.setText(chklstData.mTitle + " " + getProgressString());			
		}
    }
	
	/**
	 * A node with no items gives "", so the caption shows only the title; two checked of five
	 * gives "(2/5)".
	 */
	public String getProgressString() {
		Integer nTotalCheckableItem = getTotalCheckableItem();
		if (nTotalCheckableItem == 0) return "";
		
		Integer nTotalCheckedItem = getTotalCheckedItem();
		String strTotal = "(" + nTotalCheckedItem.toString() + "/" + nTotalCheckableItem.toString() + ")";
		return strTotal;
	}
	
	/**
	 * A node is hidden only when it is itself checked and bHideChecked is set; each node decides
	 * from its own flag, whatever its parent's state.
	 */
	public void showChildrenNodes(boolean bHideChecked){
		// This function only exist in Checklist, so i ignore other list type.
		if(!(data instanceof ChecklistItem)) return;
		ChecklistItem chklstData = (ChecklistItem)data;

		// Go through the children.
		List<TreeNode<ListItem>> lstNode = getChildren();
		for (TreeNode<ListItem> node : lstNode){
			ListNode listNode = (ListNode)node;
			// Only call the function on the children node.
			listNode.showChildrenNodes(bHideChecked);
	    }
		// Update the current node.
		// Ignore the title node.
		if (data.mType != ListItem.NODETYPE_ROOT) {
			// A node without a view is skipped here, whereas the check methods call findViewById
			// without this test.
			if (data.mView != null) {
				int nVisibility = (chklstData.mChecked && bHideChecked) ? View.GONE : View.VISIBLE;
				data.mView.setVisibility(nVisibility);
			}
		}
    }
	
	/**
	 * True only if some direct child has children of its own; a node whose children are all leaves
	 * returns false.
	 */
	public boolean IsNodeExpandable(){
		List<TreeNode<ListItem>> lstNode = getChildren();
		boolean isExpandable = false;
		for (TreeNode<ListItem> node : lstNode){
			if(node.getChildren().size() > 0){
				isExpandable = true;
				break;
			}
	    }
		return isExpandable;
	}
	
    /** Expands or collapses the children of this node.
	 * @param bIsExpand
	 */
	public void expandNode(boolean bIsExpand)
	{
		// Go through all of its children nodes.
		List<TreeNode<ListItem>> lstNode = getChildren();
		// Every descendant gets the same visibility, so expanding a category also shows the
		// contents of nested categories whatever their own state; the root's direct children are
		// never shown or hidden.
		for (TreeNode<ListItem> node : lstNode){
			ListNode listNode = (ListNode)node;
			listNode.expandNode(bIsExpand);
			
			if (data.mType != ListItem.NODETYPE_ROOT)
				node.getData().mView.setVisibility((bIsExpand) ? View.VISIBLE : View.GONE);
	    }
		
		// Skip the list title.
		if (data.mType == ListItem.NODETYPE_ROOT) return;
			
		if(data.mView == null) return;
		if (data.mType == ListItem.NODETYPE_CATEGORY) {
			Button btnExpand = (Button)data.mView.findViewById(R.id.checklist_detail_button_expand);
			// The button's tag must be a CategoryExpandCollapseButtonData, whose mIsExpanded is
			// kept in step with the drawable.
			CategoryExpandCollapseButtonData dataExpand = (CategoryExpandCollapseButtonData)btnExpand.getTag();
			dataExpand.mIsExpanded = bIsExpand;
			int bgImageResourceId = (bIsExpand) ? R.drawable.img_detailcategory_expanded : R.drawable.img_detailcategory_collapsed;
			btnExpand.setBackgroundResource(bgImageResourceId);
		}
	}
	

	/**
	 * When appending, the predecessor is this node's deepest last descendant, found before
	 * addChild so the new node is not picked; when inserting first, it is this node.
	 */
	public ListNode addChildrenNode(ListNode newNode, boolean bIsFirst){
		ListNode nodeInsertAfter = this;
		if (!bIsFirst){
			nodeInsertAfter = this.getLastChildNode();
			this.addChild(newNode);
		}
		else this.insertChildAt(0, newNode);
		return nodeInsertAfter;
	}
	
	/**
	 * Returns the insertion index, or -1 when nodeInsertBefore is null or not a child, in which
	 * case the node is appended at the end.
	 */
	public int insertChildNode(ListNode newNode, ListNode nodeInsertBefore){
		int nIndex = -1;
		if (nodeInsertBefore != null)
			nIndex = this.getChildren().indexOf(nodeInsertBefore);
		if (nIndex == -1) this.addChild(newNode);
		else this.insertChildAt(nIndex, newNode);
		return nIndex;
	}

	/**
	 * Follows the last child down; for A with children B and C, where C has child D, A gives D,
	 * and a childless node gives itself.
	 */
	private ListNode getLastChildNode() {
		ListNode node = this;
		int nSize = this.getChildren().size();
		if (nSize > 0)
			node = ((ListNode)this.getChildren().get(nSize - 1)).getLastChildNode();
		return node;
	}

	/**
	 * Inserts as a sibling; with siblings [A, B], adding before B inserts at index 1, giving [A,
	 * new, B], and returns A, or the parent when B is first; adding after returns this node.
	 */
	public ListNode addNode(ListNode newNode, boolean bIsBefore){
		ListNode nodeInsertAfter = this;
		int nIndex = this.parent.children.indexOf(this);
		if (bIsBefore){
			this.parent.insertChildAt((nIndex==-1) ? 0 : nIndex, newNode);
			nodeInsertAfter = (nIndex==0) ? (ListNode)this.parent : (ListNode)this.parent.children.get(nIndex - 1);
		} else{
			if (nIndex==-1) this.parent.addChild(newNode);
			else this.parent.insertChildAt(nIndex + 1, newNode);
		}
		return nodeInsertAfter;
	}

	public void updateParentTotalAfterDelete(){
		if(data.mType == ListItem.NODETYPE_ROOT) return;
		// Ancestors are refreshed before this node, top-down from just under the root.
		if(parent.data.mType != ListItem.NODETYPE_ROOT){
			// Call it first so that its parent will be updated first.
			((ListNode)parent).updateParentTotalAfterDelete();
		}			
		// Only category nodes whose data is a SimpleListItem rebuild their caption, and this
		// includes this node itself.
		if ((data.mType == ListItem.NODETYPE_CATEGORY)&&(data instanceof SimpleListItem)) {
			SimpleListItem lstData = (SimpleListItem)data;
			TextView txtCategory = (TextView)data.mView.findViewById(R.id.checklist_detail_textview_category);
			txtCategory.setText(lstData.mTitle + " " + getProgressString());
		}
	}
	
	public void deleteCheckedNode(){
		// Removing through the iterator lets entries be dropped while iterating without a
		// ConcurrentModificationException; checked items are removed at any depth, but categories
		// stay even when emptied.
		for (ListIterator<TreeNode<ListItem>> it = children.listIterator(); it.hasNext(); ){  
			TreeNode<ListItem> node = it.next();
			if (node.data.mType == ListItem.NODETYPE_CATEGORY){
				((ListNode)node).deleteCheckedNode();
			} else if (node.data.mType == ListItem.NODETYPE_ITEM){
				ChecklistItem chklstData = (ChecklistItem)node.data;
				if ((chklstData!=null)&&(chklstData.mChecked)) {
					it.remove();
				}
			}  
		}
	}
	
	public boolean isFirstChildren() { 
		return (this.parent.children.indexOf(this) == 0);
	}
	public boolean isLastChildren() { 
		return (this.parent.children.indexOf(this) == (this.parent.children.size()-1)); 
	}

	public void moveNode(boolean bIsUp) {
		int index = parent.children.indexOf(this);
		// Moves only when the node is not already at the end it would move past; otherwise nothing
		// changes. At index 2, moving up removes it and reinserts it at 1.
		if (((!bIsUp) || (this.parent.children.indexOf(this) != 0)) && 
				((bIsUp) || (this.parent.children.indexOf(this) != (this.parent.children.size()-1)))){
			ListNode temp = (ListNode)parent.children.remove(index);
			if (bIsUp) parent.children.add(index-1, temp);
			else parent.children.add(index+1, temp);
		}
	}
	
	/**
	 * Only the type changes; the node's children and data fields are kept.
	 */
	public void promoteNodeToCategory() {
		data.mType = ListItem.NODETYPE_CATEGORY;
	}

	public void demoteNodeToItem() {
		data.mType = ListItem.NODETYPE_ITEM;
	}
}
