/*
 * Renders a list as a spreadsheet. It builds a header row of bold column names and one data row
 * per child of the root node, with a check image for boolean columns and text for all other
 * columns. Below the data it adds summary rows for number columns. Each build fills
 * mColIdToSumValMap from every column's setColIdToSummaryValueMap. Number cells then hand their
 * parsed value and cell view to that column's ColumnSummaryValues, and the summary text views are
 * refreshed as rows are added, edited or removed. getLayoutViewInformation must run first, because
 * it binds the inflater and the containers that every build method fills.
 */
package com.dordeto.ListProLite.Builder;

import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeto.ListProLite.BaseActivity;
import com.dordeto.ListProLite.Data.Spreadsheet.ColumnSummaryValues;
import com.dordeto.ListProLite.Data.Spreadsheet.ListColumnData;
import com.dordeto.ListProLite.DbAdapter.ListWizardDbAdapter;
import com.dordeto.ListProLite.R;
import com.dordeto.ListProLite.TreeData.ListItem;
import com.dordeto.ListProLite.TreeData.ListNode;
import com.dordeto.ListProLite.TreeData.SpreadSheetItem;
import com.dordeto.ListProLite.TreeData.TreeNode;
import com.dordeto.ListProLite.ViewHandler.SpreadsheetItemMenuHandler;

import java.util.HashMap;
import java.util.Map;

public class SpreadsheetItemBuilder extends ListItemBuilder {
	private LinearLayout mColumnView = null;
	private LinearLayout mSummaryView = null;
	/**
	 * Column id to that column's summary values. It is null until the first buildViews, so
	 * createItem, addItemAfterView and RemoveView all depend on a build having run.
	 */
	private Map<Integer, ColumnSummaryValues> mColIdToSumValMap = null;
	/**
	 * Number of summary rows to build. It is the largest count returned by
	 * setColIdToSummaryValueMap over all columns, counted anew on each build.
	 */
	private int mMaxSummarySize = 0;
	
	public SpreadsheetItemBuilder(BaseActivity parentActivity,
			ListWizardDbAdapter dbHelper, long lListId) {
		super(parentActivity, dbHelper, lListId);
		
		// Assigns the inherited mMenuHandler, so this builder's context menus use the spreadsheet
		// handler.
		mMenuHandler = new SpreadsheetItemMenuHandler(this, parentActivity, dbHelper);
	}
	
	@Override
	public View getLayoutViewInformation() {
		// The inflater stored here is the one that createItem and buildSummaryRow later use for
		// every row.
		mInflater = mParentActivity.getLayoutInflater();
		
     	View vwMain = mInflater.inflate(R.layout.spreadsheet_detail_view, null);

     	// The root node's view is the title area, and the three containers below hold the data
     	// rows, the summary rows and the column header.
     	mRootNode.data.mView = vwMain.findViewById(R.id.listdetail_layout_title);
		mLayoutView = (LinearLayout )vwMain.findViewById(R.id.listdetailview_layout_list);
		mSummaryView = (LinearLayout )vwMain.findViewById(R.id.listdetailview_layout_summary);
		mColumnView = (LinearLayout )vwMain.findViewById(R.id.listdetailview_layout_column);
		
		return vwMain;
	}
	
	@Override
	protected void buildViews() {
		// Order matters here: the summary map must exist before rows are built, since createItem
		// registers number cells into it, and summary rows come last so their totals cover every
		// row.
		this.buildTitleItem();
		
		// A fresh map and count on each build keep no values or views from rows that were
		// discarded. For example, if two columns return 2 and 3, three summary rows are built.
		mColIdToSumValMap = new HashMap<Integer, ColumnSummaryValues>();
		mMaxSummarySize = 0;
		for(ListColumnData col: mListData.mColumnSetupData.mColumnDataLst) {
			int nSize = col.setColIdToSummaryValueMap(mColIdToSumValMap);
			if (nSize > mMaxSummarySize) {
				mMaxSummarySize = nSize;
			}
		}
		
		int n = 0;

		for(TreeNode<ListItem> childNode: mRootNode.getChildren()) {
			// Passes 0 and 1 alternately, so four rows get 0, 1, 0, 1.
			buildListItem((ListNode)childNode, n % 2);
			n++;
		}
		
		this.buildSummaryRow();
	}

