/*
 * Exercises the screen of a single list, opened the way a user opens it: tap a dashboard row, then
 * start the activity the dashboard asked for. Most tests use openGroceries, which writes a
 * checklist straight into the database and relaunches the dashboard so its row appears; others
 * open the bullet sample. Items and categories are edited in CreateListItemActivity, whose result
 * is handed back with returnResult. leave() hands the list screen's result back in the same way so
 * the dashboard refreshes. Rows are found by the start of their label, and menu ids are passed as
 * bare numbers whose names sit in trailing comments.
 */
package com.dordeto.ListProLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dordeto.ListProLite.Data.ListData;
import com.dordeto.ListProLite.Utility.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ListScreenJobsTest extends AppTestBase {

	private static final String BULLETS = "(Sample) Bullet list type";
	/**
	 * Shared between helpers: dash is set by openGroceries or by the first open, and screen is the
	 * list screen opened last, which leave() closes.
	 */
	private ListWizardActivity dash;
	private ActivityController<ListViewActivity> screen;

	/** Makes a checklist with two categories, one checked item and a loose item; opens it from the dashboard. */
	private ListViewActivity openGroceries() {
		// The first launch creates mDbHelper, which the base class clears before each test, so the
		// list can then be written through it.
		startDashboard();
		ListData d = new ListData();
		d.mTitle = "Groceries";
		d.mCategoryId = 1;
		// Two categories (Type 0), each holding items (Type 1), plus Milk as an item at top level;
		// only Pear is checked.
		d.mXmlData = "<List><Child0 Type='0' Title='Fruit'><Child1 Type='1' Title='Apple' Checked='0'/>"
				+ "<Child1 Type='1' Title='Pear' Checked='1'/></Child0><Child0 Type='0' Title='Tools'>"
				+ "<Child1 Type='1' Title='Saw' Checked='0'/></Child0><Child0 Type='1' Title='Milk' Checked='0'/></List>";
		// The totals are given by hand to match the XML: Apple, Pear, Saw and Milk make 4 items,
		// with 1 checked, which the dashboard row shows as 1/4.
		d.mTotalItem = 4;
		d.mTotalCheckedItem = 1;
		ListWizardActivity.mDbHelper.mDbaList.createList(d);
		// Relaunched so the dashboard reads the new list and shows its row.
		dash = startDashboard();
		return open("Groceries");
	}

	private ListViewActivity open(String title) {
		// Reuses the dashboard already running, so a list reopened after leave() is tapped on the
		// same screen that received the result.
		if (dash == null) dash = startDashboard();
		listRow(dash.findViewById(R.id.dashboard_layout_listview), title).performClick();
		screen = startNext(dash, ListViewActivity.class);
		return screen.get();
	}

	/** Leaves the list screen back to the dashboard. */
	private void leave() {
		returnResult(dash, screen);
	}

	private static View find(View root, String text) {
		// Matches on a prefix because category labels carry counts, as in Fruit (1/2); the first
		// match in pre-order wins.
		if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null) return v;
			}
		return null;
	}

	/** The row of the list screen (item or category) whose label starts with text. */
	private static View row(Activity a, String text) {
		View v = find(a.findViewById(R.id.listdetailview_layout_list), text);
		if (v == null) return null;
		while (v.getParent() != a.findViewById(R.id.listdetailview_layout_list)) v = (View) v.getParent();
		return v;
	}

	/** The tapped and long-pressed part of a row. */
	private static View body(Activity a, String text) {
		View r = row(a, text);
		View v = r.findViewById(R.id.checklist_detail_layout_item);
		// Item rows have checklist_detail_layout_item; category rows have
		// checklist_detail_layout_category instead.
		return v != null ? v : r.findViewById(R.id.checklist_detail_layout_category);
	}

	private static String label(Activity a, String text) {
		return text(find(a.findViewById(R.id.listdetailview_layout_list), text));
	}

	private static String total(Activity a) {
		return text(a.findViewById(R.id.listdetail_button_total));
	}

	private static int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static void check(Activity a, String text) {
		row(a, text).findViewById(R.id.checklist_detail_button_check).performClick();
	}

	private void title(Activity a, int id) {
		selectContextItem(a, a.findViewById(R.id.listdetail_layout_title), id);
	}

	private static void confirm(boolean ok) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		d.getButton(ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ActivityController<CreateListItemActivity> editor(Activity a) {
		return startNext(a, CreateListItemActivity.class);
	}

	private static void type(Activity e, int id, String text) {
		((EditText) e.findViewById(id)).setText(text);
	}

	/** Saves the editor and hands its result back to the list screen. */
	private void save(Activity a, ActivityController<CreateListItemActivity> e) {
		e.get().findViewById(R.id.app_btn_save).performClick();
		returnResult(a, e);
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static int visibility(Activity a, String text) {
		return row(a, text).getVisibility();
	}

	private static int indexOf(Activity a, String text) {
		return ((ViewGroup) a.findViewById(R.id.listdetailview_layout_list)).indexOfChild(row(a, text));
	}

	private String dashTotal(String title) {
		View v = find(dash.findViewById(R.id.dashboard_layout_listview), title);
		while (v.getId() != R.id.checklist_listrow) v = (View) v.getParent();
		return text(v.findViewById(R.id.listrow_button_total));
	}

	/** Job 1: title, total, categories, items; the type icon and the options menu toggle edit mode. */
	@Test
	public void opensChecklistAndTogglesEditMode() {
		// The rows form one flat sequence: Fruit 0, Apple 1, Pear 2, Tools 3, Saw 4, Milk 5, each
		// category followed by its items.
		ListViewActivity a = openGroceries();
		assertEquals("Groceries", text(a.findViewById(R.id.listdetail_textview_title)));
		assertEquals("1/4", total(a));
		assertEquals("Fruit (1/2)", label(a, "Fruit"));
		assertEquals("Tools (0/1)", label(a, "Tools"));
		assertEquals(4, indexOf(a, "Saw"));
		assertEquals(5, indexOf(a, "Milk"));
		View mode = a.findViewById(R.id.listdetail_imageview_editmode);
		// Tapping the type icon turns edit mode on, in which check buttons stop taking clicks; the
		// options item turns it off again.
		a.findViewById(R.id.listdetail_imageview_type).performClick();
		assertEquals(View.VISIBLE, mode.getVisibility());
		assertFalse(row(a, "Apple").findViewById(R.id.checklist_detail_button_check).isClickable());
		selectOptionsItem(a, 1); // OPTIONS_EDITMODE
		assertEquals(View.INVISIBLE, mode.getVisibility());
		assertTrue(row(a, "Apple").findViewById(R.id.checklist_detail_button_check).isClickable());
	}

	/** Job 2: check buttons of items and categories. */
	@Test
	public void checkButtonsUpdateCategoryAndTotal() {
		ListViewActivity a = openGroceries();
		View fruitCheck = row(a, "Fruit").findViewById(R.id.checklist_detail_button_check);
		// Checking Apple completes Fruit, so the category's own button shows checked; unchecking
		// it reverts both counts.
		check(a, "Apple");
		assertEquals("Fruit (2/2)", label(a, "Fruit"));
		assertEquals(R.drawable.button_checked, background(fruitCheck));
		assertEquals("2/4", total(a));
		check(a, "Apple");
		assertEquals("Fruit (1/2)", label(a, "Fruit"));
		assertEquals(R.drawable.button_unchecked, background(fruitCheck));
		assertEquals("1/4", total(a));
		// Checking a category checks every item in it: Saw turns checked and the total rises from
		// 1/4 to 2/4.
		check(a, "Tools");
		assertEquals(R.drawable.button_checked, background(row(a, "Saw").findViewById(R.id.checklist_detail_button_check)));
		assertEquals("Tools (1/1)", label(a, "Tools"));
		assertEquals("2/4", total(a));
	}

	/** Job 3 and the known gap: the title's Check all and Uncheck all ask first and open nothing else. */
	@Test
	public void checkAllAndUncheckAllAfterConfirmation() {
		ListViewActivity a = openGroceries();
		title(a, 2); // TITLE_SELECTALL_ID
		// Declining the confirmation changes nothing; accepting it checks all four items,
		// including those in Tools.
		confirm(false);
		assertEquals("1/4", total(a));
		title(a, 2);
		confirm(true);
		assertEquals("4/4", total(a));
		assertEquals("Tools (1/1)", label(a, "Tools"));
		title(a, 3); // TITLE_DESELECTALL_ID
		confirm(true);
		assertEquals("0/4", total(a));
		assertEquals(R.drawable.button_unchecked, background(row(a, "Pear").findViewById(R.id.checklist_detail_button_check)));
		// The newest recorded start is still the list screen the dashboard asked for, so neither
		// menu entry started another screen, and edit mode stays off.
		assertEquals(ListViewActivity.class.getName(), shadowOf(a).peekNextStartedActivity().getComponent().getClassName());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.listdetail_imageview_editmode).getVisibility());
	}

	/** Job 4: hide checked items and show all; edit mode shows all again. */
	@Test
	public void hideCheckedAndShowAll() {
		ListViewActivity a = openGroceries();
		View titleView = a.findViewById(R.id.listdetail_layout_title);
		title(a, 4); // TITLE_SHOWUNSELECTED_ID
		// Hiding checked items sets only Pear to GONE, and the same entry then reads Show all and
		// undoes it.
		assertEquals(View.GONE, visibility(a, "Pear"));
		assertEquals(View.VISIBLE, visibility(a, "Apple"));
		assertEquals("Show all", openContextMenu(a, titleView).findItem(4).getTitle().toString());
		title(a, 4);
		assertEquals(View.VISIBLE, visibility(a, "Pear"));
		title(a, 4);
		// Turning edit mode on shows every row again, even while checked items are hidden.
		a.findViewById(R.id.listdetail_imageview_type).performClick();
		assertEquals(View.VISIBLE, visibility(a, "Pear"));
	}

	/** Job 5: a category's expand button, the title's Collapse all and Expand all. */
	@Test
	public void collapseAndExpand() {
		ListViewActivity a = openGroceries();
		View expand = row(a, "Fruit").findViewById(R.id.checklist_detail_button_expand);
		// A category's expand button hides only that category's items; Saw in Tools stays visible.
		expand.performClick();
		assertEquals(View.GONE, visibility(a, "Apple"));
		assertEquals(View.GONE, visibility(a, "Pear"));
		assertEquals(View.VISIBLE, visibility(a, "Saw"));
		expand.performClick();
		assertEquals(View.VISIBLE, visibility(a, "Apple"));
		title(a, 6); // TITLE_COLLAPSEALL_ID
		assertEquals(View.GONE, visibility(a, "Apple"));
		// Collapse all hides every category's items, but the top-level Milk has no category and
		// stays visible.
		assertEquals(View.GONE, visibility(a, "Saw"));
		assertEquals(View.VISIBLE, visibility(a, "Milk"));
		title(a, 5); // TITLE_EXPANDALL_ID
		assertEquals(View.VISIBLE, visibility(a, "Saw"));
	}

	/** Job 6: add an item at the end and into a category, with every field and the date picker. */
	@Test
	public void addItemsThroughEditor() {
		ListViewActivity a = openGroceries();
		selectOptionsItem(a, 2); // OPTIONS_ADDITEM
		// Adding an item turns edit mode on before the editor opens.
		assertEquals(View.VISIBLE, a.findViewById(R.id.listdetail_imageview_editmode).getVisibility());
		ActivityController<CreateListItemActivity> e = editor(a);
		View save = e.get().findViewById(R.id.app_btn_save);
		assertFalse(save.isEnabled());
		type(e.get(), R.id.listitemedit_edittext_title, "  ");
		// Save stays disabled for a blank title, as in the list editor.
		assertFalse(save.isEnabled());
		type(e.get(), R.id.listitemedit_edittext_title, "Bread");
		assertTrue(save.isEnabled());
		type(e.get(), R.id.listitemedit_edittext_note, "Rye");
		type(e.get(), R.id.listitemedit_edittext_quantity, "2");
		type(e.get(), R.id.listitemedit_edittext_unit, "kg");
		e.get().findViewById(R.id.listitemedit_button_duedate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2024, 4, 9);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		save(a, e);
		// A new item from the options menu goes after Milk, at the end, and counts as unchecked:
		// 1/5.
		assertEquals(6, indexOf(a, "Bread"));
		// Quantity and unit are joined with a space into one label.
		assertEquals("2 kg", text(row(a, "Bread").findViewById(R.id.checklist_detail_textview_quantity)));
		assertEquals("Rye", text(row(a, "Bread").findViewById(R.id.listrow_textview_note)));
		assertEquals("1/5", total(a));

		selectContextItem(a, body(a, "Tools"), 23); // CATEGORY_ADDITEM_ID
		e = editor(a);
		type(e.get(), R.id.listitemedit_edittext_title, "Nails");
		save(a, e);
		// Adding through a category's menu places the item after that category's last item and
		// raises both the category's count and the list's count.
		assertEquals(indexOf(a, "Saw") + 1, indexOf(a, "Nails"));
		assertEquals("Tools (0/2)", label(a, "Tools"));
		assertEquals("1/6", total(a));

		body(a, "Bread").performClick();
		e = editor(a);
		// Reopening Bread shows the picked due date, formatted by the same formatter call the test
		// uses.
		assertEquals(DateTimeFormatter.getFormatDate(2024, 4, 9, 2), text(e.get().findViewById(R.id.listitemedit_button_duedate)));
		assertEquals("kg", text(e.get().findViewById(R.id.listitemedit_edittext_unit)));
	}

	/** Job 7: tap an item and a category to edit them; a bullet list category's style sets its items' bullets. */
	@Test
	public void editItemCategoryAndBulletStyles() {
		ListViewActivity a = openGroceries();
		body(a, "Apple").performClick();
		ActivityController<CreateListItemActivity> e = editor(a);
		assertEquals("Apple", text(e.get().findViewById(R.id.listitemedit_edittext_title)));
		type(e.get(), R.id.listitemedit_edittext_title, "Green apple");
		save(a, e);
		// Edited items keep their place; the new label is found by its new prefix.
		assertEquals("Green apple", label(a, "Green"));
		body(a, "Fruit").performClick();
		e = editor(a);
		assertEquals(View.GONE, e.get().findViewById(R.id.listitemedit_layout_quantity).getVisibility());
		// A checklist category's editor hides the quantity and bullet-style rows.
		assertEquals(View.GONE, e.get().findViewById(R.id.listitemedit_tablerow_style).getVisibility());
		type(e.get(), R.id.listitemedit_edittext_title, "Fresh fruit");
		save(a, e);
		// A renamed category keeps its checked/total suffix.
		assertEquals("Fresh fruit (1/2)", label(a, "Fresh"));
		leave();

		ListViewActivity b = open(BULLETS);
		View bullet = row(b, "Disk bullet item 2").findViewById(R.id.checklist_detail_button_check);
		View seq = row(b, "Disk bullet item 2").findViewById(R.id.checklist_detail_textview_check);
		assertEquals(R.drawable.img_bullet_round, background(bullet));
		style(b, R.id.listeditstyle_imageview_square);
		// Each style saved on the Disc Bullet category is applied to the bullets of its items.
		assertEquals(R.drawable.img_bullet_square, background(bullet));
		style(b, R.id.listeditstyle_imageview_numdot);
		assertEquals(View.GONE, bullet.getVisibility());
		// A numbered style hides the bullet image and shows the item's position as text: the
		// second item reads 2.
		assertEquals("2.  ", text(seq));
		style(b, R.id.listeditstyle_imageview_alphaupperdot);
		// The uppercase style uses letters for the same position, so the second item reads B.
		assertEquals("B.  ", text(seq));
		style(b, R.id.listeditstyle_imageview_round);
		// Going back to round hides the text and shows the bullet image again.
		assertEquals(View.GONE, seq.getVisibility());
		assertEquals(R.drawable.img_bullet_round, background(bullet));
	}

	/** Taps the category "Disc Bullet" and saves it with another bullet style. */
	private void style(ListViewActivity b, int styleView) {
		body(b, "Disc Bullet").performClick();
		ActivityController<CreateListItemActivity> e = editor(b);
		e.get().findViewById(styleView).performClick();
		save(b, e);
	}

	/** Job 8: delete an item and a category after confirmation, then the checked items. */
	@Test
	public void deleteItemCategoryAndCheckedItems() {
		ListViewActivity a = openGroceries();
		// Deleting through the context menu needs edit mode, which is turned on first.
		selectOptionsItem(a, 1); // OPTIONS_EDITMODE
		selectContextItem(a, body(a, "Apple"), 42); // ITEM_DELETE_ID
		// Declining the confirmation keeps the item.
		confirm(false);
		assertNotNull(row(a, "Apple"));
		selectContextItem(a, body(a, "Apple"), 42);
		confirm(true);
		assertNull(row(a, "Apple"));
		assertEquals("Fruit (1/1)", label(a, "Fruit"));
		// With Apple gone, Fruit holds only the checked Pear, so its button shows the grayed
		// checked drawable and the total drops to 1/3.
		assertEquals(R.drawable.btn_checked_grayed, background(row(a, "Fruit").findViewById(R.id.checklist_detail_button_check)));
		assertEquals("1/3", total(a));
		selectContextItem(a, body(a, "Tools"), 24); // CATEGORY_DELETE_ID
		// Deleting a category also removes its items: Saw goes with Tools and the total becomes
		// 1/2.
		confirm(true);
		assertNull(row(a, "Tools"));
		assertNull(row(a, "Saw"));
		assertEquals("1/2", total(a));
		title(a, 9); // TITLE_DELETECHECKEDITEM_ID
		// Deleting checked items removes Pear but keeps the unchecked Milk, leaving 0/1.
		confirm(true);
		assertNull(row(a, "Pear"));
		assertNotNull(row(a, "Milk"));
		assertEquals("0/1", total(a));
	}

	/** Job 9: move items and categories up, down and to another category. */
	@Test
	public void moveItemsAndCategories() {
		ListViewActivity a = openGroceries();
		// The type icon turns edit mode on, which the move entries need.
		a.findViewById(R.id.listdetail_imageview_type).performClick();
		selectContextItem(a, body(a, "Apple"), 44); // ITEM_MOVEDOWN_ID
		assertEquals(indexOf(a, "Pear") + 1, indexOf(a, "Apple"));
		selectContextItem(a, body(a, "Apple"), 43); // ITEM_MOVEUP_ID
		assertEquals(indexOf(a, "Apple") + 1, indexOf(a, "Pear"));
		selectContextItem(a, body(a, "Tools"), 25); // CATEGORY_MOVEUP_ID
		// Tools moves above Fruit to index 0, and moving it down puts Fruit back first.
		assertEquals(0, indexOf(a, "Tools"));
		selectContextItem(a, body(a, "Tools"), 26); // CATEGORY_MOVEDOWN_ID
		assertEquals(0, indexOf(a, "Fruit"));

		selectContextItem(a, body(a, "Apple"), 46); // ITEM_MOVETOCATEGORY_ID
		View dlg = ShadowDialog.getLatestDialog().findViewById(R.id.optionlist_layout);
		// The target dialog offers the list itself as the top level but not Apple's current
		// category.
		assertNotNull(find(dlg, "Groceries"));
		assertNull(find(dlg, "Fruit"));
		pick("Tools");
		// A moved item lands after the target category's last item, and both categories' counts
		// follow.
		assertEquals(indexOf(a, "Saw") + 1, indexOf(a, "Apple"));
		assertEquals("Tools (0/2)", label(a, "Tools"));
		assertEquals("Fruit (1/1)", label(a, "Fruit"));
		selectContextItem(a, body(a, "Tools"), 28); // CATEGORY_MOVETOCATEGORY_ID
		pick("Fruit");
		// Moving Tools into Fruit nests it after Pear; Fruit then counts Pear, Saw and Apple as
		// 1/3, while the list total stays 1/4.
		assertEquals("Fruit (1/3)", label(a, "Fruit"));
		assertEquals(indexOf(a, "Pear") + 1, indexOf(a, "Tools"));
		assertEquals("1/4", total(a));
	}

	/** Picks a category in the ListCategoryOptionsDlg that is showing. */
	private static void pick(String title) {
		View dlg = ShadowDialog.getLatestDialog().findViewById(R.id.optionlist_layout);
		((View) find(dlg, title).getParent()).performClick();
	}

	/** Job 10: changes are saved on leaving; the dashboard row and a reopened list show them. */
	@Test
	public void changesAreSavedWhenLeaving() {
		ListViewActivity a = openGroceries();
		check(a, "Apple");
		leave();
		// Leaving hands the list screen back to the dashboard, and the row's total then reflects
		// the checked Apple.
		assertEquals("2/4", dashTotal("Groceries"));
		a = open("Groceries");
		assertEquals("Fruit (2/2)", label(a, "Fruit"));
		assertEquals("2/4", total(a));
		leave();

		ListViewActivity b = open(BULLETS);
		selectOptionsItem(b, 2); // OPTIONS_ADDITEM
		ActivityController<CreateListItemActivity> e = editor(b);
		type(e.get(), R.id.listitemedit_edittext_title, "Extra");
		save(b, e);
		leave();
		// A bullet list's total is a plain item count with no checked part, which includes the
		// added item after leaving.
		assertEquals("13", dashTotal(BULLETS));
		assertNotNull(row(open(BULLETS), "Extra"));
	}

	/** The sample's last row scrolls into view; deleting renumbers the siblings and keeps category labels without counts. */
	@Test
	public void bulletDeleteKeepsLabelsAndNumbering() {
		ListViewActivity b = open(BULLETS);
		View last = row(b, "Style two: a)");
		// At first the last row lies below the screen; scrolling the ScrollView that wraps the
		// list brings it into view.
		assertFalse(last.getGlobalVisibleRect(new Rect())); // below the screen
		((ScrollView) b.findViewById(R.id.listdetailview_layout_list).getParent()).scrollTo(0, last.getBottom());
		assertTrue(last.getGlobalVisibleRect(new Rect()));
		selectOptionsItem(b, 1); // OPTIONS_EDITMODE
		selectContextItem(b, body(b, "Style one: A."), 42); // ITEM_DELETE_ID
		confirm(true);
		assertEquals("Uppercase", label(b, "Uppercase"));
		// Deleting Style one: A. makes Style two: A) the first sibling, so it is relettered A.;
		// bullet list category labels carry no counts.
		assertEquals("A.  ", text(row(b, "Style two: A)").findViewById(R.id.checklist_detail_textview_check)));
		selectContextItem(b, body(b, "Unordered Lists"), 24); // CATEGORY_DELETE_ID
		confirm(true);
		// Deleting Unordered Lists makes Ordered Lists the first row at its level, so it is
		// numbered 1.
		assertEquals("1.  ", text(row(b, "Ordered Lists").findViewById(R.id.checklist_detail_textview_check)));
		assertEquals("5", total(b));
	}

	/** Context menus follow the mode, the row's kind and its position; bullet lists have no check entries. */
	@Test
	public void contextMenusFollowModeAndPosition() {
		ListViewActivity a = openGroceries();
		View titleView = a.findViewById(R.id.listdetail_layout_title);
		// Outside edit mode an item's context menu is empty, while the title's menu still offers
		// Collapse all.
		assertEquals(0, openContextMenu(a, body(a, "Apple")).size());
		assertNotNull(openContextMenu(a, titleView).findItem(6)); // TITLE_COLLAPSEALL_ID
		selectOptionsItem(a, 1); // OPTIONS_EDITMODE
		// In edit mode the first item in a category has no Move up, the last item in a category
		// has no Move down, and the first category has no Move up.
		assertNull(openContextMenu(a, body(a, "Apple")).findItem(43)); // ITEM_MOVEUP_ID
		assertNotNull(openContextMenu(a, body(a, "Apple")).findItem(44)); // ITEM_MOVEDOWN_ID
		assertNull(openContextMenu(a, body(a, "Pear")).findItem(44));
		assertNull(openContextMenu(a, body(a, "Fruit")).findItem(25)); // CATEGORY_MOVEUP_ID
		// In edit mode the title menu drops Check all but offers deleting checked items.
		assertNull(openContextMenu(a, titleView).findItem(2)); // TITLE_SELECTALL_ID
		assertNotNull(openContextMenu(a, titleView).findItem(9)); // TITLE_DELETECHECKEDITEM_ID
		leave();
		ListViewActivity flat = open("(Tutorial) Category configuration");
		// The Category configuration tutorial's title menu is expected to have no Collapse all.
		assertNull(openContextMenu(flat, flat.findViewById(R.id.listdetail_layout_title)).findItem(6)); // TITLE_COLLAPSEALL_ID
		leave();
		ListViewActivity b = open(BULLETS);
		View bulletTitle = b.findViewById(R.id.listdetail_layout_title);
		// Bullet lists have no check entries in the title menu but keep Expand all.
		assertNull(openContextMenu(b, bulletTitle).findItem(2)); // TITLE_SELECTALL_ID
		assertNotNull(openContextMenu(b, bulletTitle).findItem(5)); // TITLE_EXPANDALL_ID
	}

	/** A list made on the dashboard gets its first item at the top; the editor's Back changes nothing. */
	@Test
	public void newListGetsFirstItemAndBackKeepsIt() {
		dash = startDashboard();
		selectOptionsItem(dash, 1); // NEWLIST_ID
		ActivityController<CreateListActivity> c = startNext(dash, CreateListActivity.class);
		type(c.get(), R.id.listedit_edittext_title, "Trip");
		c.get().findViewById(R.id.listedit_layout_type_bulletlist).performClick();
		c.get().findViewById(R.id.listeditstyle_imageview_round).performClick();
		// Saves a new bullet list with the round style from the dashboard, then hands the result
		// back so its row appears.
		c.get().findViewById(R.id.app_btn_save).performClick();
		returnResult(dash, c);
		ListViewActivity b = open("Trip");
		selectOptionsItem(b, 2); // OPTIONS_ADDITEM
		ActivityController<CreateListItemActivity> e = editor(b);
		type(e.get(), R.id.listitemedit_edittext_title, "Tickets");
		save(b, e);
		// The first item of an empty list goes to the top, with the list's round bullet, and the
		// total reads 1.
		assertEquals(0, indexOf(b, "Tickets"));
		assertEquals(R.drawable.img_bullet_round, background(row(b, "Tickets").findViewById(R.id.checklist_detail_button_check)));
		assertEquals("1", total(b));
		body(b, "Tickets").performClick();
		e = editor(b);
		type(e.get(), R.id.listitemedit_edittext_title, "Passport");
		// Back leaves the editor without saving, so the rename to Passport is not applied and the
		// dashboard still counts one item.
		e.get().findViewById(R.id.app_btn_back).performClick();
		returnResult(b, e);
		assertNotNull(row(b, "Tickets"));
		leave();
		assertEquals("1", dashTotal("Trip"));
	}
}
