/*
 * Drives the spreadsheet list screens through Robolectric: a new list's column setup dialog, the
 * sample spreadsheet's rows and SUM line, and the row editor. Most tests open a list from the
 * dashboard and read rows back from the view tree. Rows are edited in a row screen that startNext
 * launches and returnResult closes. The private fields dash and create are set only by
 * newSpreadsheetSetup, and later steps send results back to those activities. Every expected sum
 * is the plain total of the Amount cells, so the numbers can be checked by hand.
 */
package com.dordeto.ListProLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeto.ListProLite.Data.ListData;
import com.dordeto.ListProLite.Data.Spreadsheet.ListColumnData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Spreadsheet lists (type 2): column setup, rows and the SUM summary, run from the dashboard. */
public class SpreadsheetJobsTest extends AppTestBase {

	/**
	 * Sample spreadsheet with four rows whose Amount cells add up to 153.12 + 1500 + 75 + 220 =
	 * 1948.12.
	 */
	private static final String SAMPLE = "(Sample)My Monthly Expense";
	// ListItemMenuHandler: OPTIONS_EDITMODE, OPTIONS_ADDITEM, TITLE_ADDITEM_ID and the item ids
	private static final int EDITMODE = 1, ADDITEM = 2, TITLE_ADD = 8;
	/**
	 * Row context menu ids; the tests that use them switch edit mode on first, through the type
	 * icon or EDITMODE.
	 */
	private static final int DELETE = 42, UP = 43, DOWN = 44, INSERT = 47;

	private ListWizardActivity dash;
	private ActivityController<CreateListActivity> create;

