/*
 * Drives the dashboard through Robolectric, starting each test from the launcher with its sample
 * lists. Small helpers walk the view tree under dashboard_layout_listview to collect rows, group
 * headings and titles. stored() reads lists back from the database through a fresh
 * ListDataManager, so the assertions check what was saved as well as what is drawn. Lists are made
 * and edited in CreateListActivity: editor() starts the screen the dashboard asked for, and save()
 * taps Save and hands the result back through returnResult. Only after that hand-back does the
 * dashboard show the change. Categories are picked in the chooser by the integer tag of each
 * entry, including 0, -1 and -2.
 */
package com.dordeto.ListProLite;

import static com.dordeto.ListProLite.DashboardStartTest.listTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.dordeto.ListProLite.Data.ListData;
import com.dordeto.ListProLite.Data.ListDataManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The dashboard's jobs, run from the launcher: categories, sorting, rows, new and edited lists, trash. */
public class DashboardJobsTest extends AppTestBase {

	/**
	 * Titles of the sample lists on a fresh database; rows and stored lists are matched against
	 * these exact strings.
	 */
	private static final String TUTORIAL = "(Tutorial) Getting started with ListWizard";
	private static final String CONFIG = "(Tutorial) Category configuration";
	private static final String EXPENSE = "(Sample)My Monthly Expense";
	private static final String BULLETS = "(Sample) Bullet list type";
	// Menu ids of ListViewGroupMenuHandler
	private static final int NEWLIST_ID = Menu.FIRST, EDITLIST_ID = Menu.FIRST + 11, DELETELIST_ID = Menu.FIRST + 14;
	/**
	 * Items of the context menu on dashboard_imageview_category: a new list in the viewed
	 * category, and emptying the trash.
	 */
	private static final int CATEGORY_NEWLIST_ID = Menu.FIRST + 30, CATEGORY_EMPTYTRASHBIN_ID = Menu.FIRST + 31;
	/**
	 * Items of the context menu on dashboard_layout_sort; since Menu.FIRST is 1 they come to 41
	 * and 43.
	 */
	private static final int SORT_BYTYPE_ID = Menu.FIRST + 40, SORT_BYTITLE_ID = Menu.FIRST + 42;

