/*
 * Drives the app's Settings screen through Robolectric. Each test starts the dashboard, opens
 * Settings from the options menu and taps one settings row, then checks the screen, dialogs,
 * database rows or files that follow. The helpers read the category setup rows, the dashboard's
 * category chooser and the stored categories, so a test can compare what is shown with what is
 * stored. mDashboard is set when Settings is opened and is reused later to check that category
 * changes reach the dashboard. The backup tests first place a symbolic link at the device database
 * path, and their results appear only after the main looper idles.
 */
package com.dordeto.ListProLite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dordeto.ListProLite.Help.ReleaseNotesDlg;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class SettingsJobsTest extends AppTestBase {

	/**
	 * Set on each openSettingsRow call; hideAndShowCategory reads it to open the chooser and to
	 * start list creation from that same dashboard.
	 */
	private ListWizardActivity mDashboard;

	/** Dashboard, options menu "Settings", then the settings row with the given id tapped. */
	private Activity openSettingsRow(int rowId, Class<? extends Activity> cls) {
		mDashboard = startDashboard();
		selectOptionsItem(mDashboard, Menu.FIRST + 2); // ListViewGroupMenuHandler.SETTINGS_ID
		Activity settings = startNext(mDashboard, SettingsActivity.class).get();
		settings.findViewById(rowId).performClick();
		// A null class returns Settings itself; the backup tests use this because their row opens
		// a confirm dialog rather than a new activity.
		return cls == null ? settings : startNext(settings, cls).get();
	}

	private SettingsCategorySetupActivity openCategorySetup() {
		return (SettingsCategorySetupActivity) openSettingsRow(R.id.settings_layout_categorysetup,
				SettingsCategorySetupActivity.class);
	}

	/** The category rows' names as shown, in order. */
	private static List<String> rowNames(Activity setup) {
		List<String> names = new ArrayList<String>();
		// Each child of this layout is one category row holding a name TextView, so child order is
		// display order.
		ViewGroup rows = (ViewGroup) setup.findViewById(R.id.settings_categorysetup_layout);
		for (int i = 0; i < rows.getChildCount(); i++)
			names.add(text(rows.getChildAt(i).findViewById(R.id.settings_categorysetup_textview_name)));
		return names;
	}

	/** The long-pressable row layout of the category shown as {@code name}. */
	private static View row(Activity setup, String name) {
		ViewGroup rows = (ViewGroup) setup.findViewById(R.id.settings_categorysetup_layout);
		for (int i = 0; i < rows.getChildCount(); i++)
			if (text(rows.getChildAt(i).findViewById(R.id.settings_categorysetup_textview_name)).equals(name))
				return rows.getChildAt(i).findViewById(R.id.settings_categorysetup_layout_row);
		// The failure lists the current names so a wrong expectation is easy to see.
		throw new AssertionError("no row " + name + " in " + rowNames(setup));
	}

	/** Types the name into the open edit field of {@code editRow} and taps Save. */
	private static void typeAndSave(Activity setup, View editRow, String name) {
		((EditText) editRow.findViewById(R.id.settings_categorysetup_edittext_name)).setText(name);
		// Save acts on whichever row is in edit mode; editRow is used only to find the EditText to
		// fill.
		setup.findViewById(R.id.app_btn_save).performClick();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static String latestMessage() {
		// Reads the most recently created alert dialog, which may be an older one if the last
		// action showed none.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling the main looper runs posted work, so the effects of the button's listener are
		// visible before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The dashboard's category chooser opened: the names it offers. */
	private static List<String> chooserNames(Activity dashboard) {
		// The chooser list is filled by this click, so it is read right after the click.
		dashboard.findViewById(R.id.dashboard_layout_choosecategory).performClick();
		List<String> names = new ArrayList<String>();
		ViewGroup list = (ViewGroup) dashboard.findViewById(R.id.dashboard_layout_category);
		for (int i = 0; i < list.getChildCount(); i++)
			names.add(text(list.getChildAt(i).findViewById(R.id.categorylist_textview_category)));
		return names;
	}

	/** The categories as stored in the database: name and Visible flag. */
	private static Map<String, Integer> stored() {
		Map<String, Integer> map = new HashMap<String, Integer>();
		// Column 1 holds the name and column 2 the Visible flag; a duplicate name would keep only
		// the last row read.
		Cursor cr = ListWizardActivity.mDbHelper.mDbaListCategory.fetchAllListCategories();
		while (cr.moveToNext())
			map.put(cr.getString(1), cr.getInt(2));
		// The cursor is closed here because the map already holds every value the caller needs.
		cr.close();
		return map;
	}

	/** The ids of the context menu items that a long press on the row offers. */
	private List<Integer> menuIds(Activity setup, String name) {
		// Item ids are kept in menu order, which the tests compare as strings such as "[2, 4, 3]".
		Menu menu = openContextMenu(setup, row(setup, name));
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < menu.size(); i++)
			ids.add(menu.getItem(i).getItemId());
		return ids;
	}

	/**
	 * The host holds the app's database where the device keeps it, under
	 * Environment.getDataDirectory() ($ANDROID_DATA, set in the pom): a link to Robolectric's file.
	 */
	private static File deviceDatabase(boolean held) throws Exception {
		// Stops with a named message when the variable is unset, rather than failing later on the
		// path.
		assertNotNull("ANDROID_DATA", System.getenv("ANDROID_DATA"));
		File file = new File(Environment.getDataDirectory(), "data/com.dordeto.ListProLite/databases/ListPro");
		file.getParentFile().mkdirs();
		// Deleting first lets createSymbolicLink succeed, since it throws if the path exists; with
		// held false the path stays absent, which forces a failed backup.
		Files.deleteIfExists(file.toPath());
		if (held)
			Files.createSymbolicLink(file.toPath(),
					RuntimeEnvironment.getApplication().getDatabasePath("ListPro").toPath());
		return file;
	}

	@Test
	public void addRenameAndDeleteCategory() {
		SettingsCategorySetupActivity setup = openCategorySetup();
		View add = setup.findViewById(R.id.settings_categorysetup_layout_add);
		View saveBar = setup.findViewById(R.id.app_savebar);
		// The save bar stays hidden until a row enters edit mode.
		assertEquals(View.GONE, saveBar.getVisibility());

		add.performClick();
		assertEquals(View.VISIBLE, saveBar.getVisibility());
		// A name of only spaces is reported as empty, so input is trimmed before it is checked.
		typeAndSave(setup, add, "  ");
		assertEquals("The category name can not be empty.", latestMessage());
		typeAndSave(setup, add, "Travel");
		assertEquals("The category name already exists.", latestMessage());
		// After a rejected name the row stays in edit mode, so the same add field is reused for
		// the next try.
		assertEquals(View.VISIBLE, saveBar.getVisibility());
		// Trimmed to "Garden", accepted, and appended as the last row.
		typeAndSave(setup, add, " Garden ");
		assertEquals(View.GONE, saveBar.getVisibility());
		assertEquals("Garden", rowNames(setup).get(rowNames(setup).size() - 1));

		View garden = row(setup, "Garden");
		// Rename fills the row's edit field with the current name.
		selectContextItem(setup, garden, 2); // CATEGORY_RENAME_ID
		assertEquals("Garden", text(garden.findViewById(R.id.settings_categorysetup_edittext_name)));
		typeAndSave(setup, garden, "Yard");
		assertTrue(rowNames(setup).contains("Yard"));
		assertTrue(stored().containsKey("Yard") && !stored().containsKey("Garden"));

		selectContextItem(setup, row(setup, "Yard"), 3); // CATEGORY_DELETE_ID
		// Cancelling the confirm leaves the category in place; only the positive button deletes
		// it.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(rowNames(setup).contains("Yard"));
		selectContextItem(setup, row(setup, "Yard"), 3);
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(rowNames(setup).contains("Yard"));
		assertFalse(stored().containsKey("Yard"));
	}

	@Test
	public void hideAndShowCategory() {
		SettingsCategorySetupActivity setup = openCategorySetup();
		// The All and Favorites rows cannot be hidden, so their visible toggles are disabled.
		assertFalse(row(setup, "All      (Default)").findViewById(R.id.settings_categorysetup_button_visible).isEnabled());
		assertFalse(row(setup, "Favorites").findViewById(R.id.settings_categorysetup_button_visible).isEnabled());
		assertTrue(chooserNames(mDashboard).contains("Business"));

		// The same toggle hides Business and later shows it again.
		View business = row(setup, "Business").findViewById(R.id.settings_categorysetup_button_visible);
		business.performClick();
		// Hiding stores Visible as 0, and showing it again stores 1.
		assertEquals(Integer.valueOf(0), stored().get("Business"));
		assertFalse(chooserNames(mDashboard).contains("Business"));
		// A hidden category is also missing from the category spinner on the create-list screen,
		// while the visible Travel is still offered.
		selectOptionsItem(mDashboard, Menu.FIRST); // ListViewGroupMenuHandler.NEWLIST_ID
		Spinner spinner = (Spinner) startNext(mDashboard, CreateListActivity.class).get()
				.findViewById(R.id.listedit_spinner_category);
		List<String> offered = new ArrayList<String>();
		for (int i = 0; i < spinner.getCount(); i++)
			offered.add((String) spinner.getItemAtPosition(i));
		assertFalse(offered.toString(), offered.contains("Business"));
		assertTrue(offered.contains("Travel"));

		business.performClick();
		assertEquals(Integer.valueOf(1), stored().get("Business"));
		assertTrue(chooserNames(mDashboard).contains("Business"));
	}

	@Test
	public void setDefaultCategoryOpensDashboardOnItAtNextStart() throws Exception {
		SettingsCategorySetupActivity setup = openCategorySetup();
		// Saving as default moves the "(Default)" marker from All to Business; All keeps its
		// padded name, "All     ".
		selectContextItem(setup, row(setup, "Business"), 4); // CATEGORY_SAVEASDEFAULT_ID
		assertTrue(rowNames(setup).contains("Business (Default)"));
		assertTrue(rowNames(setup).contains("All     "));

		// Resetting app state and starting a new dashboard stands for the next launch, which
		// should open on the saved default category and show its one sample list.
		resetAppState();
		ListWizardActivity next = startDashboard();
		assertEquals("Business", text(next.findViewById(R.id.dashboard_textview_category)));
		assertEquals("[(Sample) Bullet list type]", DashboardStartTest.listTitles(next.findViewById(R.id.dashboard_layout_listview)).toString());
	}

	@Test
	public void contextMenuOffersRenameDeleteAndDefaultByRow() {
		SettingsCategorySetupActivity setup = openCategorySetup();
		setup.findViewById(R.id.settings_categorysetup_layout_add).performClick();
		typeAndSave(setup, setup.findViewById(R.id.settings_categorysetup_layout_add), "Garden");

		// 2 CATEGORY_RENAME_ID, 3 CATEGORY_DELETE_ID, 4 CATEGORY_SAVEASDEFAULT_ID
		assertEquals("[]", menuIds(setup, "All      (Default)").toString());
		assertEquals("[4]", menuIds(setup, "Favorites").toString());
		assertEquals("[2, 4]", menuIds(setup, "Personal").toString());
		assertEquals("[2, 4, 3]", menuIds(setup, "Garden").toString());

		selectContextItem(setup, row(setup, "Garden"), 4);
		// Once Garden is the default it can no longer be deleted or set as default, and All can be
		// made default again.
		assertEquals("[2]", menuIds(setup, "Garden (Default)").toString());
		assertEquals("[4]", menuIds(setup, "All     ").toString());
	}

	@Test
	public void renameToOwnNameIsAcceptedAndCancelKeepsName() {
		SettingsCategorySetupActivity setup = openCategorySetup();
		View personal = row(setup, "Personal");
		View saveBar = setup.findViewById(R.id.app_savebar);
		selectContextItem(setup, personal, 2); // CATEGORY_RENAME_ID
		// Saving an unchanged name ends edit mode without showing an alert.
		typeAndSave(setup, personal, "Personal");
		assertEquals(View.GONE, saveBar.getVisibility());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		selectContextItem(setup, personal, 2);
		((EditText) personal.findViewById(R.id.settings_categorysetup_edittext_name)).setText("Private");
		// Back drops the typed text, so neither the row nor the database changes.
		setup.findViewById(R.id.app_btn_back).performClick();
		assertEquals(View.GONE, saveBar.getVisibility());
		assertEquals(View.GONE, personal.findViewById(R.id.settings_categorysetup_edittext_name).getVisibility());
		assertTrue(rowNames(setup).contains("Personal"));
		assertTrue(stored().containsKey("Personal") && !stored().containsKey("Private"));
	}

	@Test
	public void backupCopiesDatabaseToExternalStorage() throws Exception {
		File deviceDb = deviceDatabase(true);
		Activity settings = openSettingsRow(R.id.settings_layout_backup, null);
		// The lite build shows an upgrade text and description on the backup row.
		assertEquals(settings.getString(R.string.settings_upgrade), text(settings.findViewById(R.id.settings_textview_backup)));
		assertEquals(settings.getString(R.string.settings_upgrade_desc), text(settings.findViewById(R.id.settings_textview_backup_desc)));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the export task runs on the calling thread; its result comes through the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The backup row's confirm dialog is already showing, so the positive button starts the
		// export.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("The data has been successfully backed up.", latestMessage());
		File backup = new File(Environment.getExternalStorageDirectory(), "ListWizard/ListWizard.db");
		// The backup is a byte-for-byte copy of the database read through the link.
		assertArrayEquals(Files.readAllBytes(deviceDb.toPath()), Files.readAllBytes(backup.toPath()));
	}

	@Test
	public void backupNoUnmountedStorageAndMissingDatabase() throws Exception {
		deviceDatabase(true);
		File backup = new File(Environment.getExternalStorageDirectory(), "ListWizard/ListWizard.db");
		Activity settings = openSettingsRow(R.id.settings_layout_backup, null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Declining closes the confirm, shows no new alert and writes no file.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(confirm.isShowing());
		assertEquals(confirm, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(backup.exists());

		// With storage removed, the confirm still appears, but the export reports the SD card as
		// unavailable.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		settings.findViewById(R.id.settings_layout_backup).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Failed to backup data: The SD card is unavailable.", latestMessage());
		assertFalse(backup.exists());

		// Removing the link leaves no database to copy, which gives the generic failure message.
		deviceDatabase(false);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		settings.findViewById(R.id.settings_layout_backup).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Failed to backup the data.", latestMessage());
	}

	@Test
	public void aboutShowsLiteVersionAndReleaseNotes() {
		Activity about = openSettingsRow(R.id.settings_layout_about, AboutActivity.class);
		assertEquals("ListWizard Lite", text(about.findViewById(R.id.app_about_textview_productname)));
		assertEquals("1.6", text(about.findViewById(R.id.app_about_textview_version)));
		assertEquals(about.getString(R.string.app_about_litenote), text(about.findViewById(R.id.app_about_textview_note)));
		// The lite About screen hides the e-mail row and shows the lite note.
		assertEquals(View.GONE, about.findViewById(R.id.app_about_layout_email).getVisibility());

		about.findViewById(R.id.app_about_button_releasenotes).performClick();
		Dialog notes = ShadowDialog.getLatestDialog();
		assertTrue(notes instanceof ReleaseNotesDlg && notes.isShowing());
		assertEquals("Version 1.6 Release Notes", text(notes.findViewById(R.id.releasenotesdlg_textview_title)));
		// The OK button of the release notes dialog dismisses it.
		notes.findViewById(R.id.contexthelp_button_ok).performClick();
		assertFalse(notes.isShowing());
	}

	@Test
	public void moreAppsListsSixAppsThatOpenTheirStorePage() {
		Activity apps = openSettingsRow(R.id.settings_layout_moreapps, AppListActivity.class);
		ViewGroup list = (ViewGroup) apps.findViewById(R.id.applist_layout_listview);
		assertEquals(6, list.getChildCount());
		String[] ids = { "Checkmark", "CheckmarkLite", "ListPro", "ListProLite", "ExpenseShare", "ExpenseShareLite" };
		for (int i = 0; i < 6; i++) {
			View row = list.getChildAt(i);
			// Row backgrounds alternate, starting with light gray at index 0.
			assertEquals(i % 2 == 0 ? Color.LTGRAY : Color.WHITE, ((ColorDrawable) row.getBackground()).getColor());
			assertTrue(((ImageView) row.findViewById(R.id.applistrow_imageview_app)).getDrawable() != null);
			assertFalse(text(row.findViewById(R.id.applistrow_textview_appname)).isEmpty());
			assertFalse(text(row.findViewById(R.id.applistrow_textview_appdesc)).isEmpty());
			row.findViewById(R.id.applistrow_layout_data).performClick();
			// Each tap must start exactly one activity, since the next started intent is taken
			// once per row.
			Intent intent = shadowOf(apps).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			// Rows follow the order of ids, and each opens a market details page for that package.
			assertEquals("market://details?id=com.dordeto." + ids[i], intent.getDataString());
		}
	}
}
