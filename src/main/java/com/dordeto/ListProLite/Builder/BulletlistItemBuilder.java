/*
 * Builds the bullet-list detail screen. Item and category rows are inflated from the detail
 * layouts, indented by nesting level, tagged with their node, stored in the node's mView, and
 * registered for the context menu. Each row's bullet comes from its parent's mBulletStyle and, for
 * sequence styles, from the row's 1-based position among its siblings. loadData copies the list's
 * title and style onto the root so that top-level rows get bullets too. The update methods redraw
 * existing rows in place from the node data.
 */
package com.dordeto.ListProLite.Builder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dordeto.ListProLite.BaseActivity;
import com.dordeto.ListProLite.ButtonData.CategoryExpandCollapseButtonData;
import com.dordeto.ListProLite.Data.ListData;
import com.dordeto.ListProLite.DbAdapter.ListWizardDbAdapter;
import com.dordeto.ListProLite.R;
import com.dordeto.ListProLite.TreeData.BulletlistItem;
import com.dordeto.ListProLite.TreeData.ListItem;
import com.dordeto.ListProLite.TreeData.ListNode;
import com.dordeto.ListProLite.TreeData.TreeNode;
import com.dordeto.ListProLite.ViewHandler.BulletlistItemMenuHandler;

public class BulletlistItemBuilder extends ListItemBuilder {
	public BulletlistItemBuilder(BaseActivity parentActivity, ListWizardDbAdapter dbHelper, long lListId) {
		super(parentActivity, dbHelper, lListId);
		
		// The menu handler is given this builder so that it can call back into the view methods.
		mMenuHandler = new BulletlistItemMenuHandler(this, parentActivity, dbHelper);
	}
	
	@Override
	protected void loadData() {
		super.loadData();
		
		// Copying the style onto the root is what lets setBulletStyle draw bullets for top-level
		// rows, since it reads the parent's style. Nothing is copied if the root holds other data.
		if (mRootNode.data instanceof BulletlistItem) {
			BulletlistItem item = (BulletlistItem) mRootNode.data;
			
			item.mTitle = mListData.mTitle; 
			item.mBulletStyle = mListData.mBulletStyle;
		}
	}
	
	public void addItemAfterView(View vwInsertAfter, ListNode node, int nNestedLevel) {
		View vwItem = createItem(node, nNestedLevel);
		// The row is placed the same way as in addCategoryAfterView: at the start when there is no
		// anchor, otherwise right after it. The list's item total is then increased and the total
		// button is refreshed.
		int nIndex = -1;
		
		if (vwInsertAfter != null) {
			nIndex = mLayoutView.indexOfChild(vwInsertAfter);
		}
		
		mLayoutView.addView(vwItem, nIndex + 1);
		
		mListData.mTotalItem++;
		mTotalButtonData.setButtonState();
		
		vwItem.requestFocus();
	}
	
	/**
	 * Returns null when the node's data is not a bullet item. buildItem skips null.
	 */
	protected View createItem(ListNode node, int nNestedLevel) {
		View 
			vwItem = null;
		
		if (node.getData() instanceof BulletlistItem) {
			BulletlistItem
				item = (BulletlistItem) node.getData();
			
			vwItem = mInflater.inflate(R.layout.checklist_detail_item, null);
			// Items are indented by their full level: level 1 gives 24 px and level 3 gives 72 px.
			vwItem.setPadding(INDENT_NUMBER * nNestedLevel, PADDING_NUMBER, 0, PADDING_NUMBER);
			// Both the row and its inner layout are tagged with the node, so code holding either
			// view can get back to the node.
			vwItem.setTag(node);
			
			node.getData().mView = vwItem;
			
			// The root has no parent, so it never gets a bullet; every other row does.
			if (node.parent != null) {
				setBulletStyle(vwItem, node);
			}
			
			TextView
				txtItem = (TextView) vwItem.findViewById(R.id.checklist_detail_textview_item);
			txtItem.setText(item.mTitle);

			setViewAdditionalInfo(vwItem, item);
			setItemQuantity(vwItem, item.mQuantity, item.mUnit);

			View layout = vwItem.findViewById(R.id.checklist_detail_layout_item);
			layout.setTag(node);
			
			// Register Menu
			RegisterContextMenu(layout);
		}
		
		return vwItem;
	}
	
	public void updateItemView(ListNode node) {
		if (node.getData() instanceof BulletlistItem) {
			BulletlistItem
				item = (BulletlistItem) node.getData();

			View vwItem = node.data.mView;
			
			if (node.parent != null) {
				setBulletStyle(vwItem, node);
			}
			
			TextView
				txtItem = (TextView) vwItem.findViewById(R.id.checklist_detail_textview_item);
			txtItem.setText(item.mTitle);

			setViewAdditionalInfo(vwItem, item);
			setItemQuantity(vwItem, item.mQuantity, item.mUnit);
		}
	}
	

