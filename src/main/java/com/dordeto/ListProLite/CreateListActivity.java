/*
 * Creates a new list or edits an existing one's title, category, note, type, bullet style and
 * spreadsheet columns. onCreate takes the list id from saved state or the intent, wires the
 * buttons, then populateFields loads or defaults mData and fills the widgets. The type and style
 * pickers write straight into mData. Column data moves through SpreadSheetColumnSetupActivity's
 * static mSetupData: populateFields seeds it and onActivityResult copies it back. Save runs
 * saveState, which validates, inserts or updates through ListWizardActivity.mDbHelper, and
 * finishes with RESULT_OK only when a positive list id results.
 */
package com.dordeto.ListProLite;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.dordeto.ListProLite.Data.ListCategoryDataManager;
import com.dordeto.ListProLite.Data.ListData;
import com.dordeto.ListProLite.Data.Spreadsheet.ListColumnSetupData;
import com.dordeto.ListProLite.Utility.MessageBox;

public class CreateListActivity extends BaseActivity {
	
    /**
     * Request code passed to startActivityForResult for the column setup screen and matched again
     * in onActivityResult.
     */
    public static final int LISTEDIT_COLUMNSETUP = 0;
    
    /**
     * Used as a category marker: 1 and below (All 0, Favorites -1) pick the first spinner entry for
     * a new list. Only -1 sets active type 2 on save.
     */
    private Integer mCategoryId = 1;
    
