/*
 * Exercises sharing, export and import of lists from the dashboard's context and options menus,
 * with external storage mounted before each test. A list is written as a Base64-encoded XML file
 * with the .lsp extension. The tests decode that file and compare it with writeToXmlString of the
 * stored list, and import reads such a file back through the import and file-name option dialogs.
 * storedList reads the database directly, so results are checked apart from the UI. The last test
 * points external storage at an uncreated folder to reach the no-SD-card messages.
 */
package com.dordeto.ListProLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordeto.ListProLite.Data.ListData;
import com.dordeto.ListProLite.Utility.EmailOptionsDlg;
import com.dordeto.ListProLite.Utility.FileNameOptionsDlg;
import com.dordeto.ListProLite.Utility.ImportOptionsDlg;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.apache.commons.codec.binary.Base64;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class ShareExportImportTest extends AppTestBase {

	private static final int IMPORTLIST_ID = Menu.FIRST + 3; // ListViewGroupMenuHandler.IMPORTLIST_ID
	private static final int EXPORTLIST_ID = Menu.FIRST + 13; // ListViewGroupMenuHandler.EXPORTLIST_ID
	private static final int SHARELIST_ID = Menu.FIRST + 15; // ListViewGroupMenuHandler.SHARELIST_ID
	/**
	 * A checklist: its share dialog offers two formats, with no CSV.
	 */
	private static final String CHECKLIST = "(Tutorial) Getting started with ListWizard";
	/**
	 * A spreadsheet list: its share dialog offers three formats.
	 */
	private static final String SPREADSHEET = "(Sample)My Monthly Expense";

	@Before
	public void mountStorage() {
		// Runs before each test so storage checks pass; the last test moves the storage directory
		// afterward.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The row of the list with this title, as the user long-presses or taps it. */
	private static View row(ListWizardActivity activity, String title) {
		return listRow(activity.findViewById(R.id.dashboard_layout_listview), title);
	}

	/** The option rows of the latest OptionsDlg. */
	private static ViewGroup optionRows(Class<? extends Dialog> cls) {
		Dialog d = ShadowDialog.getLatestDialog();
		// The message shows the actual latest dialog when it has the wrong type or is not showing.
		assertTrue(String.valueOf(d), cls.isInstance(d) && d.isShowing());
		return (ViewGroup) d.findViewById(R.id.optionlist_layout);
	}

	private static String optionText(ViewGroup rows, int i) {
		return ((TextView) rows.getChildAt(i).findViewById(R.id.optionlistrow_textview_name)).getText().toString();
	}

	/** Presses a button of the latest alert; its listener runs from the main looper. */
	private static void press(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String latestMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		// String.valueOf turns a null message into "null", so the assertion fails instead of
		// throwing.
		return String.valueOf(shadowOf((AlertDialog) d).getMessage());
	}

	/** The newest stored list with this title, with its items. */
	private static ListData storedList(String title) {
		ListData data = new ListData();
		Cursor cr = ListWizardActivity.mDbHelper.mDbaList.fetchAllList();
		// If no title matches, data holds the last row read, and the assertion below then fails
		// with both titles.
		while (cr.moveToNext()) {
			data = new ListData();
			ListWizardActivity.mDbHelper.mDbaList.getListDetailDataFromCursor(cr, data);
			// Stops at the first match in the cursor's order.
			if (data.mTitle.equals(title)) break;
		}
		cr.close();
		assertEquals(title, data.mTitle);
		// Loads the list's item XML into data, since the detail read does not fill mXmlData.
		ListWizardActivity.mDbHelper.mDbaList.fetchListWithXmlData(data);
		return data;
	}

	private static String decode(File file) throws Exception {
		// Reverses the Base64 encoding the app writes and decodes the bytes with the platform
		// charset.
		return new String(Base64.decodeBase64(Files.readAllBytes(file.toPath())));
	}

	@Test
	public void shareOffersListWizardFileAndSendsItByChooser() throws Exception {
		ListWizardActivity activity = startDashboard();
		selectContextItem(activity, row(activity, SPREADSHEET), SHARELIST_ID);

		ViewGroup rows = optionRows(EmailOptionsDlg.class);
		assertEquals(3, rows.getChildCount());
		// Only the first format is usable in the lite build; the other two are marked and not
		// clickable.
		assertTrue(rows.getChildAt(0).isClickable());
		for (int i = 1; i < 3; i++) {
			assertTrue(optionText(rows, i), optionText(rows, i).contains("Full version only"));
			assertFalse(rows.getChildAt(i).isClickable());
		}
		rows.getChildAt(0).performClick();

		// Shared files go to the storage root, while exported files go under listwizard/.
		File file = new File(Environment.getExternalStorageDirectory(), SPREADSHEET + ".lsp");
		assertEquals(storedList(SPREADSHEET).writeToXmlString(), decode(file));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent, which carries the subject, body text and file URI.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("ListWizard Lite: " + SPREADSHEET, send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.list_msg_shareaslistwizard), send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void exportWritesFileAndAsksBeforeOverwriting() throws Exception {
		ListWizardActivity activity = startDashboard();
		File file = new File(Environment.getExternalStorageDirectory(), "listwizard/" + CHECKLIST + ".lsp");
		selectContextItem(activity, row(activity, CHECKLIST), EXPORTLIST_ID);
		String exported = storedList(CHECKLIST).writeToXmlString();
		assertEquals(exported, decode(file));

		// Replacing the content lets the next export find an existing file, and it proves whether
		// the file was rewritten.
		Files.write(file.toPath(), "old".getBytes());
		selectContextItem(activity, row(activity, CHECKLIST), EXPORTLIST_ID);
		// Declining the overwrite prompt keeps the old bytes; accepting it writes the list again.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("old", new String(Files.readAllBytes(file.toPath())));
		selectContextItem(activity, row(activity, CHECKLIST), EXPORTLIST_ID);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(exported, decode(file));
	}

	@Test
	public void importAddsChosenFileAsList() throws Exception {
		ListData trip = new ListData();
		trip.mTitle = "Trip";
		trip.mType = ListData.BULLETLIST_TYPE;
		trip.mBulletStyle = 1;
		trip.mCategoryId = 3;
		trip.mNote = "Summer";
		trip.mTotalItem = 1;
		trip.mXmlData = "<List><Child0 Type=\"1\" Title=\"Tent\" Note=\"\" Quantity=\"\" Unit=\"\" DueDate=\"\" BulletStyle=\"0\" /></List>";
		File dir = new File(Environment.getExternalStorageDirectory(), "listwizard");
		dir.mkdir();
		FileOutputStream out = new FileOutputStream(new File(dir, "Trip.lsp"));
		// Encoded the same way an export writes a file, so import reads it as one of its own.
		out.write(Base64.encodeBase64(trip.writeToXmlString().getBytes()));
		out.close();

		ListWizardActivity activity = startDashboard();
		assertTrue(selectOptionsItem(activity, IMPORTLIST_ID));
		ViewGroup rows = optionRows(ImportOptionsDlg.class);
		assertEquals(2, rows.getChildCount());
		assertTrue(optionText(rows, 1).contains("Checkmark"));
		// The second import source, from Checkmark, is shown but disabled in the lite build.
		assertFalse(rows.getChildAt(1).isClickable());
		rows.getChildAt(0).performClick();

		rows = optionRows(FileNameOptionsDlg.class);
		// Only files in the listwizard folder are listed, and here that is the single Trip.lsp.
		assertEquals(1, rows.getChildCount());
		assertEquals("Trip.lsp", optionText(rows, 0));
		rows.getChildAt(0).performClick();

		ListData imported = storedList("Trip");
		assertEquals(ListData.BULLETLIST_TYPE, imported.mType);
		assertEquals(3, imported.mCategoryId);
		assertEquals("Summer", imported.mNote);
		assertEquals(trip.mXmlData, imported.mXmlData);
		assertTrue(DashboardStartTest.listTitles(activity.findViewById(R.id.dashboard_layout_listview)).contains("Trip"));
	}

	@Test
	public void exportedListImportsWithSameItemsAndChecks() throws Exception {
		ListWizardActivity activity = startDashboard();
		ListData original = storedList(CHECKLIST);
		// Checking the first item makes the round trip show that checked states and the checked
		// count survive.
		original.mXmlData = original.mXmlData.replaceFirst("Checked=\"0\"", "Checked=\"1\"");
		original.mTotalCheckedItem = 1;
		ListWizardActivity.mDbHelper.mDbaList.updateListXmlData(original);

		selectContextItem(activity, row(activity, CHECKLIST), EXPORTLIST_ID);
		selectOptionsItem(activity, IMPORTLIST_ID);
		optionRows(ImportOptionsDlg.class).getChildAt(0).performClick();
		optionRows(FileNameOptionsDlg.class).getChildAt(0).performClick();

		ListData copy = storedList(CHECKLIST);
		// Import adds a new list with a new id and the same title, rather than replacing the
		// original.
		assertTrue(copy.mListId != original.mListId);
		assertEquals(original.mXmlData, copy.mXmlData);
		assertEquals(1, copy.mTotalCheckedItem);
		assertEquals(2, copy.mTotalItem);
	}

	@Test
	public void missingStorageFilesOrUnreadableFileShowNoListAndTheirMessages() throws Exception {
		ListWizardActivity activity = startDashboard();
		View list = activity.findViewById(R.id.dashboard_layout_listview);
		selectOptionsItem(activity, IMPORTLIST_ID);
		optionRows(ImportOptionsDlg.class).getChildAt(0).performClick();
		// With no listwizard folder yet, import reports that there is nothing to import.
		assertTrue(latestMessage(), latestMessage().startsWith("There is no list to import"));

		// A file whose list details cannot be read is not stored and reports no success.
		File dir = new File(Environment.getExternalStorageDirectory(), "listwizard");
		dir.mkdir();
		String bad = "<List Detail=\"&lt;DetailData Title='Bad' Type='x' /&gt;\" Data=\"\" />";
		Files.write(new File(dir, "Bad.lsp").toPath(), Base64.encodeBase64(bad.getBytes()));
		int nLists = DashboardStartTest.listTitles(list).size();
		selectOptionsItem(activity, IMPORTLIST_ID);
		optionRows(ImportOptionsDlg.class).getChildAt(0).performClick();
		optionRows(FileNameOptionsDlg.class).getChildAt(0).performClick();
		// A failed import shows no alert and adds no list.
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertEquals(nLists, DashboardStartTest.listTitles(list).size());

		// The redirected storage path is never created, so every storage action below finds no
		// card.
		ShadowEnvironment.setExternalStorageDirectory(new File(activity.getCacheDir(), "nocard").toPath());
		selectContextItem(activity, row(activity, CHECKLIST), SHARELIST_ID);
		ViewGroup rows = optionRows(EmailOptionsDlg.class);
		assertEquals(2, rows.getChildCount()); // no CSV for a checklist
		rows.getChildAt(0).performClick();
		assertEquals(activity.getString(R.string.list_msg_nosdcard), latestMessage());
		// No chooser is started when the share file cannot be written.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		selectContextItem(activity, row(activity, CHECKLIST), EXPORTLIST_ID);
		assertEquals("No SD card available.", latestMessage());
		selectOptionsItem(activity, IMPORTLIST_ID);
		optionRows(ImportOptionsDlg.class).getChildAt(0).performClick();
		assertEquals("No SD card available.", latestMessage());
	}
}
