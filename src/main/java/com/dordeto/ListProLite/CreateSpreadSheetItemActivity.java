/*
 * Lets the user edit one spreadsheet row: the row comes from the static
 * ListItemMenuHandler.mEditData and its columns from the static mSetupData, so both must be set
 * before the activity resumes. On the first resume each column gets an input widget, and the
 * widget is kept in mColViewMap under the column id. Save rebuilds the row's cell map from those
 * widgets and ends with RESULT_OK. Date and time buttons hold their value as a Calendar in the
 * view tag, with empty text meaning no value. Picker results go to whichever button was clicked
 * last, held in mDateBtn or mTimeBtn.
 */
package com.dordeto.ListProLite;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dordeto.ListProLite.Data.Spreadsheet.ListColumnData;
import com.dordeto.ListProLite.Data.Spreadsheet.ListColumnSetupData;
import com.dordeto.ListProLite.TreeData.ListItemCell;
import com.dordeto.ListProLite.TreeData.ListItemRow;
import com.dordeto.ListProLite.TreeData.SpreadSheetItem;
import com.dordeto.ListProLite.Utility.DateTimeFormatter;
import com.dordeto.ListProLite.ViewHandler.ListItemMenuHandler;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CreateSpreadSheetItemActivity extends BaseActivity {
    /**
     * Dialog ids passed to showDialog and switched on in onCreateDialog.
     */
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    
    /**
     * Column definitions read twice: populateFields builds one widget per entry, and saveState
     * walks the same list to read each widget back by id.
     */
    public static ListColumnSetupData mSetupData = null;
       
    protected LayoutInflater mInflater;
    protected ViewGroup mLayoutView;
    /**
     * Column id to the view holding its value: the date layout that contains both buttons, an
     * EditText for text and number, or an ImageView for booleans. It stays null until the fields
     * are first built.
     */
    private Map<Integer, View> mColViewMap = null;    
    
    /**
     * The date or time button clicked most recently; the picker listeners write their result to
     * it.
     */
    private Button mDateBtn = null;
    private Button mTimeBtn = null;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);      

        this.setContentView(R.layout.listitem_edit);
        mInflater = getLayoutInflater();
        // The inflated spreadsheet layout replaces the one set just above, so the button lookups
        // below search vwMain, and mLayoutView is the container that column rows are appended to.
        View vwMain = mInflater.inflate(R.layout.listitem_edit_spreadsheet, null);
        mLayoutView = (LinearLayout)vwMain.findViewById(R.id.listitemedit_layout_spreadsheet);
        this.setContentView(vwMain);
        
        //Set the title of this window
        if (ListItemMenuHandler.mEditData instanceof SpreadSheetItem){
        	SpreadSheetItem item = (SpreadSheetItem)ListItemMenuHandler.mEditData;
        	// An empty cell map marks a new row, so the title reads "new item"; otherwise it reads
        	// "edit item".
        	this.setAppTitle(item.mRowData.mCellDataMap.size() > 0 ? R.string.app_title_edititem: R.string.app_title_newitem);
        }
        
        //set OnClick handler for Save Button
		Button btnSave = (Button)findViewById(R.id.app_btn_save);
		btnSave.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// saveState as written returns true, so Save always closes the screen.
				if (saveState()){
					setResult(RESULT_OK);
					finish();
				}
			}
		}); 		
		
        //Set onClicked handler for Cancel button
    	Button btnCancel = (Button)findViewById(R.id.app_btn_back);
    	btnCancel.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
		    	setResult(RESULT_CANCELED);
		    	finish();		    	
			}
		});		    				
		
		//Set onClicked handler for Help icon
		setHelpOnClickHandler();
    }
    
    @Override
    protected void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState(outState);
    }
    
    @Override
	protected void onPause() {
		super.onPause();
	}    
    
    @Override
    protected void onResume() {
        // Runs on every resume, but populateFields builds the widgets only once.
        super.onResume();
        
        //populate fields
        populateFields();      
    }  
    
    private void populateFields(){       	
    	// The fields are built on the first resume only: a later one keeps them and what was typed.
    	if (ListItemMenuHandler.mEditData instanceof SpreadSheetItem && mColViewMap == null){    		
    		SpreadSheetItem item = (SpreadSheetItem)ListItemMenuHandler.mEditData;
    		mColViewMap = new HashMap<Integer, View>();   
    		
    		//Add each column 
    		for (ListColumnData colData:mSetupData.mColumnDataLst){
    			addColumn(colData, item.mRowData);
    		}
    	}     	
    }
    
    /**
     * Inflates one row, titles it with the column name, and hands it to the builder for the column
     * type. Any type other than date, boolean or number is treated as text. The row is appended in
     * the order of the setup list.
     */
    private void addColumn(ListColumnData colData, ListItemRow row){
		View vwRow = mInflater.inflate(R.layout.listitem_edit_spreadsheet_row, null);    		
		TextView txtTitle = (TextView)vwRow.findViewById(R.id.listitemedit_textview_title);
		txtTitle.setText(colData.mName);
    	
		//Set the data field for Date, Boolean, Number and normal field
		if (colData.mType == ListColumnData.COLUMNTYPE_DATE){
			addDateTimeColumn(vwRow, colData, row);
    	} else if (colData.mType == ListColumnData.COLUMNTYPE_BOOLEAN){
    		addBooleanColumn(vwRow, colData, row);
    	} else if (colData.mType == ListColumnData.COLUMNTYPE_NUMBER){
    		addNumberColumn(vwRow, colData, row);
    	} else {
    		addTextColumn(vwRow, colData, row);    		
    	}    	 	
    	mLayoutView.addView(vwRow);
    }    
    
    /**
     * Shows the date button, the time button or both, depending on the column's date format, then
     * loads any stored value. A '-' marks a date part, read from the first 10 characters, and a
     * ':' marks a time part. Each button keeps a Calendar in its tag for saveState.
     */
    private void addDateTimeColumn(View vwRow, ListColumnData colData, ListItemRow row){
		View vwLayout = vwRow.findViewById(R.id.listitemedit_layout_date);
		vwLayout.setVisibility(View.VISIBLE);

		//Show the date button if the format includes a date
		Button btnDate = (Button)vwRow.findViewById(R.id.listitemedit_button_date);
		boolean bShowDate = false;
		if ((colData.mDateFormat == ListColumnData.DATEFORMAT_DATEONLY) || (colData.mDateFormat == ListColumnData.DATEFORMAT_DATETIME)){
			btnDate.setVisibility(View.VISIBLE);
			bShowDate = true;
		}
		
		//Show the time button if the format includes a time
		Button btnTime = (Button)vwRow.findViewById(R.id.listitemedit_button_time);
		boolean bShowTime = false;
		if ((colData.mDateFormat == ListColumnData.DATEFORMAT_TIMEONLY) || (colData.mDateFormat == ListColumnData.DATEFORMAT_DATETIME)){
			btnTime.setVisibility(View.VISIBLE);
			bShowTime = true;
		}    			
		
		//Set it if there is a value
		if (row.mCellDataMap.containsKey(colData.mId)){
			String strValue = row.mCellDataMap.get(colData.mId).mValue;  
			if (strValue.contains("-") && bShowDate){				
				String strDate = strValue.substring(0, 10);
				Calendar cal = Calendar.getInstance();
				int[] nDate = new int[3];
				if (DateTimeFormatter.parseDate(nDate, strDate)){
					cal.set(Calendar.YEAR, nDate[0]);
					cal.set(Calendar.MONTH, nDate[1]);
					cal.set(Calendar.DAY_OF_MONTH, nDate[2]);
					btnDate.setText(DateTimeFormatter.getFormatDate(nDate[0], nDate[1], nDate[2], DateFormat.MEDIUM));
				}
				// The tag is set even when parsing fails; the button text then stays as it was.
				btnDate.setTag(cal);								
			}
			if (strValue.contains(":") && bShowTime){				
				//The time starts after the space before it: after the date when both are set,
				//at pos 0 or 1 for a time alone.
				String strTime = strValue.substring(strValue.lastIndexOf(' ', strValue.indexOf(':')) + 1);
				Calendar cal = Calendar.getInstance();
				int[] nTime = new int[3];
				if (DateTimeFormatter.parseTime(nTime, strTime)){
					cal.set(Calendar.HOUR_OF_DAY, nTime[0]);
					cal.set(Calendar.MINUTE, nTime[1]);
					btnTime.setText(DateTimeFormatter.getFormatTime(nTime[0], nTime[1]));								
				}
				btnTime.setTag(cal);											
			}				
		}
		// A click on an empty button opens the picker. A click on a filled one clears its text and
		// tag, so saveState then writes no value for that part.
		btnDate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mDateBtn = (Button)v;
				if (mDateBtn.getText().equals(""))
					showDialog(DATE_DIALOG_ID);	
				else{
					mDateBtn.setText("");
					mDateBtn.setTag(null);
				}
			}
		});

		btnTime.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mTimeBtn = (Button)v;
				if (mTimeBtn.getText().equals(""))
					showDialog(TIME_DIALOG_ID);
				else{
					mTimeBtn.setText("");
					mTimeBtn.setTag(null);
				}
			}
		});
		// The layout is stored rather than a button, because saveState looks up both buttons
		// inside it.
		mColViewMap.put(colData.mId, vwLayout);   
    }
    
    /**
     * Allows a signed decimal keyboard, but the text is stored exactly as typed and is not checked
     * here.
     */
    private void addNumberColumn(View vwRow, ListColumnData colData, ListItemRow row){
		EditText edtData = (EditText)vwRow.findViewById(R.id.listitemedit_edittext_data);
		edtData.setVisibility(View.VISIBLE);	
		edtData.setGravity(Gravity.RIGHT);
		edtData.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		if (row.mCellDataMap.containsKey(colData.mId))
			edtData.setText(row.mCellDataMap.get(colData.mId).mValue);		
		mColViewMap.put(colData.mId, edtData);    	
    }
    
    private void addTextColumn(View vwRow, ListColumnData colData, ListItemRow row){
		EditText edtData = (EditText)vwRow.findViewById(R.id.listitemedit_edittext_data);
		edtData.setVisibility(View.VISIBLE);	
		if (row.mCellDataMap.containsKey(colData.mId))
			edtData.setText(row.mCellDataMap.get(colData.mId).mValue);		
		mColViewMap.put(colData.mId, edtData);    	
    }
    
    /**
     * The checked state lives in the ImageView tag, and each click flips both the tag and the
     * image. parseBoolean yields false for any stored text other than "true", ignoring case.
     */
    private void addBooleanColumn(View vwRow, ListColumnData colData, ListItemRow row){
		ImageView imgData = (ImageView)vwRow.findViewById(R.id.listitemedit_imageview_data);
		imgData.setVisibility(View.VISIBLE);
		Boolean bChecked = false;
		if (row.mCellDataMap.containsKey(colData.mId))
			bChecked = Boolean.parseBoolean(row.mCellDataMap.get(colData.mId).mValue); 	
		imgData.setImageResource(bChecked ? R.drawable.btn_checked: R.drawable.btn_unchecked);
		imgData.setTag(bChecked);
		imgData.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {				
				Boolean bChecked = (Boolean)v.getTag();
				bChecked = !bChecked;
				v.setTag(bChecked);
				((ImageView)v).setImageResource(bChecked ? R.drawable.btn_checked: R.drawable.btn_unchecked);
			}
		});
		mColViewMap.put(colData.mId, imgData);
    }
    
    private boolean saveState(){
    	if (ListItemMenuHandler.mEditData instanceof SpreadSheetItem){
    		SpreadSheetItem item = (SpreadSheetItem)ListItemMenuHandler.mEditData;
    		// Clearing first means the row ends up with exactly one cell per column in the current
    		// setup, and cells for any other column ids are dropped.
    		item.mRowData.mCellDataMap.clear();
    		
    		for (ListColumnData colData:mSetupData.mColumnDataLst){
    			ListItemCell cellData = new ListItemCell();
    			cellData.mColumnId = colData.mId;
    			if (colData.mType == ListColumnData.COLUMNTYPE_DATE){
    				View vw = mColViewMap.get(colData.mId);
    				if ((colData.mDateFormat == ListColumnData.DATEFORMAT_DATEONLY) || (colData.mDateFormat == ListColumnData.DATEFORMAT_DATETIME)){
    					Button btnDate = (Button)vw.findViewById(R.id.listitemedit_button_date);
    					if (btnDate.getTag() != null){							
    						Calendar cal = (Calendar)btnDate.getTag();
    						// A date column with no date set saves as an empty string.
    						cellData.mValue = DateTimeFormatter.getDateForSave(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));    			    										
    					}else
    						cellData.mValue = "";
    				}
    				
    				if ((colData.mDateFormat == ListColumnData.DATEFORMAT_TIMEONLY) || (colData.mDateFormat == ListColumnData.DATEFORMAT_DATETIME)){
    					Button btnTime = (Button)vw.findViewById(R.id.listitemedit_button_time);
    					if (btnTime.getTag() != null){							
    						Calendar cal = (Calendar)btnTime.getTag();
    						// For date-and-time columns the time is added after a space. With no
    						// date set, the value starts with that space, which addDateTimeColumn
    						// reads back by finding the space before the ':'.
    						cellData.mValue += " " + DateTimeFormatter.getTimeForSave(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));    			    										
    					} else
    						cellData.mValue += ""; 						
    				}
    			} else if (colData.mType == ListColumnData.COLUMNTYPE_BOOLEAN){
    				View vw = mColViewMap.get(colData.mId);
    				Boolean bChecked = false;
    				// Falls back to false when the tag is null, then saves "true" or "false".
    				if (vw.getTag() != null){
    					bChecked = (Boolean)vw.getTag();
    				}
    				cellData.mValue = bChecked.toString();  			    					
    			} else {
    				EditText vw = (EditText)mColViewMap.get(colData.mId);
    				cellData.mValue = vw.getText().toString();
    			}
    			// Each cell is keyed by the same column id that the widget lookup used.
    			item.mRowData.mCellDataMap.put(colData.mId, cellData);
    		}    	
    	}
    	return true;
    }
    
    /**
     * Stores the picked date in the last-clicked button's Calendar, creating one if the button had
     * none, and shows it as a medium-style date. The null check covers a picker result arriving
     * while no button has been clicked.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerDate =
        new DatePickerDialog.OnDateSetListener() {
        	  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        	      if (mDateBtn != null){
        	    	  Calendar calDate = (Calendar)mDateBtn.getTag();
        	  			if (calDate == null){
        	  				calDate = Calendar.getInstance();
        	  				mDateBtn.setTag(calDate);
        	  			}
        	  			calDate.set(Calendar.YEAR, year);
        	  			calDate.set(Calendar.MONTH, monthOfYear);
        	  			calDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        	  			mDateBtn.setText(DateTimeFormatter.getFormatDate(year, monthOfYear, dayOfMonth, DateFormat.MEDIUM));
        	      }
        	  }
         };
         
    /**
     * Same pattern as the date listener, for hour and minute only; the date fields of a new
     * Calendar stay at the current date.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
        new TimePickerDialog.OnTimeSetListener() {
        	  public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        	      if (mTimeBtn != null){
        	    	  Calendar calTime = (Calendar)mTimeBtn.getTag();
        	  			if (calTime == null){
        	  				calTime = Calendar.getInstance();
        	  				mTimeBtn.setTag(calTime);
        	  			}
        	  			calTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
        	  			calTime.set(Calendar.MINUTE, minute);
        	  			mTimeBtn.setText(DateTimeFormatter.getFormatTime(hourOfDay, minute));
        	      }
        	  }
        };         
         
    /**
     * Dialogs made through showDialog are cached by id, so the start value below is read only when
     * each picker is first created.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog dialog = null;
    	switch (id){
    	case DATE_DIALOG_ID:
    		// With no value on the button, or no button when the system restores the dialog after a
    		// recreation, the picker starts at the current date.
    		Calendar calDate = mDateBtn != null && mDateBtn.getTag() != null ? (Calendar)mDateBtn.getTag(): Calendar.getInstance();
            dialog = new DatePickerDialog(this,
            		mDateSetListenerDate,
                    calDate.get(Calendar.YEAR),
                    calDate.get(Calendar.MONTH),
                    calDate.get(Calendar.DAY_OF_MONTH));  
    		break;
    	case TIME_DIALOG_ID:
    		Calendar calTime = mTimeBtn != null && mTimeBtn.getTag() != null ? (Calendar)mTimeBtn.getTag(): Calendar.getInstance();
            dialog = new TimePickerDialog(this,
    		    mTimeSetListener,
    		    calTime.get(Calendar.HOUR_OF_DAY),
    		    calTime.get(Calendar.MINUTE),
    		    false);    		
    		break;
    	}
        return dialog;    	
    }       
}