	private EditText mTitleText;
	private EditText mNoteText;
	private Spinner mSpinnerCategories;
	/**
	 * Null means the list is new; the id is kept across recreation under the "_id" key.
	 */
	private Long mListId;
	/**
	 * Built in populateFields and then changed in place by the pickers and by saveState.
	 * onSaveInstanceState reads it, so it must be set before the first state save.
	 */
	private ListData mData;
	private Button mbtnColumnSetup;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_edit);
        
        // Saved state wins over the intent. The intent, including its category extra, is only read
        // when no id was saved.
        mListId = (savedInstanceState != null && savedInstanceState.containsKey("_id")) ? savedInstanceState.getLong("_id") : null;
        if (mListId == null) {
        	Bundle extras = getIntent().getExtras();            
        	mListId = (extras != null && extras.containsKey("_id")) ? extras.getLong("_id") : null;
        	// A new list started from a category preselects it; Favorites (-1) marks it a favourite.
        	if (extras != null && extras.containsKey(ListData.CATEGORY)) mCategoryId = extras.getInt(ListData.CATEGORY);
        }

        //set title text                      
        if (this.mListId != null)
        	this.setAppTitle(R.string.listedit_editlist);
        else
        	this.setAppTitle(R.string.listedit_newlist);
            
        mTitleText = (EditText) this.findViewById(R.id.listedit_edittext_title);
        mSpinnerCategories = (Spinner) this.findViewById(R.id.listedit_spinner_category);
        mNoteText = (EditText) this.findViewById(R.id.listedit_edittext_note);
                
        Button btnSave = (Button) this.findViewById(R.id.app_btn_save);
        // Save starts disabled, and the title watcher turns it on. populateFields runs after the
        // watcher is attached, so loading an existing title also enables Save.
        btnSave.setEnabled(false);
        btnSave.setOnClickListener(new View.OnClickListener() {
        	 @Override
             public void onClick(View view) {
        		if ( saveState() ) {
            		setResult(RESULT_OK);
            		finish();              
        		}
             }
        });
        
        Button btnCancel = (Button) this.findViewById(R.id.app_btn_back);
        btnCancel.setOnClickListener(new View.OnClickListener() {
        	 @Override
             public void onClick(View view) {
            	 setResult(RESULT_CANCELED);
            	 finish();
             }
        });
        
        mTitleText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Button btnSave = (Button) CreateListActivity.this.findViewById(R.id.app_btn_save);
				// Example: a title of "   " trims to empty and keeps Save disabled, while " a "
				// enables it.
				btnSave.setEnabled(s.toString().trim().length() > 0);
			}
		});
           
        //set event for column setup button        
        mbtnColumnSetup = (Button) this.findViewById(R.id.listedit_button_columnsetup);
        mbtnColumnSetup.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		Intent i = new Intent(CreateListActivity.this, SpreadSheetColumnSetupActivity.class);
        		// The chosen columns come back in onActivityResult under LISTEDIT_COLUMNSETUP.
        		startActivityForResult(i, LISTEDIT_COLUMNSETUP);        		
        	}        	
        });
        
        // Must follow the listener setup above, so that filling the title fires the watcher.
        populateFields(savedInstanceState);      
        
        setHelpOnClickHandler();
    }   
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // A new list has no id yet, so nothing is stored and the next onCreate falls back to the
        // intent.
        if (mListId != null) {
        	outState.putLong("_id", mListId);            
        }                
        // The type and bullet style picked so far outlive a recreation, such as a rotation.
        outState.putShort("Type", mData.mType);
        outState.putShort("BulletStyle", mData.mBulletStyle);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }    
    
    /**
     * Fills the widgets and mData. Spinner positions index the visible category name list, and
     * both the selection loop here and saveState treat position i as id i of
     * getVisibleCategoryIdList. An existing list is fetched; a new list gets checklist type and a
     * category from mCategoryId.
     */
    private void populateFields(Bundle savedState) {
    	ArrayAdapter<String> adapterCategories = new ArrayAdapter<String>(this,
    			android.R.layout.simple_spinner_item, ListCategoryDataManager.getInstance().getVisibleCategoryNameList());
    	adapterCategories.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerCategories.setAdapter(adapterCategories);
                
    	mData = new ListData();
    	if (mListId != null && mListId > 0) {   		    		
    		mData.mListId = mListId;
			// fetchList fills mData in place, keyed by the mListId set on the line above.
			ListWizardActivity.mDbHelper.mDbaList.fetchList(mData);                        
			
			mTitleText.setText(mData.mTitle);
			
			// Position 0 is the fallback when the list's category is not among the visible ones.
			mSpinnerCategories.setSelection(0);		
			int pos = 0;
			// Counts positions until the stored id matches. Example: visible ids [1, 4, 7] and
			// category 7 select position 2.
			for (int Id : ListCategoryDataManager.getInstance().getVisibleCategoryIdList()) {
				if (Id == mData.mCategoryId) {
					mSpinnerCategories.setSelection(pos);
					break;
				}
				pos++;
			}	
			
			mNoteText.setText(mData.mNote);
    	}
    	else { // default for new list
    		if (mCategoryId.intValue() <= 1) {
    			mSpinnerCategories.setSelection(0);
    		}
    		else {
    			// Example: mCategoryId 4 with visible ids [1, 4, 7] selects position 1.
    			mSpinnerCategories.setSelection(ListCategoryDataManager.getInstance().getVisibleCategoryIdList().indexOf(mCategoryId));
    		}
    		// Only a new list gets this default; an existing list keeps the type it was fetched
    		// with.
    		mData.mType = ListData.CHECKLIST_TYPE; //default list type = checklist
    	}
    	// A recreated screen keeps the type, style and columns picked before it was recreated.
    	if (savedState != null) {
    		mData.mType = savedState.getShort("Type", mData.mType);
    		mData.mBulletStyle = savedState.getShort("BulletStyle", mData.mBulletStyle);
    		if (SpreadSheetColumnSetupActivity.mSetupData != null)
    			mData.mColumnSetupData = new ListColumnSetupData(SpreadSheetColumnSetupActivity.mSetupData);
    	}

    	// These two run after mData's type and style are final, because they draw the pickers from
    	// them.
    	setListType();
    	setListStyle();
    	
		// Seeds the static setup data shared with SpreadSheetColumnSetupActivity from this list's
		// columns (after a recreation, the ones kept above), before that screen can be opened.
		SpreadSheetColumnSetupActivity.mSetupData = new ListColumnSetupData(mData.mColumnSetupData);
    	this.setColumnBtnText();
    }
    
	/**
	 * Example: three columns show "3 column(s) total"; zero shows the empty-columns string
	 * resource.
	 */
	private void setColumnBtnText() {
		Integer nSize = mData.mColumnSetupData.mColumnDataLst.size(); 
		if (nSize == 0) {
			mbtnColumnSetup.setText(R.string.listedit_columnempty);
		}
		else {
			mbtnColumnSetup.setText(new StringBuilder(nSize.toString()).append(" column(s) total").toString());
		}  	
	}

    /**
     * Returns true only when a positive list id exists after the insert or update. A false result
     * keeps the screen open.
     */
    private boolean saveState() {
    	boolean result = true;
    	
    	//for spreadsheet type, must have column data
    	if ((mData.mType == ListData.SPREADSHEET_TYPE) 
    			&& (SpreadSheetColumnSetupActivity.mSetupData == null || SpreadSheetColumnSetupActivity.mSetupData.mColumnDataLst.size() == 0)){
    		MessageBox.showMessageBox(this, "Invalid data", "Please setup column data");
    		result = false;
    	}
    	else {
	        mData.mActiveType = (mCategoryId.intValue() == ListCategoryDataManager.CATEGORY_FAVORITES) ? ListData.FAVORITES : ListData.ACTIVE;
    		
    		mData.mTitle = mTitleText.getText().toString().trim();
    		
    		int pos = mSpinnerCategories.getSelectedItemPosition();
    		// Maps the spinner position back to a category id through the visible id list the
    		// adapter was built to match.
    		mData.mCategoryId = ListCategoryDataManager.getInstance().getVisibleCategoryIdList().get(pos);
    		mData.mNote = mNoteText.getText().toString().trim();
            if (mData.mType != ListData.BULLETLIST_TYPE) { 
                // Non-bullet types store -1, the value setListStyle and setListStyleImage treat as
                // no style selected.
                mData.mBulletStyle = -1;
            }
            if (SpreadSheetColumnSetupActivity.mSetupData != null) {
            	// Assigns the shared static object itself, not a copy, so mData and the static
            	// field then refer to the same data.
            	mData.mColumnSetupData = SpreadSheetColumnSetupActivity.mSetupData;
            }
    		
    		if (mListId == null) {
    			// insert in data store
    			long id = ListWizardActivity.mDbHelper.mDbaList.createList(mData);
    			if (id > 0) {
    				mListId = id;
    			}
    		}
    		else {
    			// update list detail				
    			mData.mListId = mListId;
    			// The return value of updateListDetail is not read, so for an update the result
    			// depends only on mListId.
    			ListWizardActivity.mDbHelper.mDbaList.updateListDetail(mData);            			
    		}
            result = (mListId != null && mListId > 0);
    	}
            
        return result;
    }
    
    /**
     * For an existing list (positive id) the three type rows are made non-clickable, so its type
     * cannot change after creation. For a new list, each row sets mData.mType and redraws the
     * pickers. The final call draws the current state either way.
     */
    private void setListType() {
    	View vwList = findViewById(R.id.listedit_layout_type_checklist);
    	if (mListId != null && mListId > 0) {
    		vwList.setClickable(false);
    	}
    	else {
    		vwList.setOnClickListener(new View.OnClickListener() {				
    			@Override
    			public void onClick(View v) {
    				mData.mType = ListData.CHECKLIST_TYPE;
    				setListTypeImage();
    			}
    		});
    	}
    	
    	vwList = findViewById(R.id.listedit_layout_type_bulletlist);
    	if (mListId != null && mListId > 0) {
    		vwList.setClickable(false);
    	}
    	else {
    		vwList.setOnClickListener(new View.OnClickListener() {				
    			@Override
    			public void onClick(View v) {
    				mData.mType = ListData.BULLETLIST_TYPE;
    				setListTypeImage();
    			}
    		});
    	}
    	
    	vwList = findViewById(R.id.listedit_layout_type_spreadsheet);
    	if (mListId != null && mListId > 0) {
    		vwList.setClickable(false);
    	}
    	else {
    		vwList.setOnClickListener(new View.OnClickListener() {				
    			@Override
    			public void onClick(View v) {
    				mData.mType = ListData.SPREADSHEET_TYPE;
    				setListTypeImage();
    			}
    		});
    	}
		setListTypeImage();    	
    }
        
    /**
     * Shows the bullet-style row only for bullet lists and the column row only for spreadsheets.
     * It swaps each type icon between its normal and disabled image, so only the current type
     * looks active.
     */
    private void setListTypeImage() {    	
    	View vwStyle = findViewById(R.id.listedit_tablerow_style);
		vwStyle.setVisibility((mData.mType == ListData.BULLETLIST_TYPE) ? View.VISIBLE : View.GONE);    		
		
		View vwColumns = findViewById(R.id.listedit_tablerow_spreadsheet);
		vwColumns.setVisibility((mData.mType == ListData.SPREADSHEET_TYPE) ? View.VISIBLE : View.GONE);    		
		
	    ImageView vwIcon = (ImageView) this.findViewById(R.id.listedit_imageview_checklist);
	    vwIcon.setImageResource((mData.mType == ListData.CHECKLIST_TYPE) ? R.drawable.img_listtype_checklist : R.drawable.img_listtype_checklist_disabled);

	    vwIcon = (ImageView) this.findViewById(R.id.listedit_imageview_bulletlist);
	    vwIcon.setImageResource((mData.mType == ListData.BULLETLIST_TYPE) ? R.drawable.img_listtype_bulletlist : R.drawable.img_listtype_bulletlist_disabled);

	    vwIcon = (ImageView) this.findViewById(R.id.listedit_imageview_spreadsheet);
	    vwIcon.setImageResource((mData.mType == ListData.SPREADSHEET_TYPE) ? R.drawable.img_listtype_spreadsheet : R.drawable.img_listtype_spreadsheet_disabled);	    
    }
        
    /**
     * Attaches a click handler to the image of every style in BULLETLIST_STYLES, then highlights
     * the current style. A bullet list still at -1 is first given NONE. Any style of 0 or more is
     * highlighted even for other types, whose style row is hidden.
     */
    private void setListStyle() {    	
    	//set onclick to handle for each style image
    	Short[] liststyle = ListData.BULLETLIST_STYLES;
    	for (short nStyle : liststyle) {
    		final short nStyleInUse = nStyle; //final copy used in onClick 
    		View imgStyle = getStyleImageView(nStyle);
    		
    		imgStyle.setOnClickListener(new View.OnClickListener() {				
    			@Override
    			public void onClick(View v) {
    				setListStyleImage(nStyleInUse);
    			}
    		});    		
    	}
    	
    	if (mData.mType == ListData.BULLETLIST_TYPE && mData.mBulletStyle < 0) mData.mBulletStyle = ListData.BULLETLIST_STYLE_NONE;
    	if (mData.mBulletStyle >= 0) {
	    	ImageView vwStyle = (ImageView) this.getStyleImageView(mData.mBulletStyle);
	    	vwStyle.setImageResource(getStyleImageResource(mData.mBulletStyle, true));
    	}
    }
    
    /**
     * Maps a style constant to its image view; a value with no case returns null.
     */
    private View getStyleImageView(short nStyle) {
    	View view = null;
    	switch(nStyle) {
    	case ListData.BULLETLIST_STYLE_NONE:
    		view = this.findViewById(R.id.listeditstyle_imageview_none);
    		break;
    	case ListData.BULLETLIST_STYLE_ROUND:
    		view = this.findViewById(R.id.listeditstyle_imageview_round);
    		break;
    	case ListData.BULLETLIST_STYLE_SQUARE:
    		view = this.findViewById(R.id.listeditstyle_imageview_square);
    		break;
    	case ListData.BULLETLIST_STYLE_CIRCLE:
    		view = this.findViewById(R.id.listeditstyle_imageview_circle);
    		break;
    	case ListData.BULLETLIST_STYLE_NUMDOT:
    		view = this.findViewById(R.id.listeditstyle_imageview_numdot);
    		break;
    	case ListData.BULLETLIST_STYLE_NUMPAR:
    		view = this.findViewById(R.id.listeditstyle_imageview_numpar);
    		break;
    	case ListData.BULLETLIST_STYLE_ALPHAUPPERDOT:
    		view = this.findViewById(R.id.listeditstyle_imageview_alphaupperdot);
    		break;
    	case ListData.BULLETLIST_STYLE_ALPHAUPPERPAR:
    		view = this.findViewById(R.id.listeditstyle_imageview_alphaupperpar);
    		break;
    	case ListData.BULLETLIST_STYLE_ALPHALOWERDOT:
    		view = this.findViewById(R.id.listeditstyle_imageview_alphalowerdot);
    		break;
    	case ListData.BULLETLIST_STYLE_ALPHALOWERPAR:
    		view = this.findViewById(R.id.listeditstyle_imageview_alphalowerpar);
    		break;
    	}
    	
    	return view;
    }
    
    /**
     * Maps a style constant to its normal or selected drawable; a value with no case returns -1.
     */
    private int getStyleImageResource(short nStyle, boolean bSelected) {
    	int resId = -1; 
    	switch(nStyle) {
    	case ListData.BULLETLIST_STYLE_NONE:
    		resId = (bSelected) ? R.drawable.img_liststyle_none_selected : R.drawable.img_liststyle_none;
    		break;
    	case ListData.BULLETLIST_STYLE_ROUND:
    		resId = (bSelected) ? R.drawable.img_liststyle_bullet_round_selected : R.drawable.img_liststyle_bullet_round;
    		break;
    	case ListData.BULLETLIST_STYLE_SQUARE:
    		resId = (bSelected) ? R.drawable.img_liststyle_bullet_square_selected : R.drawable.img_liststyle_bullet_square;
    		break;
    	case ListData.BULLETLIST_STYLE_CIRCLE:
    		resId = (bSelected) ? R.drawable.img_liststyle_bullet_circle_selected : R.drawable.img_liststyle_bullet_circle;
    		break;
    	case ListData.BULLETLIST_STYLE_NUMDOT:
    		resId = (bSelected) ? R.drawable.img_liststyle_number_dot_selected : R.drawable.img_liststyle_number_dot;	
    		break;
    	case ListData.BULLETLIST_STYLE_NUMPAR:
    		resId = (bSelected) ? R.drawable.img_liststyle_number_par_selected : R.drawable.img_liststyle_number_par;
    		break;
    	case ListData.BULLETLIST_STYLE_ALPHAUPPERDOT:
    		resId = (bSelected) ? R.drawable.img_liststyle_alphabet_upperdot_selected : R.drawable.img_liststyle_alphabet_upperdot;
    		break;
    	case ListData.BULLETLIST_STYLE_ALPHAUPPERPAR:
    		resId = (bSelected) ? R.drawable.img_liststyle_alphabet_upperpar_selected : R.drawable.img_liststyle_alphabet_upperpar;
    		break;
    	case ListData.BULLETLIST_STYLE_ALPHALOWERDOT:
    		resId = (bSelected) ? R.drawable.img_liststyle_alphabet_lowerdot_selected : R.drawable.img_liststyle_alphabet_lowerdot;
    		break;
    	case ListData.BULLETLIST_STYLE_ALPHALOWERPAR:
    		resId = (bSelected) ? R.drawable.img_liststyle_alphabet_lowerpar_selected : R.drawable.img_liststyle_alphabet_lowerpar;
    		break;    	
    	}    	
    	
    	return resId;
    }
    
    /**
     * Negative selections are ignored. Otherwise the previous style, if any, is redrawn normal,
     * and the new one is stored and redrawn selected. Example: with ROUND current, tapping SQUARE
     * draws round normal, draws square selected and sets mBulletStyle to SQUARE.
     */
    private void setListStyleImage(short nSelection) {    	    	
    	if (nSelection >= 0) {
	    	if (mData.mBulletStyle >= 0) {
		    	ImageView vwStyle = (ImageView) this.getStyleImageView(mData.mBulletStyle);
		    	if (vwStyle != null)
		    		vwStyle.setImageResource(getStyleImageResource(mData.mBulletStyle, false));
	    	}
	    	mData.mBulletStyle = nSelection;
	    	ImageView vwStyle = (ImageView) this.getStyleImageView(mData.mBulletStyle);
	    	vwStyle.setImageResource(getStyleImageResource(mData.mBulletStyle, true));    		
    	}        
    }
    
    /**
     * Only RESULT_OK from column setup updates mData, with a copy of the shared data, so later
     * changes to the static field do not reach mData until the next OK. The column button text is
     * refreshed to match. A cancelled setup leaves mData as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
     	switch (requestCode) {
 		case LISTEDIT_COLUMNSETUP:
 			if (resultCode == RESULT_OK) {
 				if (SpreadSheetColumnSetupActivity.mSetupData != null) {
 					mData.mColumnSetupData = new ListColumnSetupData(SpreadSheetColumnSetupActivity.mSetupData);
 					setColumnBtnText();
 				}
 			}			
 			break;    	
     	}	
    }
}
