package com.dordeto.ListProLite.TreeData;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic tree node: a payload, its parent and its ordered children.
 */
public class TreeNode<T> {
	public T data;
	public TreeNode<T> parent;
	public List<TreeNode<T>> children = new ArrayList<TreeNode<T>>();

	public T getData() {
		return data;
	}

	/** The live list of children, not a copy. */
	public List<TreeNode<T>> getChildren() {
		return children;
	}

	public void addChild(TreeNode<T> child) {
		child.parent = this;
		children.add(child);
	}

	public void insertChildAt(int index, TreeNode<T> child) {
		child.parent = this;
		children.add(index, child);
	}
}
