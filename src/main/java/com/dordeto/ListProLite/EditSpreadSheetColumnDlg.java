/*
 * Lets the user set up one spreadsheet column (name, weight, type, alignment, summaries and date
 * format) in a dialog, either for a new column or for an existing one. The constructor works on a
 * private copy in mColumnData, so clicks change only that copy. On Save, saveState reads the text
 * fields into the copy; in edit mode the copy is then written back into the caller's object before
 * the listener gets it. onCreate must inflate the layout before populateFields, which wires each
 * option's click handler and draws its current state. Only center alignment, sum, the text, number
 * and date types and the date-only format change the data; every other option just shows a
 * pro-version warning.
 */
package com.dordeto.ListProLite;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dordeto.ListProLite.Data.Spreadsheet.ListColumnData;
import com.dordeto.ListProLite.Utility.MessageBox;

public class EditSpreadSheetColumnDlg extends Dialog
{
	/**
	 * Receives the saved column, and whether the dialog was opened with existing data (bEdit true)
	 * or for a new column.
	 */
	public interface OnOKListener
	{
		public void onOK(Object data, boolean bEdit); 
	}
	
	private OnOKListener mListener = null;
	/**
	 * mColumnData is the working copy that every control edits. mColumnDataEdit is the caller's
	 * object: it is kept only in edit mode so Save can copy the result back into it, and it is
	 * null for a new column.
	 */
	private ListColumnData mColumnData = null, mColumnDataEdit = null;
	private EditText mEdtName;
	private EditText mEdtWeight;
	private boolean mEdit = false;
	