	/**
	 * Pre-order walk: a parent is checked before its children, so matches come out in layout
	 * order, and every match is added, not just the first; the same list is filled and returned.
	 */
	private static List<View> find(View root, int id, List<View> found) {
		if (root.getId() == id) found.add(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				find(((ViewGroup) root).getChildAt(i), id, found);
		return found;
	}

	/**
	 * Confines the search to the dashboard's list area, so views with the same id elsewhere in the
	 * window are not counted.
	 */
	private static List<View> find(Activity a, int id) {
		return find(a.findViewById(R.id.dashboard_layout_listview), id, new ArrayList<View>());
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Titles in the order their rows sit in the view tree, which is the order the sort assertions
	 * compare against.
	 */
	private static List<String> titles(Activity a) {
		return listTitles(a.findViewById(R.id.dashboard_layout_listview));
	}

	/**
	 * Group heading texts, such as Checklist or a first letter, in display order; they follow the
	 * sort picked on the dashboard.
	 */
	private static List<String> groups(Activity a) {
		List<String> names = new ArrayList<String>();
		for (View v : find(a, R.id.listgroup_textview_title)) names.add(((TextView) v).getText().toString());
		return names;
	}

	/**
	 * Fails the test with an AssertionError instead of returning null when no row has this title.
	 */
	private static View row(Activity a, String title) {
		return listRow(a.findViewById(R.id.dashboard_layout_listview), title);
	}

	/** Taps the category chooser; returns the dropdown's entries (tagged with their category ids). */
	private static List<View> openChooser(Activity a) {
		a.findViewById(R.id.dashboard_layout_choosecategory).performClick();
		return find(a.findViewById(R.id.dashboard_layout_category), R.id.categorylist_layout_category, new ArrayList<View>());
	}

	/**
	 * Matches the entry whose tag equals the boxed int id, so tags must be Integers; an id with no
	 * entry, such as the trash before anything is deleted, fails the test.
	 */
	private static void pickCategory(Activity a, int id) {
		for (View v : openChooser(a))
			if (v.getTag().equals(id)) { v.performClick(); return; }
		throw new AssertionError("no category " + id);
	}

	/**
	 * Presses a button of the newest dialog, then runs the main looper so that work posted by the
	 * click is done before the next assertion.
	 */
	private static void clickDialog(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Resource id that the ImageView's drawable was loaded from, read through Robolectric's
	 * shadow, so icons can be compared with R.drawable ids.
	 */
	private static int imageRes(View v) {
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	/** The list as stored, found by title. */
	private static ListData stored(String title) {
		// A fresh manager is loaded from the database on each call, so assertions see what was
		// saved rather than what the screen shows.
		ListDataManager mgr = new ListDataManager();
		mgr.getDataFromDatabase(ListWizardActivity.mDbHelper);
		// First list with exactly this title, or null when there is none; the tests rely on the
		// null to prove a list was never saved or was deleted.
		for (ListData d : mgr.mDataList) if (d.mTitle.equals(title)) return d;
		return null;
	}

	/**
	 * startNext fails the test unless the last started activity is CreateListActivity; the title
	 * is typed in before the caller saves.
	 */
	private ActivityController<CreateListActivity> editor(Activity a, String title) {
		ActivityController<CreateListActivity> c = startNext(a, CreateListActivity.class);
		((EditText) c.get().findViewById(R.id.listedit_edittext_title)).setText(title);
		return c;
	}

	private void save(Activity a, ActivityController<CreateListActivity> c) {
		c.get().findViewById(R.id.app_btn_save).performClick();
		// A finishing editor shows the input was accepted; a rejected save, such as a spreadsheet
		// with no columns, leaves it open.
		assertTrue(c.get().isFinishing());
		// Delivers the editor's result to the dashboard, after which the tests expect the
		// dashboard to show the change.
		returnResult(a, c);
	}

	/** A checklist made through the options menu, in the spinner's category at position pos. */
	private void newList(Activity a, String title, int pos) {
		selectOptionsItem(a, NEWLIST_ID);
		ActivityController<CreateListActivity> c = editor(a, title);
		((Spinner) c.get().findViewById(R.id.listedit_spinner_category)).setSelection(pos);
		save(a, c);
	}

	/**
	 * Each chooser entry shows counts per list type; Personal holds two checklists, one
	 * spreadsheet and no bullet list, so its bullet count is expected gone while All shows 1.
	 */
	@Test
	public void chooserListsCategoriesWithCountsAndShowsThePickedOne() {
		ListWizardActivity a = startDashboard();
		List<View> entries = openChooser(a);
		assertEquals(View.VISIBLE, a.findViewById(R.id.dashboard_scrollview_category).getVisibility());
		List<String> names = new ArrayList<String>();
		for (View v : entries) names.add(text(v, R.id.categorylist_textview_category).trim());
		assertEquals(Arrays.asList("All", "Personal", "Business"), names);
		View personal = entries.get(1);
		assertEquals("2", text(personal, R.id.listtype_textview_checklistcount));
		assertEquals(View.GONE, personal.findViewById(R.id.listtype_textview_bulletlistcount).getVisibility());
		assertEquals("1", text(personal, R.id.listtype_textview_spreadsheetcount));
		assertEquals("1", text(entries.get(0), R.id.listtype_textview_bulletlistcount));

		// Picking an entry closes the dropdown, keeps only that category's lists and shows its
		// name and icon in the header.
		personal.performClick();
		assertEquals(View.GONE, a.findViewById(R.id.dashboard_scrollview_category).getVisibility());
		assertEquals(Arrays.asList(CONFIG, TUTORIAL, EXPENSE), titles(a));
		assertEquals("Personal", text(a.getWindow().getDecorView(), R.id.dashboard_textview_category));
		assertEquals(R.drawable.img_category_personal, imageRes(a.findViewById(R.id.dashboard_imageview_category)));
	}

	/**
	 * Two new checklists, both at spinner position 0: one with a lowercase title and one starting
	 * with a letter outside A-Z.
	 */
	@Test
	public void sortMenuGroupsByFirstLetterAndByType() {
		ListWizardActivity a = startDashboard();
		newList(a, "groceries", 0);
		newList(a, "\u00dcbungen", 0); // a letter outside A-Z goes under '#'
		View sort = a.findViewById(R.id.dashboard_layout_sort);
		ContextMenuBuilder menu = openContextMenu(a, sort);
		assertEquals(2, menu.size()); // Lite: no sort by category nor by title without heading
		assertEquals(Arrays.asList("Checklist", "Bullet list", "Spreadsheet"), groups(a));

		selectContextItem(a, sort, SORT_BYTITLE_ID);
		// Titles starting with '(' fall under '#' as well, so only two headings appear, with the
		// samples sharing '#' with the umlaut title.
		assertEquals(Arrays.asList("#", "G"), groups(a));
		assertEquals(Arrays.asList("\u00dcbungen", CONFIG, TUTORIAL, BULLETS, EXPENSE, "groceries"), titles(a));
		assertEquals(R.drawable.img_sort_title, imageRes(a.findViewById(R.id.dashboard_imageview_sort)));

		selectContextItem(a, sort, SORT_BYTYPE_ID);
		assertEquals(Arrays.asList("Checklist", "Bullet list", "Spreadsheet"), groups(a));
		// Sorted by type, the new checklists follow the samples inside the Checklist group, ahead
		// of the bullet list and then the spreadsheet.
		assertEquals(Arrays.asList(CONFIG, TUTORIAL, "groceries", "\u00dcbungen", BULLETS, EXPENSE), titles(a));
	}

	@Test
	public void tappingGroupHeaderCollapsesAndExpandsIt() {
		ListWizardActivity a = startDashboard();
		// The first group's header; its list is the listgroup_listview under the same parent,
		// which the clicks hide and show.
		View header = find(a, R.id.listgroup_layout_header).get(0);
		View list = ((View) header.getParent()).findViewById(R.id.listgroup_listview);
		header.performClick();
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(R.drawable.img_group_expand, imageRes(header.findViewById(R.id.listgroup_imageview_expand)));
		header.performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
	}

	@Test
	public void checklistTotalSwitchesBetweenCountAndPercentOthersStay() {
		ListWizardActivity a = startDashboard();
		// TUTORIAL has two items and none checked, so the button reads 0/2 as a count and 0% as a
		// percentage.
		Button total = (Button) row(a, TUTORIAL).findViewById(R.id.listrow_button_total);
		assertEquals("0/2", total.getText().toString());
		total.performClick();
		assertEquals("0%", total.getText().toString());
		total.performClick();
		assertEquals("0/2", total.getText().toString());

		Button sheet = (Button) row(a, EXPENSE).findViewById(R.id.listrow_button_total);
		// performClick returns false because no click listener is set, so a spreadsheet's total
		// never toggles.
		assertFalse(sheet.performClick());
		assertEquals("4", sheet.getText().toString());
	}

	@Test
	public void statusButtonCyclesSavesAndFillsFavorites() {
		ListWizardActivity a = startDashboard();
		assertEquals(View.GONE, row(a, CONFIG).findViewById(R.id.listrow_button_status).getVisibility()); // All
		// The status button is hidden in the All view and appears once a single category is
		// picked.
		pickCategory(a, 1);
		row(a, CONFIG).findViewById(R.id.listrow_button_status).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The item is set to be favorite"));
		assertEquals(ListData.FAVORITES, stored(CONFIG).mActiveType);
		// Each tap moves to the next status and saves it at once: active, then favorite, then
		// inactive, then active again.
		row(a, CONFIG).findViewById(R.id.listrow_button_status).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The item is set to be inactive"));
		assertEquals(ListData.INACTIVE, stored(CONFIG).mActiveType);
		// An inactive list drops out of the view picked with id 0.
		pickCategory(a, 0);
		assertFalse(titles(a).contains(CONFIG));

		pickCategory(a, 1);
		row(a, CONFIG).findViewById(R.id.listrow_button_status).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The item is set to be active"));
		// The fourth tap makes CONFIG a favorite again, and the view picked with id -1 then lists
		// CONFIG alone.
		row(a, CONFIG).findViewById(R.id.listrow_button_status).performClick();
		pickCategory(a, -1);
		assertEquals(Arrays.asList(CONFIG), titles(a));
	}

	@Test
	public void tappingRowOpensListAndRefreshesItsProgressOnReturn() {
		ListWizardActivity a = startDashboard();
		// Tapping a row asks for ListViewActivity with the list's id in _id and its type in Type,
		// which is 0 for this checklist.
		row(a, CONFIG).performClick();
		Intent intent = shadowOf(a).peekNextStartedActivity();
		assertEquals(stored(CONFIG).mListId, intent.getLongExtra("_id", 0));
		assertEquals(0, intent.getShortExtra("Type", (short) -1));
		ActivityController<ListViewActivity> list = startNext(a, ListViewActivity.class);
		// Checks the first item on the list screen; once the result is handed back, the row's
		// total reads 1/6.
		find(list.get().getWindow().getDecorView(), R.id.checklist_detail_button_check, new ArrayList<View>()).get(0).performClick();
		returnResult(a, list);
		assertEquals("1/6", ((Button) row(a, CONFIG).findViewById(R.id.listrow_button_total)).getText().toString());
	}

	@Test
	public void newListFromOptionsMenuIsCheckedAndSaved() {
		ListWizardActivity a = startDashboard();
		selectOptionsItem(a, NEWLIST_ID);
		ActivityController<CreateListActivity> c = startNext(a, CreateListActivity.class);
		CreateListActivity e = c.get();
		View save = e.findViewById(R.id.app_btn_save);
		// Save stays disabled while the title is empty or only spaces.
		assertFalse(save.isEnabled());
		((EditText) e.findViewById(R.id.listedit_edittext_title)).setText("  ");
		assertFalse(save.isEnabled());
		((EditText) e.findViewById(R.id.listedit_edittext_title)).setText(" Packing ");
		((EditText) e.findViewById(R.id.listedit_edittext_note)).setText("for the trip");
		assertTrue(save.isEnabled());

		e.findViewById(R.id.listedit_layout_type_spreadsheet).performClick();
		// A spreadsheet needs column data, so saving it shows an alert and keeps the editor open.
		save.performClick();
		assertEquals("Please setup column data", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(e.isFinishing());

		e.findViewById(R.id.listedit_layout_type_bulletlist).performClick();
		// Choosing a bullet list reveals the row of bullet styles.
		assertEquals(View.VISIBLE, e.findViewById(R.id.listedit_tablerow_style).getVisibility());
		e.findViewById(R.id.listeditstyle_imageview_round).performClick();
		((Spinner) e.findViewById(R.id.listedit_spinner_category)).setSelection(1);
		save(a, c);
		assertTrue(titles(a).contains("Packing"));
		assertEquals("for the trip", text(row(a, "Packing"), R.id.listrow_textview_note));
		// The title is stored trimmed; type 1 is the bullet list, style 1 is the round bullet
		// picked above, and spinner position 1 became category 2.
		ListData d = stored("Packing");
		assertEquals(1, d.mType);
		assertEquals(1, d.mBulletStyle);
		assertEquals(2, d.mCategoryId);
	}

	@Test
	public void newListFromCategoryIconTakesThatCategory() {
		ListWizardActivity a = startDashboard();
		newList(a, "Flights", 2); // Travel
		pickCategory(a, 3);
		// A list made from the category icon's menu opens the editor with the viewed category
		// already selected.
		selectContextItem(a, a.findViewById(R.id.dashboard_imageview_category), CATEGORY_NEWLIST_ID);
		ActivityController<CreateListActivity> c = editor(a, "Hotels");
		assertEquals("Travel", ((Spinner) c.get().findViewById(R.id.listedit_spinner_category)).getSelectedItem());
		save(a, c);
		assertEquals(Arrays.asList("Flights", "Hotels"), titles(a));

		pickCategory(a, 1);
		// Makes CONFIG a favorite so that the -1 view holds it; a list made from that view is
		// stored in category 1 and is shown next to CONFIG.
		row(a, CONFIG).findViewById(R.id.listrow_button_status).performClick();
		pickCategory(a, -1);
		selectContextItem(a, a.findViewById(R.id.dashboard_imageview_category), CATEGORY_NEWLIST_ID);
		save(a, editor(a, "Gifts"));
		assertEquals(Arrays.asList(CONFIG, "Gifts"), titles(a));
		assertEquals(1, stored("Gifts").mCategoryId);

		pickCategory(a, 0);
		selectContextItem(a, a.findViewById(R.id.dashboard_imageview_category), CATEGORY_NEWLIST_ID);
		save(a, editor(a, "Misc"));
		// A list made from the 0 view is active and is also stored in category 1.
		assertEquals(ListData.ACTIVE, stored("Misc").mActiveType);
		assertEquals(1, stored("Misc").mCategoryId);
	}

	@Test
	public void editFromRowMenuShowsChangesOnDashboard() {
		ListWizardActivity a = startDashboard();
		// The row's edit item opens the editor already filled with the list's title.
		selectContextItem(a, row(a, TUTORIAL), EDITLIST_ID);
		ActivityController<CreateListActivity> c = startNext(a, CreateListActivity.class);
		assertEquals(TUTORIAL, text(c.get().getWindow().getDecorView(), R.id.listedit_edittext_title));
		((EditText) c.get().findViewById(R.id.listedit_edittext_title)).setText("Start here");
		((EditText) c.get().findViewById(R.id.listedit_edittext_note)).setText("Read me");
		save(a, c);
		assertFalse(titles(a).contains(TUTORIAL));
		assertEquals("Read me", text(row(a, "Start here"), R.id.listrow_textview_note));
	}

	@Test
	public void cancelledEditorAndDeleteLeaveListsAlone() {
		ListWizardActivity a = startDashboard();
		selectOptionsItem(a, NEWLIST_ID);
		ActivityController<CreateListActivity> c = editor(a, "Never");
		c.get().findViewById(R.id.app_btn_back).performClick();
		// Back finishes the editor without saving, and the delete dialog's negative button keeps
		// the list, so the four samples remain.
		returnResult(a, c);
		selectContextItem(a, row(a, TUTORIAL), DELETELIST_ID);
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(4, titles(a).size());
		assertNull(stored("Never"));
	}

	@Test
	public void deleteMovesToTrashWhereListsAreRestoredDeletedOrEmptied() {
		ListWizardActivity a = startDashboard();
		for (String title : new String[] { TUTORIAL, BULLETS, CONFIG }) {
			// Each delete asks first; the positive button moves the list to the trash.
			selectContextItem(a, row(a, title), DELETELIST_ID);
			clickDialog(DialogInterface.BUTTON_POSITIVE);
		}
		assertEquals(Arrays.asList(EXPENSE), titles(a));
		List<String> names = new ArrayList<String>();
		for (View v : openChooser(a)) names.add(text(v, R.id.categorylist_textview_category).trim());
		// Business leaves the chooser once its only list, the bullet sample, is trashed, and a
		// Trash entry appears.
		assertEquals(Arrays.asList("All", "Personal", "Trash"), names);

		// -2 is the trash view; trashed rows have no status button, and their menu's edit entry
		// reads Restore.
		pickCategory(a, -2);
		assertEquals(Arrays.asList(CONFIG, TUTORIAL, BULLETS), titles(a));
		View trashed = row(a, TUTORIAL);
		assertEquals(View.GONE, trashed.findViewById(R.id.listrow_button_status).getVisibility());
		ContextMenuBuilder menu = openContextMenu(a, trashed);
		assertEquals(2, menu.size()); // Restore and Delete only
		assertEquals("Restore", menu.findItem(EDITLIST_ID).getTitle().toString());
		// In the trash the category icon's menu holds one item, which empties the trash below.
		assertEquals(1, openContextMenu(a, a.findViewById(R.id.dashboard_imageview_category)).size());

		selectContextItem(a, trashed, EDITLIST_ID);
		selectContextItem(a, row(a, CONFIG), DELETELIST_ID);
		// Deleting from the trash removes the list from the database, not only from the view.
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList(BULLETS), titles(a));
		assertNull(stored(CONFIG));

		// Emptying the trash deletes the remaining list; the restored TUTORIAL is back in the 0
		// view.
		selectContextItem(a, a.findViewById(R.id.dashboard_imageview_category), CATEGORY_EMPTYTRASHBIN_ID);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(titles(a).isEmpty());
		assertNull(stored(BULLETS));
		pickCategory(a, 0);
		assertEquals(Arrays.asList(TUTORIAL, EXPENSE), titles(a));
	}
}
