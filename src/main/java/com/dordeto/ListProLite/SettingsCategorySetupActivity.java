/*
 * Lets the user manage list categories. It lists the all and favorites entries followed by each
 * stored category, and marks the default one with a " (Default)" suffix. Rename, delete and
 * set-as-default come from a context menu, and an add row creates new categories. Editing happens
 * inline: a row's mask view is hidden, its EditText is shown and a shared save/back bar appears;
 * saveCategory then validates the name and writes it through the category DB adapter, and
 * setViewMode restores the row. mMenuView holds the long-pressed row, mEditView the row being
 * edited and mDefaultView the row showing the suffix. Adding or deleting reloads
 * ListCategoryDataManager and rebuilds every row.
 */
package com.dordeto.ListProLite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeto.ListProLite.ButtonData.BaseButtonData;
import com.dordeto.ListProLite.ButtonData.CheckButtonCategorySetupData;
import com.dordeto.ListProLite.Data.ListCategoryData;
import com.dordeto.ListProLite.Data.ListCategoryDataManager;
import com.dordeto.ListProLite.Data.SettingsDataManager;
import com.dordeto.ListProLite.Utility.MessageBox;

import java.util.Map;

public class SettingsCategorySetupActivity extends BaseActivity
{

	/**
	 * Context-menu item ids, offset from Menu.NONE; onContextItemSelected switches on them.
	 */
	private static final int CATEGORY_RENAME_ID = Menu.NONE + 2;
	private static final int CATEGORY_DELETE_ID = Menu.NONE + 3;
	private static final int CATEGORY_SAVEASDEFAULT_ID = Menu.NONE + 4;
	/**
	 * Row last opened with a context menu; it is set in onCreateContextMenu and read later by
	 * rename, delete and set-as-default.
	 */
	private View mMenuView = null;
	/**
	 * Row currently in inline edit mode, either a category row or mAddView; saveCategory and
	 * setViewMode act on it.
	 */
	private View mEditView = null;
	private View mEditBarView = null;
	private View mAddView = null;
	/**
	 * Row currently showing the default suffix, kept so saveCategoryAsDefault can strip that
	 * suffix when the default changes.
	 */
	private View mDefaultView = null;
	private LayoutInflater mInflater = null;
	private LinearLayout mLayout = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_categorysetup);
        mInflater = this.getLayoutInflater();
        
        mLayout = (LinearLayout)findViewById(R.id.settings_categorysetup_layout);
		
		// The focus listeners created here read mEditBarView only when focus is lost, so setting
		// the bar just below is early enough.
		buildAllCategoryView();
		
		mEditBarView = findViewById(R.id.app_savebar);
		mEditBarView.setVisibility(View.GONE);

		Button btnSave = (Button) findViewById(R.id.app_btn_save);
		btnSave.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// Leaves edit mode only when the name was accepted; on rejection the editor stays
				// open so the user can correct it.
				if(saveCategory())
				{
					setViewMode();
				}
			}
		});

		Button btnCancel = (Button) findViewById(R.id.app_btn_back);
		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				setViewMode();
			}
		});
		
		mAddView = findViewById(R.id.settings_categorysetup_layout_add);
		mAddView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				addCategory();
			}
		});
    }

	/**
	 * Inflates one category row, appends it to mLayout and tags its inner row layout with catData,
	 * so the context menu and save can recover the category from the view.
	 */
	private void buildCategoryView(ListCategoryData catData)
	{
		View vw = mInflater.inflate(R.layout.settings_categorysetup_categoryrow, null);
		TextView txtName = (TextView)vw.findViewById(R.id.settings_categorysetup_textview_name);
		if(SettingsDataManager.getInstance().mSettingsData.mDefaultCategory.intValue() == catData.mCategoryId)
		{
			txtName.setText(catData.mName + " (Default)");
		}
		else
		{
			txtName.setText(catData.mName);
		}
		
		Button btnVisible = (Button)vw.findViewById(R.id.settings_categorysetup_button_visible);
		// Only categories with a positive id get a working visibility toggle; the rest show a
		// grayed check and are disabled, so the shared click listener below never fires for an
		// untagged button.
		if(catData.mCategoryId > 0)
		{
			CheckButtonCategorySetupData btnCheckData = new CheckButtonCategorySetupData(btnVisible, catData, txtName);
			btnVisible.setTag(btnCheckData);
			btnCheckData.setButtonState();
		}
		else
		{
			btnVisible.setBackgroundResource(R.drawable.btn_checked_grayed);
			btnVisible.setEnabled(false);
		}
		btnVisible.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				BaseButtonData btnData = (BaseButtonData)view.getTag();
				btnData.onButtonClicked();
			}
		});		
		
		View vwCategory = vw.findViewById(R.id.settings_categorysetup_layout_row);
		EditText edtName = (EditText)vw.findViewById(R.id.settings_categorysetup_edittext_name);
		edtName.setVisibility(View.GONE);
		// The EditText carries its row layout as tag, so the focus listener knows which row's mask
		// to show again.
		edtName.setTag(vwCategory);
		edtName.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{ 
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// Losing focus only restores the display: the editor hides and the mask reappears.
				// The save bar hides only when this row is the one being edited, and typed text is
				// not saved here.
				if(!hasFocus)
				{
					v.setVisibility(View.GONE);
					View layout = (View)v.getTag();
					if(layout == mEditView)
					{
						mEditBarView.setVisibility(View.GONE);
					}
					View vwMask = layout.findViewById(R.id.settings_categorysetup_layout_row_view);
					vwMask.setVisibility(View.VISIBLE);
				}
			}
		});
		
		mLayout.addView(vw);
		
		vwCategory.setTag(catData);
		if(SettingsDataManager.getInstance().mSettingsData.mDefaultCategory.intValue() == catData.mCategoryId)
		{
			// Remembered so saveCategoryAsDefault can later remove this row's suffix.
			mDefaultView = vwCategory;
		}
		// Only the inner row layout is registered, so onCreateContextMenu receives the view tagged
		// with the ListCategoryData.
		registerForContextMenu(vwCategory);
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
    }
    
    @Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		// Stored for the item handlers, which run after this method has returned.
		mMenuView = v;
		ListCategoryData menuData = (ListCategoryData)v.getTag();
		menu.setHeaderTitle(R.string.settings_contextmenu_title_category);
		// Rename is offered only for positive ids, while set-as-default is offered for any row
		// that is not already the default.
		if(menuData.mCategoryId > 0)
		{
			menu.add(Menu.NONE, CATEGORY_RENAME_ID, Menu.NONE, R.string.settings_menu_renamecategory);
		}
		if(SettingsDataManager.getInstance().mSettingsData.mDefaultCategory.intValue() != menuData.mCategoryId)
		{
			menu.add(Menu.NONE, CATEGORY_SAVEASDEFAULT_ID, Menu.NONE, R.string.settings_menu_saveasdefault);
		}
		// Only user categories (id 100 and up) that are not the default can be deleted
		if(menuData.mCategoryId >= 100 
			&& SettingsDataManager.getInstance().mSettingsData.mDefaultCategory.intValue() != menuData.mCategoryId)
		{
			menu.add(Menu.NONE, CATEGORY_DELETE_ID, Menu.NONE, R.string.settings_menu_deletecategory);
		}
	}
    

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        boolean bResult;
        switch (item.getItemId())
        {
            case CATEGORY_RENAME_ID:
                renameCategory();
                bResult = true;
                break;
            case CATEGORY_DELETE_ID:
                deleteCategory();
                bResult = true;
                break;
            case CATEGORY_SAVEASDEFAULT_ID:
                saveCategoryAsDefault();
                bResult = true;
                break;
            default:
                // Unknown ids go to the base class, which decides the return value.
                bResult = super.onContextItemSelected(item);
                break;
        }
        return bResult;
    }
    
    private void addCategory()
    {
        if(mAddView != null)
        {
            // The add row is reused as the edit target; saveCategory tells add from rename by
            // comparing mEditView with mAddView.
            mEditView = mAddView;
            View vwMask = mEditView.findViewById(R.id.settings_categorysetup_layout_row_view);
            vwMask.setVisibility(View.GONE);
            mEditBarView.setVisibility(View.VISIBLE);

            EditText edtName = (EditText)mEditView.findViewById(R.id.settings_categorysetup_edittext_name);
            // Clears any text left over from an earlier add.
            edtName.setText("");
            edtName.setVisibility(View.VISIBLE);
            edtName.requestFocus();
        }
    }

    private void renameCategory()
    {
        if(mMenuView != null)           
        {
            setEditMode();
        }
    }
    
    /**
     * Moves the default marker: it strips the suffix from the old default row, stores and persists
     * the new default id, then suffixes the selected row. mDefaultView must be set, which happens
     * only if some built row matched the stored default id.
     */
    private void saveCategoryAsDefault()
    {
        if(mMenuView != null)           
        {
        	ListCategoryData oldDefaultData = (ListCategoryData)mDefaultView.getTag();
    		TextView oldDefaultName = (TextView)mDefaultView.findViewById(R.id.settings_categorysetup_textview_name);
    		oldDefaultName.setText(oldDefaultData.mName);
    		ListCategoryData selectedData = (ListCategoryData)mMenuView.getTag();
    		SettingsDataManager.getInstance().mSettingsData.mDefaultCategory = selectedData.mCategoryId;
    		SettingsDataManager.getInstance().saveDataToDatabase();
    		
    		mDefaultView = mMenuView;
    		TextView selectedName = (TextView)mDefaultView.findViewById(R.id.settings_categorysetup_textview_name);
    		selectedName.setText(selectedData.mName + " (Default)");
        }
    }

    /**
     * Returns true when edit mode may end: nothing is being edited, the name is unchanged, or a
     * rename or add succeeded. It returns false after showing a message for an empty or already
     * used name. Example: renaming "Work" to " Work " trims to "Work", matches the current name
     * and returns true with no DB write.
     */
    private boolean saveCategory()
    {
    	boolean bResult;
    	if(mEditView == null)
		{
			bResult = true;
		}
    	else
    	{
        	EditText edtName = (EditText)mEditView.findViewById(R.id.settings_categorysetup_edittext_name);
    		String strName = edtName.getText().toString().trim();
    		if(strName.equals(""))
    		{
        		MessageBox.showMessageBox(this, "Invalid category name", "The category name can not be empty.");
                bResult = false;
    		}
    		else
    		{
        		ListCategoryData data = (ListCategoryData)mEditView.getTag();
        		if(data != null && data.mName.equals(strName))
        		{
                	bResult = true;
        		}
        		else if(ListCategoryDataManager.getInstance().doesNameExist(strName))
        		{
            		MessageBox.showMessageBox(this, "Invalid category name", "The category name already exists.");
                    bResult = false;
                }
        		else
                {
                    // A rename updates the DB row, the label and the cached ListCategoryData in
                    // place. An add inserts a row, reloads the manager and rebuilds all rows, so
                    // the new category appears in stored order.
                    if(mEditView != mAddView)
                    {
                        ListWizardActivity.mDbHelper.mDbaListCategory.updateListCategory(data.mCategoryId, strName);
                        TextView txtName = (TextView)mEditView.findViewById(R.id.settings_categorysetup_textview_name);
                		if(SettingsDataManager.getInstance().mSettingsData.mDefaultCategory.intValue() == data.mCategoryId)
                		{
                			txtName.setText(strName + " (Default)");
                		}
                		else
                		{
                			txtName.setText(strName);
                		}
                		
                		data.mName = strName;
                    }
                    else
                    {
                    	ListWizardActivity.mDbHelper.mDbaListCategory.createListCategory(strName);
                        // The reload must come before the rebuild, since buildAllCategoryView
                        // reads the manager's cached map and id list.
                        ListCategoryDataManager.getInstance().getDataFromDatabase();
                        buildAllCategoryView();                    		
                    }
                    bResult = true;
                }
    		}
    	    
    	}
    	
    	return bResult;
    }

    /**
     * Enters inline rename for mMenuView: hides its mask, shows the save bar and fills the editor
     * with the current name.
     */
    private void setEditMode()
    {
        if(mMenuView != null)           
        {
            mEditView = mMenuView;
    		ListCategoryData data = (ListCategoryData)mEditView.getTag();
            View vwMask = mEditView.findViewById(R.id.settings_categorysetup_layout_row_view);
            vwMask.setVisibility(View.GONE);
            mEditBarView.setVisibility(View.VISIBLE);
            EditText edtName = (EditText)mEditView.findViewById(R.id.settings_categorysetup_edittext_name);
            edtName.setText(data.mName);
            edtName.setVisibility(View.VISIBLE);
            edtName.requestFocus();
        }    	
    }

    private void setViewMode()
    {
    	// Nothing happens if no row has entered edit mode yet.
    	if(mEditView != null)
    	{
    		View vw = mEditView.findViewById(R.id.settings_categorysetup_edittext_name);
    		vw.setVisibility(View.GONE);
            vw = mEditView.findViewById(R.id.settings_categorysetup_layout_row_view);
    		vw.setVisibility(View.VISIBLE);
    		mEditBarView.setVisibility(View.GONE);
    	}
    }

    /**
     * Asks for confirmation. On OK it deletes the category by id, reloads the manager and rebuilds
     * the list; mMenuView is read when OK is pressed, not when the dialog opens.
     */
    private void deleteCategory()
    {
        if(mMenuView != null)           
        {
            AlertDialog dlgConfirm = new AlertDialog.Builder(this).create();
            dlgConfirm.setTitle("Delete category");
            dlgConfirm.setMessage("Are you sure you want to delete the selected category?");
            dlgConfirm.setButton("OK", 
                new DialogInterface.OnClickListener()
    			{
    				// Button listener
    				public void onClick(DialogInterface dialog, int which) 
    				{
    					ListCategoryData data = (ListCategoryData)mMenuView.getTag();
    					ListWizardActivity.mDbHelper.mDbaListCategory.deleteListCategory(data.mCategoryId);
    					ListCategoryDataManager.getInstance().getDataFromDatabase();
    					buildAllCategoryView();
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
    
    /**
     * Clears and rebuilds every row: the all and favorites entries first, then stored categories
     * in mCategoryIdList order, skipping ids missing from mCategoryList or mapped to null.
     * mDefaultView is reassigned from the new rows during the rebuild.
     */
    private void buildAllCategoryView()
    {
    	mLayout.removeAllViews();
    	
    	buildCategoryView(ListCategoryDataManager.getInstance().getDefaultCategoryData(ListCategoryDataManager.CATEGORY_ALL));
    	buildCategoryView(ListCategoryDataManager.getInstance().getDefaultCategoryData(ListCategoryDataManager.CATEGORY_FAVORITES));

    	Map<Integer, ListCategoryData> categoryData = ListCategoryDataManager.getInstance().mCategoryList;
		for(Integer key : ListCategoryDataManager.getInstance().mCategoryIdList)
		{			
			if(categoryData.containsKey(key))
			{
				ListCategoryData catData = categoryData.get(key);
				if(catData != null)
				{
	                buildCategoryView(catData);
				}
			}
		}
    }
    
}