	@Override
	public void rebuildViews(boolean bResetCount) {
		// Only rows and summaries are cleared here; the column header is cleared inside
		// buildTitleItem.
		mLayoutView.removeAllViews();
		mSummaryView.removeAllViews();
		buildViews(); 
	}
	
	@Override
	protected void buildTitleItem() {
		super.buildTitleItem();
		
		// Clearing the header first stops repeated builds from adding the column names again.
		mColumnView.removeAllViews();
		for(ListColumnData col: mListData.mColumnSetupData.mColumnDataLst) {
			TextView txtCol = new TextView(mParentActivity);
			// TODO: hard coded color
			txtCol.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, col.mWeight));
			txtCol.setGravity(Gravity.CENTER_HORIZONTAL);
			txtCol.setText(Html.fromHtml("<b>"+col.mName+"</b>"));
			txtCol.setTextColor(Color.WHITE);
			mColumnView.addView(txtCol);
		}
	}
	
	@Override
	public void addItemAfterView(View vwInsertAfter, ListNode node, int nIndex) {
		// createItem has already registered this row's number values, so the loop below only
		// refreshes the summary text of each summarised number column.
		View vwItem = createItem(node, nIndex);
		
		for(ListColumnData col: mListData.mColumnSetupData.mColumnDataLst) {
			if (col.mType != ListColumnData.COLUMNTYPE_NUMBER) {
				continue;
			}
			
			if (!mColIdToSumValMap.containsKey(col.mId)) {
				continue;
			}
			
			updateColumnSummaryValue(mColIdToSumValMap.get(col.mId));
		}

		// An index of -1 appends the row at the end; any other value inserts it at that position.
		if (nIndex == -1) {
			mLayoutView.addView(vwItem);
		} else {
			mLayoutView.addView(vwItem, nIndex);
		}
		
		// Bumps the item total and refreshes the total button for the new row.
		mListData.mTotalItem++;
		mTotalButtonData.setButtonState();
		vwItem.requestFocus();
	}
	
	@Override
	protected View createItem(ListNode node, int nNestedLevel) {
		// The cells go into the inner data layout, not into the row itself; the row is returned
		// for insertion while the node keeps the inner layout.
		LinearLayout layoutRow = (LinearLayout)mInflater.inflate(R.layout.listdetailview_spreadsheet_row, null);
		LinearLayout layoutItem = (LinearLayout)layoutRow.findViewById(R.id.spreadsheetrow_layout_data);
		if (node.getData() instanceof SpreadSheetItem) {
			SpreadSheetItem item = (SpreadSheetItem)node.data;
			for(ListColumnData col: mListData.mColumnSetupData.mColumnDataLst) {
				if (col.mType == ListColumnData.COLUMNTYPE_BOOLEAN) {
					ImageView imgCol = new ImageView(mParentActivity);
					imgCol.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, col.mWeight));
					layoutItem.addView(imgCol);
					
					// A missing cell shows unchecked. parseBoolean gives true only for the text
					// "true", in any case.
					Boolean bChecked = false;
					if (item.mRowData.mCellDataMap.containsKey(col.mId)) {
						String strValue = item.mRowData.mCellDataMap.get(col.mId).getDisplayText(col.mType);
						bChecked = Boolean.parseBoolean(strValue);
					}
					
					imgCol.setImageResource(bChecked ? R.drawable.btn_checked : R.drawable.btn_unchecked);
					// Each cell's id is its column id, which is how updateItemView and RemoveView
					// find the cell again.
					imgCol.setId(col.mId);
				} else {
					TextView txtCol = new TextView(mParentActivity);
					txtCol.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, col.mWeight));
					setGravity(txtCol, col);
	
					if (item.mRowData.mCellDataMap.containsKey(col.mId)) {
						String strText = item.mRowData.mCellDataMap.get(col.mId).getDisplayText(col.mType);
						txtCol.setText(strText);
						// Only number columns that have summaries register their value.
						if (col.mType == ListColumnData.COLUMNTYPE_NUMBER && mColIdToSumValMap.containsKey(col.mId)) {
							setColumnSummaryValue(strText, col, txtCol);
						}
					}
					
					// TODO: hard coded color
					txtCol.setTextColor(Color.BLACK);
					txtCol.setId(col.mId);
					layoutItem.addView(txtCol);
				}
			}
			
			// The node is tagged on the layout so the context menu can tell which row was pressed.
			layoutItem.setTag(node);
			node.getData().mView = layoutItem;
			RegisterContextMenu(layoutItem);
		} else {
			return null;
		}
		
		return layoutRow;
	}

	/**
	 * Parses the cell text and gives the value and view to the column's summary. Text that is not
	 * a number, such as "" or "abc", is left out of the summary.
	 */
	private void setColumnSummaryValue(String strValue, ListColumnData col, View vw) {
		try {
			double dVal = Double.parseDouble(strValue);
			if (mColIdToSumValMap.containsKey(col.mId)) {
				ColumnSummaryValues vals = mColIdToSumValMap.get(col.mId);
				
				vals.setViewValue(vw, dVal);
			}
		} catch(NumberFormatException e) {
			return;
		}
	}
	
	/**
	 * Builds mMaxSummarySize rows, where row i shows the i-th summary type of each summarised
	 * number column. Every other column gets an empty weighted TextView so the columns stay
	 * aligned. For example, if A has 2 types and B has 3, then in row index 2 column A gets a
	 * blank.
	 */
	public void buildSummaryRow() {
		for(int i=0; i<mMaxSummarySize; i++) {
			LinearLayout layoutRow = (LinearLayout)mInflater.inflate(R.layout.listdetailview_spreadsheet_row, null);
			LinearLayout layoutItem = (LinearLayout)layoutRow.findViewById(R.id.spreadsheetrow_layout_data);
			View vwDivider = layoutRow.findViewById(R.id.spreadsheetrow_view_divider);
			// Summary rows have no padding, no click or focus and no divider, so they do not act
			// like data rows.
			layoutItem.setPadding(0, 0, 0, 0);
			layoutItem.setClickable(false);
			layoutItem.setFocusable(false);
			vwDivider.setVisibility(View.GONE);
			
			for(ListColumnData col: mListData.mColumnSetupData.mColumnDataLst) {
				if (col.mType != ListColumnData.COLUMNTYPE_NUMBER) {
					TextView txtCol = new TextView(mParentActivity);
					txtCol.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, col.mWeight));
					layoutItem.addView(txtCol);
					continue;
				} 
				if (!mColIdToSumValMap.containsKey(col.mId)) {
					TextView txtCol = new TextView(mParentActivity);
					txtCol.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, col.mWeight));
					layoutItem.addView(txtCol);
					continue;
				}				
				ColumnSummaryValues vals = mColIdToSumValMap.get(col.mId);
				LinearLayout layoutSummary = (LinearLayout)mInflater.inflate(R.layout.listdetailview_spreadsheet_row_summary, null);
				ImageView imgSummary = (ImageView)layoutSummary.findViewById(R.id.spreadsheetrow_imageview_summary);
			
				// A column with fewer summary types than this row index gets a blank cell.
				if (vals.mSummaryTypeToViewMap.size() <= i) {
					TextView txtCol = new TextView(mParentActivity);
					txtCol.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, col.mWeight));
					layoutItem.addView(txtCol);
					continue;
				}
				
				imgSummary.setImageResource(ListColumnData.getImageResourceId(vals.mSummaryTypeToViewMap.get(i).mSummaryType));
				TextView txtSummary = (TextView)layoutSummary.findViewById(R.id.spreadsheetrow_textview_summary);
				setGravity(txtSummary, col);
				
				// The text view is stored on the summary entry so later row changes can write into
				// it, and it is filled right away.
				vals.mSummaryTypeToViewMap.get(i).mSummaryView = txtSummary;
				updateSummaryValue(vals, i);
				
				// TODO: hard coded color
				txtSummary.setTextColor(Color.BLACK);
				txtSummary.setBackgroundColor(Color.GRAY);
				layoutSummary.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, col.mWeight));
				layoutItem.addView(layoutSummary);
			}
			
			mSummaryView.addView(layoutRow);
		}
	}
	
	@Override
	public void updateItemView(ListNode node) {
		// Rows that are not spreadsheet items are left unchanged.
		if (node.getData() instanceof SpreadSheetItem) {
			SpreadSheetItem item = (SpreadSheetItem)node.getData();
			
			View layoutItem = node.getData().mView;
			for(ListColumnData col: mListData.mColumnSetupData.mColumnDataLst) {
				// Columns with no cell data for this row are skipped, and so is any column whose
				// view cannot be found by its id.
				if (!item.mRowData.mCellDataMap.containsKey(col.mId)) {
					continue;
				}
	
				View vwCol = layoutItem.findViewById(col.mId); 
				if (vwCol == null) { 
					continue;
				}
				
				if(col.mType == ListColumnData.COLUMNTYPE_BOOLEAN) {
					String strValue = item.mRowData.mCellDataMap.get(col.mId).getDisplayText(col.mType);
					Boolean bChecked = Boolean.parseBoolean(strValue);
					((ImageView)vwCol).setImageResource(bChecked ? R.drawable.btn_checked : R.drawable.btn_unchecked);						
				} else {
					String strValue = item.mRowData.mCellDataMap.get(col.mId).getDisplayText(col.mType);
					((TextView)vwCol).setText(strValue);
					
					if (col.mType == ListColumnData.COLUMNTYPE_NUMBER && mColIdToSumValMap.containsKey(col.mId)) {
						ColumnSummaryValues vals = mColIdToSumValMap.get(col.mId);
						// The old value is dropped first, so a cleared cell no longer counts.
						vals.mViewToValueMap.remove(vwCol);
						// Re-parses the new text into the summary, then refreshes every summary
						// line of that column.
						setColumnSummaryValue(strValue, col, vwCol);
						updateColumnSummaryValue(vals);
					}
				}
			}
		} 
	}

	private void updateColumnSummaryValue(ColumnSummaryValues vals) {
		// Refreshes each summary line of one column in order.
		for (int i=0; i<vals.mSummaryTypeToViewMap.size(); i++) {
			updateSummaryValue(vals, i);
		}
	}
	
	/**
	 * An index past the list is ignored. A NaN result (no values) shows a blank summary.
	 */
	private void updateSummaryValue(ColumnSummaryValues vals, int nIndex) {
		if (vals.mSummaryTypeToViewMap.size() > nIndex) {
			ColumnSummaryValues.SumTypeToViewMap map = vals.mSummaryTypeToViewMap.get(nIndex);
			TextView vwSum = map.mSummaryView;
			Double dVal = vals.getSummaryValue(map.mSummaryType);
			if (!Double.isNaN(dVal)) {
				// Summary type 4 is shown as a whole number
				if (map.mSummaryType.intValue() == ListColumnData.SUMMARYTYPE_CNT) {
					// intValue truncates, so a count of 3.0 shows as "3".
					vwSum.setText(Integer.valueOf(dVal.intValue()).toString()); 
				} else {
					// Other types use Double.toString, so a sum of ten shows as "10.0".
					vwSum.setText(dVal.toString()); 
				}
			} else {
				vwSum.setText("");
			}
		}
	}
	
	@Override
	public void RemoveView(ListNode node) {
		// A node with no view does nothing.
		View vwItem = node.data.mView;
		if (vwItem != null) {
			for(ListColumnData col: mListData.mColumnSetupData.mColumnDataLst) {
				if (!mColIdToSumValMap.containsKey(col.mId)) {
					continue;
				}
				
				ColumnSummaryValues vals = mColIdToSumValMap.get(col.mId);
				
				View txtCol = vwItem.findViewById(col.mId); 
				if(txtCol != null){
					// Drops the row's cell from each summarised column and refreshes that column's
					// totals before the row is removed.
					vals.mViewToValueMap.remove(txtCol);
					updateColumnSummaryValue(vals);
				}
			}

			// mView is the inner data layout, so its parent, the whole row built by createItem, is
			// what gets removed.
			mLayoutView.removeView((View)vwItem.getParent());
		}
	}
	
	/**
	 * Any alignment other than left or right is centred.
	 */
	private void setGravity(TextView vwText, ListColumnData data)
	{
		if (data.mAlignment == ListColumnData.ALIGNMENT_LEFT) {
			vwText.setGravity(Gravity.LEFT);
		} else if (data.mAlignment == ListColumnData.ALIGNMENT_RIGHT) {
			vwText.setGravity(Gravity.RIGHT);
		} else {
			vwText.setGravity(Gravity.CENTER);
		}
	}
}
