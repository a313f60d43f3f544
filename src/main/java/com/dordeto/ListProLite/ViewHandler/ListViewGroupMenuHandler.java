/*
 * Builds the options menu and the context menus for a screen of lists grouped by category, and
 * carries out the actions chosen from them. Each list row, category icon and sort bar is tagged
 * with a ListViewContextMenuData that records what kind of view it is. onCreateContextMenu stores
 * the pressed view in mActiveView, and the later action handlers read the target back from that
 * view's tag. Actions either start activities with the LIST_* and SETTINGS_SHOW request codes,
 * whose results return through onActivityResult to refresh the builder's view, or open dialogs
 * whose listener classes call back into the email, import and file-reading steps. Exported lists
 * and email attachments are written to external storage.
 */
package com.dordeto.ListProLite.ViewHandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.dordeto.ListProLite.Builder.ListViewGroupBuilder;
import com.dordeto.ListProLite.CreateListActivity;
import com.dordeto.ListProLite.Data.ListCategoryDataManager;
import com.dordeto.ListProLite.Data.ListData;
import com.dordeto.ListProLite.DbAdapter.ListWizardDbAdapter;
import com.dordeto.ListProLite.ListViewActivity;
import com.dordeto.ListProLite.ListWizardActivity;
import com.dordeto.ListProLite.R;
import com.dordeto.ListProLite.SettingsActivity;
import com.dordeto.ListProLite.TemplateViewActivity;
import com.dordeto.ListProLite.TreeData.ListCSVSerializer;
import com.dordeto.ListProLite.TreeData.ListFileSerializer;
import com.dordeto.ListProLite.TreeData.ListHtmlSerializer;
import com.dordeto.ListProLite.TreeData.ListTypeFactory;
import com.dordeto.ListProLite.Utility.EmailOptionsDlg;
import com.dordeto.ListProLite.Utility.FileNameOptionsDlg;
import com.dordeto.ListProLite.Utility.ImportOptionsDlg;
import com.dordeto.ListProLite.Utility.MessageBox;
import com.dordeto.ListProLite.Utility.OptionsDlg;
import com.dordeto.ListProLite.Utility.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.codec.binary.Base64;

public class ListViewGroupMenuHandler extends BaseViewMenuHandler{

	private static final String LOG_TAG = "Group View Handler";	
	/**
	 * Builder that owns the on-screen list; used here for the selected category, sorting,
	 * refreshing, per-row progress updates and emptying deleted lists.
	 */
	private ListViewGroupBuilder mBuilder = null;
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult, so each one
	 * must stay distinct.
	 */
	public static final int LIST_NEW = 0;
	public static final int LIST_EDIT = 1;
	public static final int LIST_SHOW = 2;	
	public static final int LIST_TEMPLATE = 3;
	public static final int SETTINGS_SHOW = 4;
	

	/**
	 * Options menu ids start at Menu.FIRST; context menu ids sit in separate blocks at +10, +30
	 * and +40, so each id stands for one action.
	 */
	private static final int NEWLIST_ID = Menu.FIRST + 0;
	private static final int TEMPLATEVIEW_ID = Menu.FIRST + 1;
	private static final int SETTINGS_ID = Menu.FIRST + 2;
	private static final int IMPORTLIST_ID = Menu.FIRST + 3;
	

	
	private static final int SHOWLIST_ID = Menu.FIRST + 10;
	private static final int EDITLIST_ID = Menu.FIRST + 11;
	private static final int SAVEASTEMPLATE_ID = Menu.FIRST + 12;
	private static final int EXPORTLIST_ID = Menu.FIRST + 13;
	private static final int DELETELIST_ID = Menu.FIRST + 14;
	private static final int SHARELIST_ID = Menu.FIRST + 15;
	
	private static final int CATEGORY_NEWLIST_ID = Menu.FIRST + 30;
	private static final int CATEGORY_EMPTYTRASHBIN_ID = Menu.FIRST + 31;
	