	public EditSpreadSheetColumnDlg(Context context, ListColumnData data, OnOKListener listener)
	{
		super(context);
		
		mListener = listener;
		if(data != null)
		{
			// Copying keeps Cancel from touching the caller's column, because changes stay in the
			// copy until Save.
			mColumnData = new ListColumnData(data);
			mColumnDataEdit = data;
		}
		else
			mColumnData = new ListColumnData();
		// This is the value the listener receives as bEdit.
		mEdit = data != null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    
	    this.setContentView(R.layout.spreadsheet_columnsetup);
		this.setTitle("Column Setup");
		
		mEdtName = (EditText)findViewById(R.id.columnsetup_edittext_name);
		mEdtWeight = (EditText)findViewById(R.id.columnsetup_edittext_weight);

		Button btnSave = (Button) this.findViewById(R.id.app_btn_save);
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, and only when saveState
				// returns true.
				if(saveState())
				{
					dismiss();
	
					// In edit mode the caller's object is overwritten from the copy and passed
					// back, so references the caller already holds see the new values. For a new
					// column the fresh copy itself is handed over.
					if(mColumnDataEdit != null)
					{
						mColumnDataEdit.copy(mColumnData);
						mListener.onOK(mColumnDataEdit, mEdit);
					}
					else
						mListener.onOK(mColumnData, mEdit);
				}
			}
		});

		Button btnCancel = (Button)this.findViewById(R.id.app_btn_back);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	
        mEdtName.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// nothing
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// nothing
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Button btnSave = (Button)EditSpreadSheetColumnDlg.this.findViewById(R.id.app_btn_save);
				// Save is enabled only while the name has a non-blank character: "  " disables it
				// and " A" enables it. The check runs on each edit, not when the dialog opens.
				btnSave.setEnabled(s.toString().trim().length() > 0); 	
			}
			
        });
        // Must run after setContentView and the lookups above, because every helper finds its
        // views in this layout.
        populateFields();
	}
	
	/**
	 * Each setX method wires click handlers, and the matching image or background method draws the
	 * current selection. setColumnTypeImage also shows or hides the summary and date-format rows
	 * according to the type.
	 */
	private void populateFields()
	{
		mEdtName.setText(mColumnData.mName);
		
		setColumnType();
		setColumnTypeImage();
		
		// toString gives the plain decimal text, so a weight of 1 shows as "1", which saveState
		// parses back.
		mEdtWeight.setText(mColumnData.mWeight.toString());
		
		setAlignment();
		setColumnAlignmentImage();
		setSummaryControls();
		
		setDateFormat();
		setDateFormatBackground();
	}
	
	/**
	 * Only center alignment can be selected. Left and right only show the pro-version warning and
	 * keep the stored alignment.
	 */
	private void setAlignment()
	{
		View vwAlign = findViewById(R.id.columnsetupdlg_layout_alignleft);
		vwAlign.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				MessageBox.showMessageBox(getContext(), R.string.app_warning, R.string.app_proversion_only);
			}
		});
		vwAlign = findViewById(R.id.columnsetupdlg_layout_aligncenter);
		vwAlign.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				mColumnData.mAlignment = ListColumnData.ALIGNMENT_CENTER;
				setColumnAlignmentImage();
			}
		});
		vwAlign = findViewById(R.id.columnsetupdlg_layout_alignright);
		vwAlign.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				MessageBox.showMessageBox(getContext(), R.string.app_warning, R.string.app_proversion_only);
			}
		});
	}
	
	/**
	 * Each icon is drawn active only when its constant equals mAlignment; otherwise its disabled
	 * image is used.
	 */
	private void setColumnAlignmentImage()
	{
		ImageView vwAlignLeft = (ImageView)findViewById(R.id.columnsetupdlg_imageview_alignleft);
		vwAlignLeft.setImageResource(mColumnData.mAlignment == ListColumnData.ALIGNMENT_LEFT ?
				R.drawable.img_columnalignment_left : R.drawable.img_columnalignment_left_disabled);
		
		ImageView vwAlignCenter = (ImageView)findViewById(R.id.columnsetupdlg_imageview_aligncenter);
		vwAlignCenter.setImageResource(mColumnData.mAlignment == ListColumnData.ALIGNMENT_CENTER ?
				R.drawable.img_columnalignment_center : R.drawable.img_columnalignment_center_disabled);
	
		ImageView vwAlignRight = (ImageView)findViewById(R.id.columnsetupdlg_imageview_alignright);
		vwAlignRight.setImageResource(mColumnData.mAlignment == ListColumnData.ALIGNMENT_RIGHT ?
				R.drawable.img_columnalignment_right : R.drawable.img_columnalignment_right_disabled);
	}
	
	/**
	 * Each icon starts from hasSummaryType for its own flag. Only sum can be toggled; the other
	 * icons only warn, so their stored flags are shown but never change here.
	 */
	private void setSummaryControls()
	{
		// sum
		ImageView vwSummary = (ImageView)findViewById(R.id.columnsetupdlg_imageview_sum);
		vwSummary.setImageResource(mColumnData.hasSummaryType(ListColumnData.SUMMARYTYPE_SUM) ? R.drawable.img_summary_sum : R.drawable.img_summary_sum_gray);
		vwSummary.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// The image is redrawn from hasSummaryType() after the call, so it shows whatever
				// state toggleSummaryType() leaves.
				mColumnData.toggleSummaryType(ListColumnData.SUMMARYTYPE_SUM);
				((ImageView)v).setImageResource(mColumnData.hasSummaryType(ListColumnData.SUMMARYTYPE_SUM) ? R.drawable.img_summary_sum : R.drawable.img_summary_sum_gray);
			}
		});

		// avg
		vwSummary = (ImageView)findViewById(R.id.columnsetupdlg_imageview_avg);
		vwSummary.setImageResource(mColumnData.hasSummaryType(ListColumnData.SUMMARYTYPE_AVG) ? R.drawable.img_summary_avg : R.drawable.img_summary_avg_gray);
		vwSummary.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				MessageBox.showMessageBox(getContext(), R.string.app_warning, R.string.app_proversion_only);
			}
		});
		
		// cnt
		vwSummary = (ImageView)findViewById(R.id.columnsetupdlg_imageview_cnt);
		vwSummary.setImageResource(mColumnData.hasSummaryType(ListColumnData.SUMMARYTYPE_CNT) ? R.drawable.img_summary_cnt : R.drawable.img_summary_cnt_gray);
		vwSummary.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				MessageBox.showMessageBox(getContext(), R.string.app_warning, R.string.app_proversion_only);
			}
		});
		
		// min
		vwSummary = (ImageView)findViewById(R.id.columnsetupdlg_imageview_min);
		vwSummary.setImageResource(mColumnData.hasSummaryType(ListColumnData.SUMMARYTYPE_MIN) ? R.drawable.img_summary_min : R.drawable.img_summary_min_gray);
		vwSummary.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				MessageBox.showMessageBox(getContext(), R.string.app_warning, R.string.app_proversion_only);
			}
		});
		
		// max
		vwSummary = (ImageView)findViewById(R.id.columnsetupdlg_imageview_max);
		vwSummary.setImageResource(mColumnData.hasSummaryType(ListColumnData.SUMMARYTYPE_MAX) ? R.drawable.img_summary_max : R.drawable.img_summary_max_gray);
		vwSummary.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				MessageBox.showMessageBox(getContext(), R.string.app_warning, R.string.app_proversion_only);
			}
		});
	}
	
	/**
	 * Text, number and date set mType and redraw. Boolean only warns, so a column that is already
	 * boolean keeps that type but cannot be chosen here.
	 */
	private void setColumnType()
	{
		View vwType = findViewById(R.id.columnsetupdlg_layout_text);
		vwType.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				mColumnData.mType = ListColumnData.COLUMNTYPE_TEXT;
				setColumnTypeImage();
			}
		});
		vwType = findViewById(R.id.columnsetupdlg_layout_number);
		vwType.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				mColumnData.mType = ListColumnData.COLUMNTYPE_NUMBER;
				setColumnTypeImage();
				
			}
		});
		vwType = findViewById(R.id.columnsetupdlg_layout_date);
		vwType.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				mColumnData.mType = ListColumnData.COLUMNTYPE_DATE;
				setColumnTypeImage();
			}
		});
		vwType = findViewById(R.id.columnsetupdlg_layout_boolean);
		vwType.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				MessageBox.showMessageBox(getContext(), R.string.app_warning, R.string.app_proversion_only);
			}
		});
	}
	
	private void setColumnTypeImage()
	{
		ImageView imgType = (ImageView)findViewById(R.id.columnsetupdlg_imageview_text);
		imgType.setImageResource(mColumnData.mType == ListColumnData.COLUMNTYPE_TEXT ? R.drawable.img_columntype_text : R.drawable.img_columntype_text_disabled);

		ImageView imgNumber = (ImageView)findViewById(R.id.columnsetupdlg_imageview_number);
		imgNumber.setImageResource(mColumnData.mType == ListColumnData.COLUMNTYPE_NUMBER ? R.drawable.img_columntype_number : R.drawable.img_columntype_number_disabled);

		ImageView imgDate = (ImageView)findViewById(R.id.columnsetupdlg_imageview_date);
		imgDate.setImageResource(mColumnData.mType == ListColumnData.COLUMNTYPE_DATE ? R.drawable.img_columntype_date : R.drawable.img_columntype_date_disabled);
		
		ImageView imgBoolean = (ImageView)findViewById(R.id.columnsetupdlg_imageview_boolean);
		imgBoolean.setImageResource(mColumnData.mType == ListColumnData.COLUMNTYPE_BOOLEAN ? R.drawable.img_columntype_boolean : R.drawable.img_columntype_boolean_disabled);
		// These rows are refreshed on every type change, so the summary row is visible only for
		// number columns and the date-format row only for date columns.
		setSummaryVisibility();
		setDateFormatVisibility();
	}

	private void setSummaryVisibility()
	{
		View vw = findViewById(R.id.columnsetupdlg_tablerow_summary);
		vw.setVisibility(mColumnData.mType == ListColumnData.COLUMNTYPE_NUMBER ? View.VISIBLE : View.GONE);
	}
	
	private void setDateFormatVisibility()
	{
		View vw = findViewById(R.id.columnsetupdlg_tablerow_dateformat);
		vw.setVisibility(mColumnData.mType == ListColumnData.COLUMNTYPE_DATE ? View.VISIBLE : View.GONE);		
	}
	
	/**
	 * Only date-only can be picked; time-only and date-time show the warning.
	 */
	private void setDateFormat()
	{
		View vwDateFormat = findViewById(R.id.columnsetupdlg_layout_dateonly);
		vwDateFormat.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				mColumnData.mDateFormat = ListColumnData.DATEFORMAT_DATEONLY;
				setDateFormatBackground();
			}
		});
		vwDateFormat = findViewById(R.id.columnsetupdlg_layout_timeonly);
		vwDateFormat.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				MessageBox.showMessageBox(getContext(), R.string.app_warning, R.string.app_proversion_only);
			}
		});
		vwDateFormat = findViewById(R.id.columnsetupdlg_layout_datetime);
		vwDateFormat.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				MessageBox.showMessageBox(getContext(), R.string.app_warning, R.string.app_proversion_only);
			}
		});
	}
	
	/**
	 * Gives the OptionSelected color to the label whose format matches mDateFormat and sets the
	 * other two labels to transparent.
	 */
	private void setDateFormatBackground()
	{
		View vwDateFormat = findViewById(R.id.columnsetupdlg_textview_dateonly);
		vwDateFormat.setBackgroundResource(mColumnData.mDateFormat == ListColumnData.DATEFORMAT_DATEONLY ? R.color.OptionSelected : android.R.color.transparent);
		vwDateFormat = findViewById(R.id.columnsetupdlg_textview_timeonly);
		vwDateFormat.setBackgroundResource(mColumnData.mDateFormat == ListColumnData.DATEFORMAT_TIMEONLY ? R.color.OptionSelected : android.R.color.transparent);
		vwDateFormat = findViewById(R.id.columnsetupdlg_textview_datetime);
		vwDateFormat.setBackgroundResource(mColumnData.mDateFormat == ListColumnData.DATEFORMAT_DATETIME ? R.color.OptionSelected : android.R.color.transparent);
	}
	
	/**
	 * Copies the text fields into mColumnData. The Save handler dismisses the dialog and notifies
	 * the listener only when this returns true.
	 */
	private boolean saveState()
	{
		// save name	
		mColumnData.mName = mEdtName.getText().toString();

		// A blank or all-space weight, or one too large for an int, falls back to 1.
		mColumnData.mWeight = 1;
		// Trimming first lets " 5 " parse as 5. Non-numeric text such as "abc" also throws
		// NumberFormatException and leaves the weight at 1.
		String strWeight = mEdtWeight.getText().toString().trim();
		try
		{
			if(!strWeight.equals(""))
				mColumnData.mWeight = Integer.parseInt(strWeight);
		}
		catch(NumberFormatException e)
		{
			// too large for an int: the weight stays 1
		}
		
		// Summaries apply only to number columns, so they are cleared for any other type. For
		// example, a number column with sum set and then switched to text saves with no summaries.
		if(mColumnData.mType != ListColumnData.COLUMNTYPE_NUMBER)
			mColumnData.mSummaries = 0;
		
		return true;
	}
}
