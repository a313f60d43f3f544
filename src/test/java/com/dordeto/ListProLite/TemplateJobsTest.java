/*
 * Drives the template screen with Robolectric. openTemplates starts the dashboard, copies the
 * tutorial checklist into a new user template in the database, and opens the template screen
 * through the dashboard's menu handler, read by reflection from a private field. The tests read
 * the screen back by category header, use the context menu to create lists or delete templates,
 * and check the template table directly with templateCount. The four built-in templates plus the
 * one user template give the count of 5 seen throughout.
 */
package com.dordeto.ListProLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordeto.ListProLite.Builder.BaseViewBuilder;
import com.dordeto.ListProLite.Data.ListData;
import com.dordeto.ListProLite.ViewHandler.ListViewGroupMenuHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class TemplateJobsTest extends AppTestBase {

	// TemplateViewMenuHandler.NEWLIST_ID and DELETELIST_ID
	private static final int NEWLIST_ID = Menu.FIRST;
	/**
	 * Context menu ids of a user template row; built-in rows offer no entries.
	 */
	private static final int DELETELIST_ID = Menu.FIRST + 2;
	// The sample checklist "(Tutorial) Getting started with ListWizard" (category Personal, 2 items)
	private static final long TUTORIAL_LIST_ID = 2;
	private static final String TUTORIAL = "(Tutorial) Getting started with ListWizard";

	/**
	 * Set by openTemplates and used as the target for results the template screen returns.
	 */
	private ListWizardActivity mDashboard;

	/** Starts the dashboard, stores a user template from the tutorial list and opens the template screen. */
	private ActivityController<TemplateViewActivity> openTemplates() throws Exception {
		mDashboard = startDashboard();
		// Adds the fifth template row, after the four built-in ones.
		ListWizardActivity.mDbHelper.mDbaTemplate.createTemplate(list(TUTORIAL_LIST_ID));
		// The builder is private in the activity, so it is reached by reflection to call
		// showTemplateView the way the dashboard menu does.
		Field builder = ListWizardActivity.class.getDeclaredField("mViewBuilder");
		builder.setAccessible(true);
		((ListViewGroupMenuHandler) ((BaseViewBuilder) builder.get(mDashboard)).getMenuHandler()).showTemplateView();
		return startNext(mDashboard, TemplateViewActivity.class);
	}

	private static ListData list(long id) {
		ListData data = new ListData();
		data.mListId = id;
		// Fills the note, category, item count and XML cells of the list with this id in place.
		ListWizardActivity.mDbHelper.mDbaList.fetchListWithXmlData(data);
		return data;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		// Searches the whole window, so ids inside any included layout are found.
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Each header as "Category (count): title|note|items, ..."; an empty note shows as "-". */
	private static List<String> screen(TemplateViewActivity activity) {
		List<String> headers = new ArrayList<String>();
		ViewGroup layout = (ViewGroup) activity.findViewById(R.id.checklist_view_linearlayout);
		for (int i = 0; i < layout.getChildCount(); i++) {
			View header = layout.getChildAt(i);
			// Each header is read as "Category (count):", and a " title|note|total" part follows
			// for each row. Tutorial and Moving List under Personal give "Personal (2): (Tutorial)
			// ...|<note>|2 Moving List|-|51".
			StringBuilder s = new StringBuilder(text(header, R.id.checklist_textview_category) + " ("
					+ text(header, R.id.checklist_textview_checklistcount) + "):");
			ViewGroup rows = (ViewGroup) header.findViewById(R.id.checklist_listview);
			for (int r = 0; r < rows.getChildCount(); r++) {
				View row = rows.getChildAt(r);
				// A note counts as shown only when its layout is visible; otherwise "-" stands in
				// its place.
				boolean note = row.findViewById(R.id.listrow_layout_title).getVisibility() == View.VISIBLE;
				s.append(" " + text(row, R.id.listrow_textview_title) + "|"
						+ (note ? text(row, R.id.listrow_textview_note) : "-") + "|" + text(row, R.id.listrow_button_total));
			}
			headers.add(s.toString());
		}
		return headers;
	}

	/** The clickable row (the one carrying the context menu) of the template or list with this title. */
	private static View row(Activity activity, String title) {
		return listRow(activity.getWindow().getDecorView(), title);
	}

	private static int templateCount() {
		Cursor cr = ListWizardActivity.mDbHelper.mDbaTemplate.fetchAllTemplate();
		int n = cr.getCount();
		// The cursor is closed here, so each call is one quick query of the template table.
		cr.close();
		return n;
	}

	@Test
	public void screenListsBuiltInAndUserTemplatesUnderCountedCategoryHeaders() throws Exception {
		TemplateViewActivity activity = openTemplates().get();

		List<String> headers = screen(activity);
		// Three categories: Personal holds the user template plus Moving List, Travel holds two
		// and Emergency holds one.
		assertEquals(headers.toString(), 3, headers.size());
		assertTrue(headers.toString(), headers.contains("Personal (2): " + TUTORIAL + "|Welcome to ListWizard and thank you"
				+ " for using the app, here are a few tips to get you started with ListWizard.|2 Moving List|-|51"));
		assertTrue(headers.toString(), headers.contains("Travel (2): The Bucket List|Things I want to accomplish in my life|55"
				+ " Packlist|List of items to pack for travel trip|35"));
		assertTrue(headers.toString(), headers.contains("Emergency (1): Earthquake Preparedness List|-|31"));
	}

	@Test
	public void rebuildingTheBuiltInTemplatesKeepsTheUsersOwn() throws Exception {
		openTemplates();
		ListWizardActivity.mDbHelper.mDbaTemplate.recreateTemplateData(null);
		// Rebuilding from the built-in data still leaves 5 rows: the four built-ins and the user's
		// own.
		assertEquals(5, templateCount());
	}

	@Test
	public void tapOpensTheTemplateItselfAndLeavesTheListsUntouched() throws Exception {
		TemplateViewActivity activity = openTemplates().get();
		// Packlist is template 2; list 2 is the tutorial checklist
		String before = list(2).writeDetailXmlString() + list(2).mXmlData;

		// Template 2 (Packlist) and list 2 share an id; the test checks that opening one does not
		// touch the other.
		row(activity, "Packlist").performClick();
		ActivityController<ListViewActivity> shown = startNext(activity, ListViewActivity.class);

		assertEquals("Packlist", text(shown.get(), R.id.listdetail_textview_title));
		assertEquals("35", text(shown.get(), R.id.listdetail_button_total));
		shown.pause().stop().destroy();
		// Compares the list's full detail and item XML with the values taken before the template
		// was shown and closed.
		assertEquals(before, list(2).writeDetailXmlString() + list(2).mXmlData);
	}

	@Test
	public void createListFromUserTemplateAddsItToTheDashboard() throws Exception {
		ActivityController<TemplateViewActivity> templates = openTemplates();
		ListData source = list(TUTORIAL_LIST_ID);

		assertTrue(selectContextItem(templates.get(), row(templates.get(), TUTORIAL), NEWLIST_ID));
		AlertDialog msg = ShadowAlertDialog.getLatestAlertDialog();
		// Creating a list shows a confirmation message before the result goes back to the
		// dashboard.
		assertEquals(templates.get().getString(R.string.template_msg_createlist), shadowOf(msg).getMessage().toString());
		returnResult(mDashboard, templates);

		// the new list is the newest row: after the 4 samples
		ListData created = list(5);
		assertEquals(TUTORIAL, created.mTitle);
		assertEquals(source.mCategoryId, created.mCategoryId);
		assertEquals(source.mNote, created.mNote);
		assertEquals(source.mXmlData, created.mXmlData);
		// The new list copies the tutorial's two items, and the template itself stays, so the
		// count is still 5.
		assertEquals(2, created.mTotalItem);
		assertEquals(5, templateCount());
		List<String> titles = DashboardStartTest.listTitles(mDashboard.findViewById(R.id.dashboard_layout_listview));
		// The dashboard now shows the tutorial title twice: the original list and its copy.
		assertEquals(titles.toString(), 2, Collections.frequency(titles, TUTORIAL));
	}

	@Test
	public void deleteUserTemplateAfterConfirmationBuiltInsOfferNoEntries() throws Exception {
		TemplateViewActivity activity = openTemplates().get();
		// Built-in templates get an empty context menu; the user template gets both entries.
		assertEquals(0, openContextMenu(activity, row(activity, "Packlist")).size());
		assertEquals(2, openContextMenu(activity, row(activity, TUTORIAL)).size());

		assertTrue(selectContextItem(activity, row(activity, TUTORIAL), DELETELIST_ID));
		// Choosing delete only asks for confirmation, so the row is still in the table.
		assertEquals(5, templateCount());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(findListRow(activity.findViewById(R.id.checklist_view_linearlayout), TUTORIAL));
		assertEquals(4, templateCount());
		// After the delete, Personal counts one template, Moving List.
		assertTrue(screen(activity).toString(), screen(activity).contains("Personal (1): Moving List|-|51"));
	}

	@Test
	public void listScreenTellsTheTemplateExtraFromTheShortListTypeAlsoWhenRecreated() throws Exception {
		TemplateViewActivity activity = openTemplates().get();
		row(activity, "Earthquake Preparedness List").performClick();
		// recreate checks that the template extra survives the activity being rebuilt.
		ActivityController<ListViewActivity> shown = startNext(activity, ListViewActivity.class).recreate();
		assertEquals("Earthquake Preparedness List", text(shown.get(), R.id.listdetail_textview_title));

		// list 1 is a bullet list: its Short type 1 has the value of TEMPLATE_TYPE but opens the list
		row(mDashboard, "(Sample) Bullet list type").performClick();
		shown = startNext(mDashboard, ListViewActivity.class);
		assertEquals("(Sample) Bullet list type", text(shown.get(), R.id.listdetail_textview_title));
	}

	@Test
	public void cancelledDeleteKeepsTheTemplate() throws Exception {
		TemplateViewActivity activity = openTemplates().get();
		selectContextItem(activity, row(activity, TUTORIAL), DELETELIST_ID);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The negative button leaves all 5 template rows in the database.
		assertEquals(5, templateCount());
		// Looks up the tutorial row again on the screen after the cancel.
		row(activity, TUTORIAL);
	}
}