	/**
	 * These four ids must stay consecutive and in this order, because onContextItemSelected
	 * subtracts SORT_BYTYPE_ID to get the sort mode: by type 0, by category 1, by title 2, by
	 * title without heading 3. For example, SORT_BYTITLE_ID gives 42 - 40 = 2.
	 */
	private static final int SORT_BYTYPE_ID = Menu.FIRST + 40;
	private static final int SORT_BYCATEGORY_ID = Menu.FIRST + 41;
	private static final int SORT_BYTITLE_ID = Menu.FIRST + 42;
	private static final int SORT_BYTITLENOHEADING_ID = Menu.FIRST + 43;

	/**
	 * mParentActivity, mDbHelper and mActiveView are not declared in this class, so they come from
	 * the base class built here.
	 */
	public ListViewGroupMenuHandler(ListViewGroupBuilder builder,
			Activity parentActivity, ListWizardDbAdapter dbHelper) {
		super(parentActivity, dbHelper);
		mBuilder = builder;
	}
	
	/**
	 * The tag and listeners go on the row's checklist_listrow child, not on vwItem itself, so a
	 * tap and a long press both see the same item tag.
	 */
	public void RegisterItemContextMenu(View vwItem, ListData listData)
	{
		View view = vwItem.findViewById(R.id.checklist_listrow);
		ListViewContextMenuData data = new ListViewContextMenuData(ListViewContextMenuData.ITEM_TYPE, 0, listData);
		view.setTag(data);	
		view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ListViewContextMenuData data = (ListViewContextMenuData)v.getTag();
				// Category tags carry no list data, and showList needs mListData, so a tap on one
				// does nothing.
				if (data != null && data.mType != ListViewContextMenuData.CATEGORY_TYPE)
				{
					// Set before showList because showList, and later onActivityResult for
					// LIST_SHOW, read the list from this view's tag.
					mActiveView = v;
					showList();
				}
			}
			
		});
		mParentActivity.registerForContextMenu(view);		
	}

	
	/**
	 * Category tags carry the category id and null list data; a long press on the icon then leads
	 * to onCreateCategoryContextMenu.
	 */
	public void RegisterCategoryContextMenu(View imgCategory, int nCategoryId)
	{
		ListViewContextMenuData data = new ListViewContextMenuData(ListViewContextMenuData.CATEGORY_TYPE, 
				nCategoryId, null);
		imgCategory.setTag(data);	
		mParentActivity.registerForContextMenu(imgCategory);			
	}

	/**
	 * Sort tags carry neither an id nor list data, since the sort menu only needs to know its
	 * type.
	 */
	public void RegisterSortContextMenu(View layoutSort)
	{
		ListViewContextMenuData data = new ListViewContextMenuData(ListViewContextMenuData.SORT_TYPE, 0, null);
		layoutSort.setTag(data);	
		mParentActivity.registerForContextMenu(layoutSort);			
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		menu.add(0, NEWLIST_ID, 0, R.string.list_menu_new);		
		menu.add(0, IMPORTLIST_ID, 0, R.string.list_menu_import);
		menu.add(0, SETTINGS_ID, 0, R.string.settings_options_menu);
		return true;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v) 
	{
		// Stored first because onContextItemSelected gets only the MenuItem and finds the target
		// through mActiveView. Only views registered by the three Register methods are expected
		// here, since their tag decides which menu is built.
		mActiveView = v;
		ListViewContextMenuData data = (ListViewContextMenuData)v.getTag();
		switch (data.mType)
		{
		case ListViewContextMenuData.CATEGORY_TYPE:	
			onCreateCategoryContextMenu(menu, data.mCategoryId);
			break;
		case ListViewContextMenuData.ITEM_TYPE:
			onCreateItemContextMenu(menu, data.mListData);
			break;
		case ListViewContextMenuData.SORT_TYPE:
			onCreateSortContextMenu(menu);	
			break;
		}
		
	}

	
	public void onCreateCategoryContextMenu(ContextMenu menu, int nCategoryId){ 
		menu.setHeaderTitle(R.string.list_contextmenu_title_category);
		// -2 is the recycle bin category
		if (nCategoryId != ListCategoryDataManager.CATEGORY_DELETED)
			menu.add(0, CATEGORY_NEWLIST_ID, 0, R.string.list_menu_new);
		else
			menu.add(0, CATEGORY_EMPTYTRASHBIN_ID, 0, R.string.list_menu_emptytrashbin);
	}	
	
	/**
	 * A deleted list gets Restore under the same EDITLIST_ID as Edit, and editList tells the two
	 * apart by mIsDeleted. Delete appears in both cases, and deleteList decides between the bin
	 * and permanent removal.
	 */
	public void onCreateItemContextMenu(ContextMenu menu, ListData itemData) {
		menu.setHeaderTitle(R.string.list_contextmenu_title_list);
		if (itemData != null && itemData.mIsDeleted)
			menu.add(0, EDITLIST_ID, 1, R.string.list_menu_restore);
		else
		{
			menu.add(0, EDITLIST_ID, 1, R.string.list_menu_edit);
			menu.add(0, SHARELIST_ID, 1, R.string.list_menu_share);
			menu.add(0, EXPORTLIST_ID, 2, R.string.list_menu_export);
		}
		menu.add(0, DELETELIST_ID, 3, R.string.list_menu_delete);

	}

	/**
	 * Both entries share order 2, so they keep the order in which they are added.
	 */
	public void onCreateSortContextMenu(ContextMenu menu) { 
		menu.setHeaderTitle(R.string.list_contextmenu_title_sort);
		menu.add(0, SORT_BYTYPE_ID, 2, R.string.list_menu_sortbytype);
		menu.add(0, SORT_BYTITLE_ID, 2, R.string.list_menu_sortbytitle);
		
	}	
	
	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		boolean rv = true;
		switch (item.getItemId())
		{
		case NEWLIST_ID:
			{
				// Any selected category id of 0 or below falls back to category 1; for example, 0
				// gives 1 and 5 stays 5.
				int nCategoryId = mBuilder.mSelectedCategoryId > 0 ? mBuilder.mSelectedCategoryId : 1;
				createList(true, nCategoryId);
			}
			break;
		case TEMPLATEVIEW_ID:
			showTemplateView();
			break;	
		case SETTINGS_ID:
			showSettings();
			break;
		case IMPORTLIST_ID:
			importList();
			break;	
		// Returning false tells the caller that this id was not handled here.
		default:
			rv = false;		
		}
		
		return rv;
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean rv = true;
		switch (item.getItemId())
		{
		case SHOWLIST_ID:
			showList();
			break;		
		case EDITLIST_ID:
			editList();
			break;	
		case SAVEASTEMPLATE_ID:
			saveListAsTemplate();
			break;
		case SHARELIST_ID:
			shareList();
			break;
		case EXPORTLIST_ID:
			exportList();
			break;	
		case DELETELIST_ID:
			deleteList();
			break;
		case CATEGORY_NEWLIST_ID:
			// The category id is taken from the view whose menu was opened; the type check keeps a
			// non-category tag from supplying its 0 id.
			if (mActiveView != null)
			{
				ListViewContextMenuData data = (ListViewContextMenuData)mActiveView.getTag();
				if (data.mType == ListViewContextMenuData.CATEGORY_TYPE)
					createList(true, data.mCategoryId);
			}
			break;
		case CATEGORY_EMPTYTRASHBIN_ID:
			emptyRecycleBin();
			break;
		case SORT_BYTYPE_ID:
		case SORT_BYCATEGORY_ID:
		case SORT_BYTITLE_ID:
		case SORT_BYTITLENOHEADING_ID:
			// Sort mode is the offset of the menu id from the first sort id
			mBuilder.sortListView((short)(item.getItemId() - SORT_BYTYPE_ID));
			break;
		default:
			rv = false;		
		}
			
		return rv;
	}

	
	/**
	 * The category goes in the "Category" extra. The LIST_NEW result reaches onActivityResult,
	 * which refreshes only on RESULT_OK.
	 */
	public void createList(boolean bList, int nCategoryId)
	{
		Intent i = new Intent(mParentActivity, CreateListActivity.class);
		i.putExtra("Category", nCategoryId);
		mParentActivity.startActivityForResult(i, ListViewGroupMenuHandler.LIST_NEW);		
	}
	
	/**
	 * Expects mActiveView to hold an item tag. It sends the list id and type, and LIST_SHOW makes
	 * onActivityResult reload only this list's progress.
	 */
	public void showList()
	{
		if (mActiveView != null)
		{
			ListViewContextMenuData data = (ListViewContextMenuData)mActiveView.getTag();
			ListData listData = data.mListData;
			Intent i = new Intent(mParentActivity, ListViewActivity.class);
			i.putExtra("_id", listData.mListId);
			i.putExtra("Type", listData.mType);
			mParentActivity.startActivityForResult(i, ListViewGroupMenuHandler.LIST_SHOW);
		}
	}

	public void editList()
	{
		if (mActiveView != null)
		{
			ListViewContextMenuData data = (ListViewContextMenuData)mActiveView.getTag();
			ListData listData = data.mListData;
			// Restoring needs no editor: the flag is cleared, mActiveType is set to 1, the row is
			// written to the database and the view is rebuilt.
			if (listData.mIsDeleted)
			{
				listData.mIsDeleted = false;
				listData.mActiveType = 1;
				mDbHelper.mDbaList.updateListDetail(listData);
				mBuilder.refreshListView(true);
			}
			else
			{
				// Opens the editor for this list by its "_id". onActivityResult refreshes the view
				// only if the editor returns RESULT_OK.
				Intent i = new Intent(mParentActivity, CreateListActivity.class);
				i.putExtra("_id", listData.mListId);
				mParentActivity.startActivityForResult(i, ListViewGroupMenuHandler.LIST_EDIT);
			}
		}
	}

	private void saveListAsTemplate()
	{
		if (mActiveView != null)
		{
			ListViewContextMenuData data = (ListViewContextMenuData)mActiveView.getTag();
			// A new ListData holding only the id is filled from the database, so the row's tag
			// object is not passed to the fetch or the template call.
			ListData listData = new ListData();
			listData.mListId = data.mListData.mListId;
			ListWizardActivity.mDbHelper.mDbaList.fetchListWithXmlData(listData);		
			ListWizardActivity.mDbHelper.mDbaTemplate.createTemplate(listData);
			MessageBox.showMessageBox(mParentActivity, 
					R.string.list_msg_saveastemplatetitle, 
					R.string.list_msg_saveastemplate);
		}
	}

	private void shareList()
	{
		if (mActiveView != null)
		{
			ListViewContextMenuData data = (ListViewContextMenuData)mActiveView.getTag();
			// The dialog is told whether the list is a spreadsheet; the option picked there comes
			// back through OnEmailOptionSelectedListener to sendListViaEmail.
			EmailOptionsDlg dialog = new EmailOptionsDlg(
					mParentActivity, 
					new OnEmailOptionSelectedListener(),
					data.mListData.mType == ListData.SPREADSHEET_TYPE);
			dialog.show();
		}
	}
	
	/**
	 * Runs from a dialog callback and still relies on mActiveView being the row whose Share item
	 * was picked. The attachment is written to the top of external storage, not to the listwizard
	 * folder.
	 */
	private void sendListViaEmail(short nOption)
	{
        File root = Environment.getExternalStorageDirectory();       
        if (!root.canWrite())
        {
            AlertDialog dlgSDNotExist = new AlertDialog.Builder(mParentActivity).create();        	
        	dlgSDNotExist.setTitle(mParentActivity.getString(R.string.list_msg_sharelistviaemailtitle));
        	dlgSDNotExist.setMessage(mParentActivity.getString(R.string.list_msg_nosdcard));
        	dlgSDNotExist.setButton(mParentActivity.getString(R.string.app_ok), new DialogInterface.OnClickListener() {
        	      public void onClick(DialogInterface dialog, int which) {
        	      }
        	});
        	dlgSDNotExist.show();
        	
        } else 
        {        
			// listData is a new object fetched with its XML for the content, while the row's own
			// data.mListData supplies the type and is passed to the serializers.
			ListViewContextMenuData data = (ListViewContextMenuData)mActiveView.getTag();
			ListData listData = new ListData();
			listData.mListId = data.mListData.mListId;
			ListWizardActivity.mDbHelper.mDbaList.fetchListWithXmlData(listData);
	        Intent sendIntent =  new Intent(Intent.ACTION_SEND);
	        // Subject is the app name, a colon and the list title, such as "<app name>:
	        // Groceries".
	        sendIntent.putExtra(Intent.EXTRA_SUBJECT, 
	        		new StringBuilder(mParentActivity.getString(R.string.app_name)).append(": ").append(listData.mTitle).toString());

	        String strEmailBody = EmailOptionsDlg.getEmailBody(mParentActivity, nOption);		    
	        sendIntent.putExtra(Intent.EXTRA_TEXT, strEmailBody);
	        sendIntent.setType("text/html");
	        
	        OutputStream fos = null;
	        try
	        {
				// The file name is the sanitized title followed by the extension for the chosen
				// option, so sharing the same list twice overwrites the earlier file.
				String strFileName = new StringBuilder(StringUtils.getValidFileName(listData.mTitle))
				.append(EmailOptionsDlg.getEmailFileExtension(nOption)).toString();
				File dirRoot = Environment.getExternalStorageDirectory();
				File file = new File(dirRoot, strFileName);
		        fos = new BufferedOutputStream(new FileOutputStream(file));		         
		        // The option picks the format: the app's own format is Base64-encoded XML, while
		        // HTML and CSV use a serializer made for the list's type. An option matching none
		        // of the cases leaves the file empty, but it is still attached.
		        switch (nOption)
		        {
		        case EmailOptionsDlg.EMAILOPTION_LISTWIZARD:
		        {
		        	// getBytes uses the platform default charset, both for the XML string here and
		        	// for the HTML and CSV strings below.
		        	fos.write(Base64.encodeBase64(listData.writeToXmlString().getBytes()));		        
		        }
		        	break;		        
		        case EmailOptionsDlg.EMAILOPTION_HTML:
		        	{
		        		ListHtmlSerializer serializer = ListTypeFactory.createListHtmlSerializer(
		        				mParentActivity, 
		        				data.mListData.mType);
		        		fos.write(serializer.writeToHtmlString(data.mListData, listData.mXmlData).getBytes());
		        	}
		        	break;
		            
		        case EmailOptionsDlg.EMAILOPTION_CSV:
		        	{
		        		ListCSVSerializer serializer = ListTypeFactory.createListCSVSerializer(
		        				mParentActivity, 
		        				data.mListData.mType);
		        		fos.write(serializer.writeToCSVFile(data.mListData, listData.mXmlData).getBytes());
		        	}
		        	break;
		        }
				// Closing before attaching flushes the buffered bytes to disk before a mail app
				// reads the file.
				fos.close();
		        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
	        } catch (IOException e)
	        {
	        	// On an I/O error the method returns after logging, so no chooser is shown and no
	        	// email is started.
	        	Log.e(LOG_TAG, e.getMessage(), e);
	        	return;
	        } finally
	        {
	        	// A failed write still releases the file.
	        	try { if (fos != null) fos.close(); } catch (IOException e) {}
	        }

	        mParentActivity.startActivity(Intent.createChooser(sendIntent, 
	        		mParentActivity.getString(R.string.list_msg_chooseemailclient)));
		}		 
	}
	

	
	public void deleteList()
	{
		if (mActiveView != null)
		{
			ListViewContextMenuData data = (ListViewContextMenuData)mActiveView.getTag();
			// Final so the OK listeners can use it after the dialog closes.
			final ListData listData = data.mListData;			
			AlertDialog dlgConfirm = new AlertDialog.Builder(mParentActivity).create();
			dlgConfirm.setTitle(R.string.list_menu_delete);
			// Lists already in the bin are deleted for good with deleteList; others are only moved
			// to the bin with removeList. Either way the view is refreshed after OK.
			if (listData.mIsDeleted)
			{
				dlgConfirm.setMessage(mParentActivity.getString(R.string.list_msg_deletefinal));
				dlgConfirm.setButton(mParentActivity.getString(R.string.app_ok), new DialogInterface.OnClickListener() {
				      public void onClick(DialogInterface dialog, int which) {
				        mDbHelper.mDbaList.deleteList(listData);
				        mBuilder.refreshListView(true);
				      }
				    });				
			}
			else
			{
				dlgConfirm.setMessage(mParentActivity.getString(R.string.list_msg_movetotrashbin));
				dlgConfirm.setButton(mParentActivity.getString(R.string.app_ok), new DialogInterface.OnClickListener() {
				      public void onClick(DialogInterface dialog, int which) {
				        mDbHelper.mDbaList.removeList(listData);
				        mBuilder.refreshListView(true);
				      }
				    });				
			}
			dlgConfirm.setButton2(mParentActivity.getString(R.string.app_cancel), new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int which) {
			      }
			    });
			dlgConfirm.show();				
		}
	}

	public void emptyRecycleBin()
	{
		// Nothing is removed until OK is pressed; Cancel only closes the dialog.
		AlertDialog dlgEmptyRecycleBin = new AlertDialog.Builder(mParentActivity).create();
		dlgEmptyRecycleBin.setTitle(R.string.list_msg_emptytrashbintitle);
		dlgEmptyRecycleBin.setMessage(mParentActivity.getString(R.string.list_msg_emptytrashbin));
		dlgEmptyRecycleBin.setButton(mParentActivity.getString(R.string.app_ok), new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int which) {
		    	  mBuilder.emptyDeletedLists();
		    	  mBuilder.refreshListView(true);
		      }
		    });				
		dlgEmptyRecycleBin.setButton2(mParentActivity.getString(R.string.app_cancel), new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int which) {
		      }
		    });
		dlgEmptyRecycleBin.show();				
	}
	
	private void importList()
	{
        // The import type picked here comes back through OnImportOptionSelectedListener to
        // importListOption.
        ImportOptionsDlg dialog = new ImportOptionsDlg(
        		mParentActivity, 
        		new OnImportOptionSelectedListener());
        dialog.show();
	}
	
	private void importListOption(ImportOptionsDlg.ImportOptionData option)
	{
        File root = Environment.getExternalStorageDirectory();       
        if (root.canRead())
        {
        	// By default lists are read from the "listwizard" folder with ".lsp" files, the same
        	// place exportList writes to; the checkmark option switches to "checkmark" and ".cmk".
        	String strDirName = "listwizard";
        	String strFileExt = ".lsp";
        	if (option.mOption == ImportOptionsDlg.IMPORT_CHECKMARK)
        	{
        		strDirName = "checkmark";
        		strFileExt = ".cmk";
        	}
        	File dirApp = new File(root, strDirName);

        	// The anonymous filter can only capture a final local, so strFileExt is copied here.
        	final String strFilterExt = strFileExt;
        	FilenameFilter fnf = new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) 
				{
					// The suffix match is case-sensitive, so a file named "a.LSP" is not listed.
					return name.endsWith(strFilterExt);
				}        		
        	};
        	
        	// listFiles returns null when the folder is missing or cannot be listed, so both that
        	// case and an empty result show the same message.
        	File[] files = dirApp.listFiles(fnf);
        	if (!dirApp.exists() || files == null || files.length == 0)
        	{
            	AlertDialog dlgSDError = new AlertDialog.Builder(mParentActivity).create();        	
            	dlgSDError.setTitle("Import list");
            	dlgSDError.setMessage("There is no list to import in SD card under " + dirApp.getPath());
            	dlgSDError.setButton("OK", new DialogInterface.OnClickListener() {
            	      public void onClick(DialogInterface dialog, int which) {
            	      }
            	});
            	dlgSDError.show();
        	}	
        	else
        	{
            	// Shows the matching files; the chosen File reaches OnFileOptionSelectedListener.
            	FileNameOptionsDlg dialog = new FileNameOptionsDlg(
            			mParentActivity, 
            			files,
            			new OnFileOptionSelectedListener());
            	dialog.show();        		
        	}
        }
        else
        {
        	AlertDialog dlgSDNotExist = new AlertDialog.Builder(mParentActivity).create();        	
        	dlgSDNotExist.setTitle("Import list");
        	dlgSDNotExist.setMessage("No SD card available.");
        	dlgSDNotExist.setButton("OK", new DialogInterface.OnClickListener() {
        	      public void onClick(DialogInterface dialog, int which) {
        	      }
        	});
        	dlgSDNotExist.show();
        }		
	}
	/**
	 * Writes the active list to listwizard/<sanitized title>.lsp on external storage, creating the
	 * folder if needed and asking before overwriting a file.
	 */
	private void exportList()
	{        
		if (mActiveView != null)
		{
	        File root = Environment.getExternalStorageDirectory();       
	        if (root.canWrite())
	        {
	        	File dirApp = new File(root, "listwizard");
	        	// mkdir creates only this one level, which is enough because the storage root was
	        	// just found writable.
	        	if (!dirApp.exists() && !dirApp.mkdir())
	        	{
                	AlertDialog dlgSDError = new AlertDialog.Builder(mParentActivity).create();        	
                	dlgSDError.setTitle("Export list");
                	dlgSDError.setMessage("Failed to create listwizard directory in SD card.");
                	dlgSDError.setButton("OK", new DialogInterface.OnClickListener() {
                	      public void onClick(DialogInterface dialog, int which) {
                	      }
                	});
                	dlgSDError.show();	        		
	        	}	
	        	else
	        	{
	    			ListViewContextMenuData data = (ListViewContextMenuData)mActiveView.getTag();
	    			final ListData listData = data.mListData;
	    			// Two titles that sanitize to the same name map to the same file, so the
	    			// second export shows the overwrite prompt.
	    			final File fList = new File(root + "/listwizard", 
	    					new StringBuilder(StringUtils.getValidFileName(listData.mTitle)).append(".lsp").toString());
	    			if (fList.exists())
	    			{                 	
	                	AlertDialog dlgSDFileExists = new AlertDialog.Builder(mParentActivity).create();        	
	                	dlgSDFileExists.setTitle("Export list");
	                	dlgSDFileExists.setMessage("The list already exists. Do you want to overwrite?");
	                	dlgSDFileExists.setButton("Yes", new DialogInterface.OnClickListener() {
	                	      public void onClick(DialogInterface dialog, int which) {
	                	    	  // Serialize
	                				ListFileSerializer serializer = new ListFileSerializer(fList, mParentActivity);
	    	    	    			// The fetch fills the row's own ListData with its XML, and
	    	    	    			// runs only after Yes, so declining does no database read.
	    	    	    			ListWizardActivity.mDbHelper.mDbaList.fetchListWithXmlData(listData);	        	    			
	                				serializer.writeListFile(listData);	    	        			
	                	      }
	                	});
	                	dlgSDFileExists.setButton2("No", new DialogInterface.OnClickListener() {
	                	      public void onClick(DialogInterface dialog, int which) {
	                	      }
	                	});
	                	dlgSDFileExists.show();	        		
	    			} 
	    			else
	    			{
	    				// For a new file the fetch and write happen at once, with no confirmation.
	    				ListFileSerializer serializer = new ListFileSerializer(fList, mParentActivity);
	        			ListWizardActivity.mDbHelper.mDbaList.fetchListWithXmlData(listData);
	        			serializer.writeListFile(listData);
	    			}
	        	}
	        }
	        else
	        {
	        	AlertDialog dlgSDNotExist = new AlertDialog.Builder(mParentActivity).create();        	
	        	dlgSDNotExist.setTitle("Export List");
	        	dlgSDNotExist.setMessage("No SD card available.");
	        	dlgSDNotExist.setButton("OK", new DialogInterface.OnClickListener() {
	        	      public void onClick(DialogInterface dialog, int which) {
	        	      }
	        	});
	        	dlgSDNotExist.show();
	        }
		}
	}	
	
	/**
	 * Settings and templates return through onActivityResult, which refreshes the view whatever
	 * the result code.
	 */
	public void showSettings()
	{
		Intent i = new Intent(mParentActivity, SettingsActivity.class);
		mParentActivity.startActivityForResult(i, ListViewGroupMenuHandler.SETTINGS_SHOW);
	}
	
	public void showTemplateView()
	{
		Intent i = new Intent(mParentActivity, TemplateViewActivity.class);
		mParentActivity.startActivityForResult(i, ListViewGroupMenuHandler.LIST_TEMPLATE);
	}
	
	
	/**
	 * Reads the chosen file into a new ListData using mDbHelper; the view is rebuilt only if
	 * readListFile reports success.
	 */
	private class OnFileOptionSelectedListener implements OptionsDlg.OptionSelectedListener
	{
		@Override
		public void onOptionSelected(Object option) 
		{			
			// Deserialize the selected list file
			ListFileSerializer serializer = new ListFileSerializer((File)option, mParentActivity);
			ListData data = new ListData();
			if (serializer.readListFile(mDbHelper, data))
				mBuilder.refreshListView(true);			
		}
	}
	
	private class OnEmailOptionSelectedListener implements OptionsDlg.OptionSelectedListener
	{
		@Override
		public void onOptionSelected(Object option) 
		{
			// The email dialog hands back its option as an Object, so it is cast before the chosen
			// format is passed on.
			EmailOptionsDlg.EmailOptionData data = (EmailOptionsDlg.EmailOptionData)option;
			sendListViaEmail(data.mOption);
		}
	}
	
	private class OnImportOptionSelectedListener implements OptionsDlg.OptionSelectedListener
	{
		@Override
		public void onOptionSelected(Object option)
		{
			// The import dialog's option object is cast here; importListOption picks the folder
			// and extension from its mOption.
			ImportOptionsDlg.ImportOptionData data = 
				(ImportOptionsDlg.ImportOptionData)option;
			importListOption(data);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		switch (requestCode)
		{
		case ListViewGroupMenuHandler.LIST_SHOW:
			{
				// Update the progress of a list after showing
				if (mActiveView != null)
				{
					ListViewContextMenuData data = (ListViewContextMenuData)mActiveView.getTag();
					ListData listData = data.mListData;
					// The row's own ListData is fetched again and only that row's progress is
					// redrawn, instead of rebuilding the whole list.
					mDbHelper.mDbaList.fetchList(listData);
					mBuilder.updateListProgress(mActiveView, listData);									
				}
			}
			break;		

		case ListViewGroupMenuHandler.LIST_TEMPLATE:
		case ListViewGroupMenuHandler.SETTINGS_SHOW:			
			mBuilder.refreshListView(true);	
			break;

		// default shares this branch, so any other request code also refreshes the view only on
		// RESULT_OK.
		default:		
		case ListViewGroupMenuHandler.LIST_EDIT:
		case ListViewGroupMenuHandler.LIST_NEW:
			if (resultCode == Activity.RESULT_OK)
				mBuilder.refreshListView(true);
			break;
		}
	}
}