	protected View createCategory(ListNode node, int nNestedLevel) {
		View 
			vwCategory = null;
		
		if (node.getData() instanceof BulletlistItem) {
			BulletlistItem
				item = (BulletlistItem) node.getData();
			
			vwCategory = mInflater.inflate(R.layout.checklist_detail_category, null);
			// Categories are indented one level less than items at the same level. For example, a
			// level-1 category gets 0 px while a level-1 item gets 24 px.
			vwCategory.setPadding(INDENT_NUMBER * (nNestedLevel - 1), PADDING_NUMBER, 0, PADDING_NUMBER);
			vwCategory.setTag(node);
			
			node.getData().mView = vwCategory;
			
			Button
				btnExpand = (Button) vwCategory.findViewById(R.id.checklist_detail_button_expand);
			// The expand data is built from the node and stored as the button's tag, and the
			// listener reads it back from the clicked view.
			CategoryExpandCollapseButtonData
				btnExpandData = new CategoryExpandCollapseButtonData(node);
			btnExpand.setTag(btnExpandData);
			
			btnExpand.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					CategoryExpandCollapseButtonData 
						btnData = (CategoryExpandCollapseButtonData) view.getTag();
					btnData.OnButtonClicked();
				}
			});
			
			if (node.parent != null) {
				setBulletStyle(vwCategory, node);
			}
			
			TextView
				txtCategory = (TextView) vwCategory.findViewById(R.id.checklist_detail_textview_category);
			txtCategory.setText(item.mTitle);
			
			setViewAdditionalInfo(vwCategory, item);
			
			View layout = vwCategory.findViewById(R.id.checklist_detail_layout_category);
			layout.setTag(node);

			// Register Menu
			RegisterContextMenu(layout);
		}
		
		return vwCategory;
	}
	
	@Override
	public void updateCategoryView(ListNode node) {
		updateCategoryViewData(node);
		
		// Only direct children are refreshed. Item children are redrawn fully, but category
		// children only have their own row redrawn, not their descendants. This matters because
		// bullets depend on the parent's style and on sibling positions.
		for (TreeNode<ListItem> childNode : node.children) {
			// Type 1 is an item, anything else a category
			if (childNode.data.mType == ListItem.NODETYPE_ITEM) {
				updateItemView((ListNode)childNode);
			} else {
				updateCategoryViewData((ListNode)childNode);
			}
		}
	}

	/**
	 * Requires that node.data.mView was already set by createCategory.
	 */
	private void updateCategoryViewData(ListNode node) {
		if (node.getData() instanceof BulletlistItem) {
			BulletlistItem
				item = (BulletlistItem) node.getData();
			
			if (node.parent != null) {
				setBulletStyle(node.data.mView, node);
			}

			TextView
				txtCategory = (TextView) node.data.mView.findViewById(R.id.checklist_detail_textview_category);
			txtCategory.setText(item.mTitle);

			setViewAdditionalInfo(node.data.mView, item);
		}
	}

	// Bullet styles: 0 none, 1 round, 2 square, 3 circle, 4-9 numbered/lettered sequences
	private void setBulletStyle(View vwItem, ListNode node) {
		// The bullet is chosen by the parent's style. If the parent's data is not a bullet item,
		// the row is left as it is.
		if (node.parent.getData() instanceof BulletlistItem) {
			BulletlistItem parentItem = (BulletlistItem) node.parent.getData();

			Button
				btnBullet = (Button) vwItem.findViewById(R.id.checklist_detail_button_check);
			TextView
				tvwBullet = (TextView) vwItem.findViewById(R.id.checklist_detail_textview_check);

			if (parentItem.mBulletStyle.shortValue() == ListData.BULLETLIST_STYLE_NONE) {
				btnBullet.setVisibility(View.GONE);
				tvwBullet.setVisibility(View.GONE);
			} else if (parentItem.mBulletStyle.shortValue() == ListData.BULLETLIST_STYLE_CIRCLE) {
				btnBullet.setVisibility(View.VISIBLE);
				tvwBullet.setVisibility(View.GONE);
				btnBullet.setBackgroundResource(R.drawable.img_bullet_circle);
			} else if (parentItem.mBulletStyle.shortValue() == ListData.BULLETLIST_STYLE_ROUND) {
				btnBullet.setVisibility(View.VISIBLE);
				tvwBullet.setVisibility(View.GONE);
				btnBullet.setBackgroundResource(R.drawable.img_bullet_round);
			} else if (parentItem.mBulletStyle.shortValue() == ListData.BULLETLIST_STYLE_SQUARE) {
				btnBullet.setVisibility(View.VISIBLE);
				tvwBullet.setVisibility(View.GONE);
				btnBullet.setBackgroundResource(R.drawable.img_bullet_square);
			} else {
				// For sequence styles the label is the node's 1-based index in its parent's
				// children list, and category siblings count as well. For example, the third child
				// gives "3.  ", "3)  ", "C.  " or "c)  ". A style that matches none of these cases
				// shows the text view but leaves its text unchanged.
				btnBullet.setVisibility(View.GONE);
				tvwBullet.setVisibility(View.VISIBLE);
				Integer
					nSeq = Integer.valueOf(node.parent.children.indexOf(node) + 1);

				if (parentItem.mBulletStyle.shortValue() == ListData.BULLETLIST_STYLE_NUMDOT) {
					tvwBullet.setText(nSeq.toString() + ".  ");
				} else if (parentItem.mBulletStyle.shortValue() == ListData.BULLETLIST_STYLE_NUMPAR) {
					tvwBullet.setText(nSeq.toString() + ")  ");
				} else if (parentItem.mBulletStyle.shortValue() == ListData.BULLETLIST_STYLE_ALPHAUPPERDOT) {
					tvwBullet.setText((char) ('A' + nSeq - 1) + ".  ");
				} else if (parentItem.mBulletStyle.shortValue() == ListData.BULLETLIST_STYLE_ALPHAUPPERPAR) {
					tvwBullet.setText((char) ('A' + nSeq - 1) + ")  ");
				} else if (parentItem.mBulletStyle.shortValue() == ListData.BULLETLIST_STYLE_ALPHALOWERDOT) {
					tvwBullet.setText((char) ('a' + nSeq - 1) + ".  ");
				} else if (parentItem.mBulletStyle.shortValue() == ListData.BULLETLIST_STYLE_ALPHALOWERPAR) {
					tvwBullet.setText((char) ('a' + nSeq - 1) + ")  ");
				}
			}
		}
	}

}
