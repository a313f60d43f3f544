/*
 * Edits the columns of a spreadsheet list held in the static mSetupData; when it is null, no rows
 * are shown. Each resume rebuilds one row per column. Tapping a row or the add image opens
 * EditSpreadSheetColumnDlg, whose OK callback either appends a new column with the next id or
 * redraws the edited row found through mIdViewMap. Removing a column asks for confirmation, drops
 * it from mSetupData and hides its row. Save and back only set a result code and finish, because
 * changes are already made directly in mSetupData.
 */
package com.dordeto.ListProLite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeto.ListProLite.Data.Spreadsheet.ListColumnData;
import com.dordeto.ListProLite.Data.Spreadsheet.ListColumnSetupData;

import java.util.HashMap;
import java.util.Map;

public class SpreadSheetColumnSetupActivity extends BaseActivity
{
	/**
	 * Shared with the caller; this screen changes its column list and id counter directly.
	 */
	public static ListColumnSetupData mSetupData = null;

    protected LayoutInflater mInflater;
	protected ViewGroup mLayoutView;
	/**
	 * Maps each column id to its row view, so an edited column can be redrawn without a rebuild; a
	 * later put for the same id replaces the older row.
	 */
	private Map<Integer, View> mIdViewMap = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		mInflater = this.getLayoutInflater();
		View vwMain = mInflater.inflate(R.layout.list_edit_columnsetup, null);
		// The column container is looked up on the inflated view before that view becomes the
		// content.
		mLayoutView = (LinearLayout)vwMain.findViewById(R.id.columnsetup_layout_columns);
		setContentView(vwMain);
		mIdViewMap = new HashMap<Integer, View>();
		
		Button btnSave = (Button) findViewById(R.id.app_btn_save);
		btnSave.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// saveState returns true, so Save always finishes with RESULT_OK.
				if(saveState())
				{
					setResult(RESULT_OK);
					finish();
				}
			}
		});

		Button btnCancel = (Button) findViewById(R.id.app_btn_back);
		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
		ImageView btnAdd = (ImageView) findViewById(R.id.columnsetup_imageview_add);
		btnAdd.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View view) 
			{
				EditSpreadSheetColumnDlg dlg = new EditSpreadSheetColumnDlg(SpreadSheetColumnSetupActivity.this, null, new OnColumnSetupOKListener());
				dlg.show();
			}
		});
		
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
    	super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	
    	// Rows are built in onResume rather than onCreate, so they reflect mSetupData each time
    	// the screen returns.
    	populateFields();
    }
    
	private void populateFields() 
	{
    	// Rows are rebuilt on every resume, so the old ones go first.
    	mLayoutView.removeAllViews();
    	if(mSetupData != null)
    	{
    		for(ListColumnData data : mSetupData.mColumnDataLst)
    		{
    			addColumnData(data);
    		}
    	}
	}

	private void addColumnData(ListColumnData data)
	{
		View vwRow = this.mInflater.inflate(R.layout.list_edit_columnsetup_row, null);

		// Registers the row under the column id so editColumnData can find it.
		mIdViewMap.put(data.mId, vwRow);

		View vwLayout = vwRow.findViewById(R.id.columnsetuprow_layout);
		vwLayout.setTag(data);
		vwLayout.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View view) 
			{
				ListColumnData data = (ListColumnData)view.getTag();
				EditSpreadSheetColumnDlg dlg = new EditSpreadSheetColumnDlg(SpreadSheetColumnSetupActivity.this, data, new OnColumnSetupOKListener());
				dlg.show();
			}
		});
		setControls(vwRow, data);
		ImageView vwRemove = (ImageView)vwRow.findViewById(R.id.columnsetuprow_imageview_remove);
		// The remove icon carries the clickable inner layout, whose tag is the column data and
		// whose parent is the whole row.
		vwRemove.setTag(vwLayout);
		vwRemove.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View view) 
			{
				View vwLayout = (View)view.getTag();
				removeColumn(vwLayout);
			}
		});
		mLayoutView.addView(vwRow);
		
	}

	private void editColumnData(ListColumnData data)
	{
		// Columns with no registered row are ignored.
		if (mIdViewMap.containsKey(data.mId))
		{
			View vwRow = mIdViewMap.get(data.mId);
			setControls(vwRow, data);
		}		
	}

	private void setControls(View vwRow, ListColumnData data)
	{
		TextView vwName = (TextView)vwRow.findViewById(R.id.columnsetuprow_textview_name);
		vwName.setText(data.mName);
		ImageView vwType = (ImageView)vwRow.findViewById(R.id.columnsetuprow_imageview_type);
		setTypeImage(vwType, data.mType);
		TextView vwWeight = (TextView)vwRow.findViewById(R.id.columnsetuprow_textview_weight);
		vwWeight.setText(data.mWeight.toString());		
	}

	/**
	 * The column leaves mSetupData only on OK. Its row is hidden rather than removed, and it stays
	 * in mIdViewMap until the next resume rebuild.
	 */
	private void removeColumn(final View vwLayout)
	{
		if (vwLayout != null)
		{
			final ListColumnData data = (ListColumnData)vwLayout.getTag();
			
			AlertDialog dlgConfirm = new AlertDialog.Builder(this).create();
			dlgConfirm.setTitle("Delete Column");
			dlgConfirm.setMessage("Are you sure you want to delete the column? All list data associated with the column will also be deleted.");
			dlgConfirm.setButton("OK", 
				new DialogInterface.OnClickListener()
				{
					// Button listener
					public void onClick(DialogInterface dialog, int which) 
					{
						mSetupData.mColumnDataLst.remove(data);
						((View)vwLayout.getParent()).setVisibility(View.GONE);
					}
				});
			dlgConfirm.setButton2("Cancel", 
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which) 
					{
					}
				});
			dlgConfirm.show();			
		}
	}
	
	private boolean saveState()
	{
		return true;
	}

	/**
	 * A type matching none of the four constants leaves the image as inflated.
	 */
	private void setTypeImage(ImageView vw, Short nType)
	{
		if(nType == ListColumnData.COLUMNTYPE_NUMBER)
		{
			vw.setImageResource(R.drawable.img_columntype_number);
		}
		else if (nType == ListColumnData.COLUMNTYPE_TEXT)
		{
			vw.setImageResource(R.drawable.img_columntype_text);
		}
		else if (nType == ListColumnData.COLUMNTYPE_DATE)
		{
			vw.setImageResource(R.drawable.img_columntype_date);
		}
		else if (nType == ListColumnData.COLUMNTYPE_BOOLEAN)
		{
			vw.setImageResource(R.drawable.img_columntype_boolean);
		}
	}
	
	private class OnColumnSetupOKListener implements EditSpreadSheetColumnDlg.OnOKListener 
	{
		public void onOK(Object obj, boolean bEdit) 
		{
			ListColumnData data = (ListColumnData)obj;
			// New columns get ids by pre-incrementing mNextColumnID: a counter of 3 gives the new
			// column id 4 and leaves the counter at 4.
			if(!bEdit)
			{
				mSetupData.mNextColumnID++;
				data.mId = mSetupData.mNextColumnID;
				mSetupData.mColumnDataLst.add(data);
				addColumnData(data);
			}
			else
			{
				// Edits only redraw the row from data; mSetupData's list is not changed here.
				editColumnData(data);
			}
		}
	}
}