	/** The views with this id that are not gone (nor inside a gone view). */
	private static List<View> views(View root, int id) {
		// Recursive walk in child order, so index 0 is the topmost visible match; dataRow and rows
		// rely on this order.
		List<View> found = new ArrayList<View>();
		// A gone subtree is skipped whole, so hidden template rows or dialog sections never shift
		// the indexes.
		if (root.getVisibility() == View.GONE) return found;
		if (root.getId() == id) found.add(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(views(((ViewGroup) root).getChildAt(i), id));
		return found;
	}

	/** The texts of a layout's children, "|"-joined. */
	private static String texts(View layout) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ((ViewGroup) layout).getChildCount(); i++)
			sb.append(i > 0 ? "|" : "").append(((TextView) ((ViewGroup) layout).getChildAt(i)).getText());
		return sb.toString();
	}

	private static View dashRow(Activity dash, String title) {
		return listRow(dash.findViewById(R.id.dashboard_layout_listview), title);
	}

	private ActivityController<ListViewActivity> open(Activity dash, String title) {
		dashRow(dash, title).performClick();
		// The click only queues an intent; startNext is what builds the ListViewActivity from it.
		return startNext(dash, ListViewActivity.class);
	}

	private static View dataRow(Activity list, int i) {
		// i counts visible data rows only; the summary row has its own id and is not counted.
		return views(list.findViewById(R.id.listdetailview_layout_list), R.id.spreadsheetrow_layout_data).get(i);
	}

	private static List<String> rows(Activity list) {
		List<String> rows = new ArrayList<String>();
		for (View v : views(list.findViewById(R.id.listdetailview_layout_list), R.id.spreadsheetrow_layout_data))
			rows.add(texts(v));
		return rows;
	}

	private static String sum(Activity list) {
		return ((TextView) list.findViewById(R.id.spreadsheetrow_textview_summary)).getText().toString();
	}

	private static void press(Dialog d, int which) {
		((AlertDialog) d).getButton(which).performClick();
		// Idling the main looper lets the button's posted handler run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** In the row screen started by {@code list}: picks the date (if any), types the fields, saves. */
	private void fillRow(Activity list, int[] date, String... fields) {
		// The row screen must already have been requested by a menu item or a row tap before this
		// call.
		ActivityController<CreateSpreadSheetItemActivity> ic = startNext(list, CreateSpreadSheetItemActivity.class);
		View form = ic.get().findViewById(R.id.listitemedit_layout_spreadsheet);
		if (date != null) {
			// Only the first date button is used, so this suits lists with a single date column.
			views(form, R.id.listitemedit_button_date).get(0).performClick();
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			// Months are zero-based here, so {2024, 2, 15} is shown as 2024-03-15.
			picker.updateDate(date[0], date[1], date[2]);
			press(picker, DialogInterface.BUTTON_POSITIVE);
		}
		// Date columns have a button, not an EditText, so fields[0] is the first text column: in
		// the sample, "Taxi" fills For and "20" fills Amount.
		List<View> edits = views(form, R.id.listitemedit_edittext_data);
		for (int i = 0; i < fields.length; i++)
			if (fields[i] != null) ((EditText) edits.get(i)).setText(fields[i]);
		ic.get().findViewById(R.id.app_btn_save).performClick();
		// Delivers the row screen's result to the list, which then redraws its rows and sum.
		returnResult(list, ic);
	}

	/** Dashboard, new list "Trip" of spreadsheet type, its column setup screen. */
	private ActivityController<SpreadSheetColumnSetupActivity> newSpreadsheetSetup() {
		// Sets the dash field, which the resumed-screens test uses again after this helper
		// returns.
		dash = startDashboard();
		selectOptionsItem(dash, Menu.FIRST); // NEWLIST_ID
		create = startNext(dash, CreateListActivity.class);
		CreateListActivity c = create.get();
		((EditText) c.findViewById(R.id.listedit_edittext_title)).setText("Trip");
		// The spreadsheet type must be chosen before the column setup button can lead to its
		// screen.
		c.findViewById(R.id.listedit_layout_type_spreadsheet).performClick();
		c.findViewById(R.id.listedit_button_columnsetup).performClick();
		return startNext(c, SpreadSheetColumnSetupActivity.class);
	}

	/** Taps the add icon, fills the column dialog (name, weight, taps) and saves it (given a name). */
	private static Dialog column(Activity setup, String name, String weight, int... taps) {
		setup.findViewById(R.id.columnsetup_imageview_add).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(R.id.columnsetup_edittext_weight)).setText(weight);
		for (int id : taps) dlg.findViewById(id).performClick();
		// With a null name the dialog stays open and is returned, so the caller can test the save
		// button.
		if (name != null) {
			((EditText) dlg.findViewById(R.id.columnsetup_edittext_name)).setText(name);
			dlg.findViewById(R.id.app_btn_save).performClick();
		}
		return dlg;
	}

	@Test
	public void columnSetupCreatesSpreadsheetWithItsColumns() {
		ActivityController<SpreadSheetColumnSetupActivity> sc = newSpreadsheetSetup();
		SpreadSheetColumnSetupActivity setup = sc.get();
		// A weight with spaces (" 3 ") shows up later as header weight 3, so it is read after
		// trimming.
		Dialog dlg = column(setup, null, " 3 ");
		View save = dlg.findViewById(R.id.app_btn_save);
		// Save stays disabled while the name is empty or only spaces.
		assertFalse(save.isEnabled());
		((EditText) dlg.findViewById(R.id.columnsetup_edittext_name)).setText("  ");
		assertFalse(save.isEnabled());
		((EditText) dlg.findViewById(R.id.columnsetup_edittext_name)).setText("What");
		save.performClick();
		column(setup, "Cost", "1", R.id.columnsetupdlg_layout_number, R.id.columnsetupdlg_imageview_sum);
		// An empty weight becomes 1: this column's header cell is checked for weight 1 below.
		column(setup, "When", "", R.id.columnsetupdlg_layout_date, R.id.columnsetupdlg_layout_dateonly);
		// A weight beyond int range is expected to show as "1" in the fourth row.
		column(setup, "Junk", "99999999999");
		View columns = setup.findViewById(R.id.columnsetup_layout_columns);
		assertEquals("1", ((TextView) views(columns, R.id.columnsetuprow_textview_weight).get(3)).getText().toString());
		// Tapping a row opens the same dialog prefilled, so saving renames it instead of adding a
		// fifth column.
		views(columns, R.id.columnsetuprow_layout).get(0).performClick();
		dlg = ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(R.id.columnsetup_edittext_name)).setText("Item");
		dlg.findViewById(R.id.app_btn_save).performClick();
		// Removes "Junk" (index 3) and confirms, leaving What→Item, Cost and When.
		views(columns, R.id.columnsetuprow_imageview_remove).get(3).performClick();
		press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		List<View> names = views(columns, R.id.columnsetuprow_textview_name);
		assertEquals(3, names.size());
		assertEquals("Item", ((TextView) names.get(0)).getText().toString());

		setup.findViewById(R.id.app_btn_save).performClick();
		returnResult(create.get(), sc);
		create.recreate(); // the device is rotated: the spreadsheet type and its columns stay
		// The count is read after recreate, so the columns must survive the activity being
		// rebuilt.
		assertEquals("3 column(s) total", ((TextView) create.get().findViewById(R.id.listedit_button_columnsetup)).getText().toString());
		create.get().findViewById(R.id.app_btn_save).performClick();
		returnResult(dash, create);
		ListViewActivity list = open(dash, "Trip").get();
		ViewGroup header = list.findViewById(R.id.listdetailview_layout_column);
		assertEquals("Item|Cost|When", texts(header));
		assertEquals(3f, ((LinearLayout.LayoutParams) header.getChildAt(0).getLayoutParams()).weight, 0);
		assertEquals(1f, ((LinearLayout.LayoutParams) header.getChildAt(2).getLayoutParams()).weight, 0);
		// Only Cost had SUM tapped, so exactly one summary cell is expected.
		assertEquals(1, views(list.findViewById(R.id.listdetailview_layout_summary), R.id.spreadsheetrow_textview_summary).size());
	}

	@Test
	public void sampleSpreadsheetShowsColumnsCellsAndSum() {
		ListViewActivity list = open(startDashboard(), SAMPLE).get();

		// The trailing space in "Date " is part of the sample's column name.
		assertEquals("Date |For|Amount", texts(list.findViewById(R.id.listdetailview_layout_column)));
		// Months are stored zero-based: "2010-07-03" is shown as 2010-08-03.
		assertEquals(Arrays.asList("2010-08-03|Phone Bill|153.12", "2010-08-01|Rent|1500",
				"2010-08-17|Utilities|75", "2010-09-25|Groceries|220"), rows(list));
		// 153.12 + 1500 + 75 + 220 = 1948.12.
		assertEquals("1948.12", sum(list));
	}

	@Test
	public void addRowAtEndFromOptionsMenuAndTitleMenu() {
		ListViewActivity list = open(startDashboard(), SAMPLE).get();

		selectOptionsItem(list, ADDITEM);
		fillRow(list, new int[] {2024, 2, 15}, "Taxi", "20");
		// A row added from the options menu goes after the four sample rows, at index 4; the sum
		// grows by 20 to 1968.12.
		assertEquals("2024-03-15|Taxi|20", rows(list).get(4));
		assertEquals("1968.12", sum(list));

		selectContextItem(list, list.findViewById(R.id.listdetail_layout_title), TITLE_ADD);
		fillRow(list, null, "Bus", "5");
		// With no date picked the date cell stays empty, and adding 5 makes the sum 1973.12.
		assertEquals(Arrays.asList("2024-03-15|Taxi|20", "|Bus|5"), rows(list).subList(4, 6));
		assertEquals("1973.12", sum(list));
		// The total button counts rows: 4 samples plus 2 added.
		assertEquals("6", ((TextView) list.findViewById(R.id.listdetail_button_total)).getText().toString());
	}

	@Test
	public void insertMoveAndDeleteRowsFromTheRowMenu() {
		ListViewActivity list = open(startDashboard(), SAMPLE).get();
		list.findViewById(R.id.listdetail_imageview_type).performClick(); // edit mode

		// The first row offers no Up and the last row offers no Down.
		assertNull(openContextMenu(list, dataRow(list, 0)).findItem(UP));
		assertNull(openContextMenu(list, dataRow(list, 3)).findItem(DOWN));
		selectContextItem(list, dataRow(list, 1), INSERT);
		// INSERT on row 1 puts the new row at that index and pushes Rent down; the sum becomes
		// 1949.12.
		fillRow(list, null, "Tip", "1");
		assertEquals("|Tip|1", rows(list).get(1));
		assertEquals("1949.12", sum(list));
		selectContextItem(list, dataRow(list, 1), UP);
		assertEquals("|Tip|1", rows(list).get(0));
		// Down on row 0 brings Tip back to index 1, then Down on row 1 sends it to index 2, behind
		// Rent.
		selectContextItem(list, dataRow(list, 0), DOWN);
		selectContextItem(list, dataRow(list, 1), DOWN);
		assertEquals("|Tip|1", rows(list).get(2));

		selectContextItem(list, dataRow(list, 1), DELETE);
		// The negative button cancels the delete, so all five rows stay.
		press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(5, rows(list).size());
		selectContextItem(list, dataRow(list, 1), DELETE);
		// Confirming deletes Rent (now row 1): 153.12 + 1 + 75 + 220 = 449.12.
		press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("2010-08-03|Phone Bill|153.12", "|Tip|1", "2010-08-17|Utilities|75",
				"2010-09-25|Groceries|220"), rows(list));
		assertEquals("449.12", sum(list));
	}

	@Test
	public void tapRowEditsItsCells() {
		ListViewActivity list = open(startDashboard(), SAMPLE).get();

		dataRow(list, 0).performClick();
		// The date is kept and only the text cells change: 100 + 1500 + 75 + 220 = 1895, shown as
		// "1895.0".
		fillRow(list, null, "Phone", "100");
		assertEquals("2010-08-03|Phone|100", rows(list).get(0));
		assertEquals("1895.0", sum(list));
	}

	@Test
	public void changesAreSavedWhenTheListIsLeft() {
		ListWizardActivity dash = startDashboard();
		ActivityController<ListViewActivity> lc = open(dash, SAMPLE);
		ListViewActivity list = lc.get();
		selectOptionsItem(list, ADDITEM);
		fillRow(list, new int[] {2024, 2, 15}, "Taxi", "20");
		// Moves the new Taxi row from index 4 to index 3 before the list is left.
		selectContextItem(list, dataRow(list, 4), UP);
		List<String> shown = rows(list);

		// Closing the list sends its result to the dashboard, whose row total must then read 5.
		returnResult(dash, lc);
		assertEquals("5", ((TextView) dashRow(dash, SAMPLE).findViewById(R.id.listrow_button_total)).getText().toString());
		list = open(dash, SAMPLE).get();
		// On reopening, rows come back from storage in the same order, including the move.
		assertEquals(shown, rows(list));
		assertEquals("2024-03-15|Taxi|20", rows(list).get(3));
		assertEquals("1968.12", sum(list));
	}

	@Test
	public void fullVersionOnlyColumnOptionsShowTheirMessageAndChangeNothing() {
		Activity setup = newSpreadsheetSetup().get();
		int[] taps = {R.id.columnsetupdlg_layout_boolean, R.id.columnsetupdlg_layout_alignleft,
				R.id.columnsetupdlg_layout_alignright, R.id.columnsetupdlg_imageview_avg, R.id.columnsetupdlg_imageview_cnt,
				R.id.columnsetupdlg_imageview_min, R.id.columnsetupdlg_imageview_max, R.id.columnsetupdlg_layout_timeonly,
				R.id.columnsetupdlg_layout_datetime};
		// Number is chosen first, so the taps that follow are tried on a numeric column.
		Dialog dlg = column(setup, null, "", R.id.columnsetupdlg_layout_number);
		for (int id : taps) {
			int shown = ShadowDialog.getShownDialogs().size();
			dlg.findViewById(id).performClick();
			// Each tap must open exactly one new dialog, and it must carry the pro-version
			// message.
			assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
			assertEquals(setup.getString(R.string.app_proversion_only), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
		((EditText) dlg.findViewById(R.id.columnsetup_edittext_name)).setText("Cost");
		dlg.findViewById(R.id.app_btn_save).performClick();

		// Reads the column straight from the setup screen's static data to prove the taps changed
		// none of its fields.
		ListColumnData col = SpreadSheetColumnSetupActivity.mSetupData.mColumnDataLst.get(0);
		assertEquals(ListColumnData.COLUMNTYPE_NUMBER, col.mType);
		assertEquals(ListColumnData.ALIGNMENT_CENTER, col.mAlignment);
		assertEquals(0, col.mSummaries.intValue());
		assertEquals(ListColumnData.DATEFORMAT_DATEONLY, col.mDateFormat);
	}

	@Test
	public void spreadsheetWithoutColumnsIsNotCreated() {
		ActivityController<SpreadSheetColumnSetupActivity> sc = newSpreadsheetSetup();
		// Saves the setup without adding any column.
		sc.get().findViewById(R.id.app_btn_save).performClick();
		returnResult(create.get(), sc);
		create.get().findViewById(R.id.app_btn_save).performClick();

		assertEquals("Please setup column data", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The list screen stays open after the warning, so no list was created.
		assertFalse(create.get().isFinishing());
	}

	@Test
	public void sumFollowsAClearedNumberAndGoesBlankWhenNoRowsAreLeft() {
		ListViewActivity list = open(startDashboard(), SAMPLE).get();
		dataRow(list, 0).performClick();
		// Clears only the Amount of the first row: 1500 + 75 + 220 = 1795.0.
		fillRow(list, null, null, "");
		assertEquals("1795.0", sum(list));

		selectOptionsItem(list, EDITMODE);
		// Always deletes row 0, so four rounds remove every sample row.
		for (int i = 0; i < 4; i++) {
			selectContextItem(list, dataRow(list, 0), DELETE);
			press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		}
		// With no rows the summary text is empty instead of 0, while the row total shows "0".
		assertEquals("", sum(list));
		assertEquals("0", ((TextView) list.findViewById(R.id.listdetail_button_total)).getText().toString());
	}

	@Test
	public void resumedScreensShowEachColumnOnceAndKeepWhatWasTyped() {
		ActivityController<SpreadSheetColumnSetupActivity> sc = newSpreadsheetSetup();
		column(sc.get(), "What", "1");
		// A pause and resume must not add the saved column's row a second time.
		sc.pause().resume();
		assertEquals(1, ((ViewGroup) sc.get().findViewById(R.id.columnsetup_layout_columns)).getChildCount());

		ListViewActivity list = open(dash, SAMPLE).get();
		selectOptionsItem(list, ADDITEM);
		ActivityController<CreateSpreadSheetItemActivity> ic = startNext(list, CreateSpreadSheetItemActivity.class);
		View form = ic.get().findViewById(R.id.listitemedit_layout_spreadsheet);
		((EditText) views(form, R.id.listitemedit_edittext_data).get(0)).setText("Taxi");
		ic.pause().resume();
		// The form keeps one entry per sample column (3) and the text typed before the pause.
		assertEquals(3, ((ViewGroup) form).getChildCount());
		assertEquals("Taxi", ((EditText) views(form, R.id.listitemedit_edittext_data).get(0)).getText().toString());

		// the device is rotated while the date picker shows: the new screen makes the picker again,
		// as the system asks it to when it restores the dialog
		views(form, R.id.listitemedit_button_date).get(0).performClick();
		ic.recreate();
		// Calls onCreateDialog directly, as the system would when restoring a dialog after
		// recreate.
		assertTrue(ic.get().onCreateDialog(CreateSpreadSheetItemActivity.DATE_DIALOG_ID) instanceof DatePickerDialog);
	}

	@Test
	public void dateAndTimeWithASingleDigitHourShowInTheListAndTheRowScreen() {
		ListWizardActivity dash = startDashboard();
		dashRow(dash, SAMPLE).performClick();
		ListData data = new ListData();
		// The dashboard tap queues an intent, and its "_id" extra names the sample list to change
		// in the database.
		data.mListId = shadowOf(dash).peekNextStartedActivity().getLongExtra("_id", 0);
		ListWizardActivity.mDbHelper.mDbaList.fetchListWithXmlData(data);
		// the Date column as date and time, with 9:07 saved on the first row as the row screen saves it
		data.mColumnSetupData.mColumnDataLst.get(0).mDateFormat = ListColumnData.DATEFORMAT_DATETIME;
		// Stores the time with a single-digit hour and minute, in the form the row screen saves
		// it.
		data.mXmlData = data.mXmlData.replace("2010-07-03", "2010-07-03 9:7");
		ListWizardActivity.mDbHelper.mDbaList.updateListXmlData(data);

		// The list screen is built only now, so it reads the changed column format and cell.
		ListViewActivity list = startNext(dash, ListViewActivity.class).get();
		// The one-digit hour and minute are shown padded with zeros, with AM, after the zero-based
		// month is shifted.
		assertEquals("2010-08-03 09:07 AM|Phone Bill|153.12", rows(list).get(0));
		dataRow(list, 0).performClick();
		View form = startNext(list, CreateSpreadSheetItemActivity.class).get().findViewById(R.id.listitemedit_layout_spreadsheet);
		// The row screen shows the same padded time on its time button.
		assertEquals("09:07 AM", ((TextView) views(form, R.id.listitemedit_button_time).get(0)).getText().toString());
	}
}
