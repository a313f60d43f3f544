package com.dordeto.ListProLite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.android.internal.view.menu.MenuBuilder;

import com.dordeto.ListProLite.Data.ListCategoryDataManager;
import com.dordeto.ListProLite.Data.SettingsDataManager;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Each test starts from a fresh database: the static state that the app keeps across screens
 * (the shared adapter and the data-manager singletons) is reset before it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void resetAppState() throws Exception {
		ListWizardActivity.mDbHelper = null;
		clearSingleton(SettingsDataManager.class);
		clearSingleton(ListCategoryDataManager.class);
	}

	private static void clearSingleton(Class<?> cls) throws Exception {
		Field instance = cls.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Starts the launcher and waits out its splash. */
	protected ListWizardActivity startDashboard() {
		ActivityController<ListWizardActivity> controller =
				Robolectric.buildActivity(ListWizardActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		return controller.get();
	}

	/** The row (listview_row) of the list or template with this title, as the user taps or long-presses it. */
	protected static View listRow(View root, String title) {
		View row = findListRow(root, title);
		if (row == null) throw new AssertionError("no row " + title);
		return row;
	}

	/** The row of the list or template with this title, or null. */
	protected static View findListRow(View view, String title) {
		if (view.getId() == R.id.checklist_listrow
				&& title.equals(((TextView) view.findViewById(R.id.listrow_textview_title)).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findListRow(((ViewGroup) view).getChildAt(i), title);
				if (found != null) return found;
			}
		return null;
	}

	/** Starts the activity that {@code from} asked for last, as the system would. */
	protected <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).peekNextStartedActivity();
		if (intent == null || !cls.getName().equals(intent.getComponent().getClassName()))
			throw new AssertionError("expected " + cls.getSimpleName() + " to be started, got " + intent);
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/**
	 * Finishes a screen started for a result and hands its result back to the screen that started
	 * it, as the system would: the child pauses first, then the parent receives the result.
	 */
	protected void returnResult(Activity from, ActivityController<? extends Activity> child) {
		ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
		child.pause().stop().destroy();
		ShadowActivity shadowChild = shadowOf(child.get());
		shadowOf(from).receiveResult(request.intent, shadowChild.getResultCode(), shadowChild.getResultIntent());
	}

	/** Opens the options menu and selects the item, through the activity as the window does. */
	protected boolean selectOptionsItem(Activity activity, int itemId) {
		MenuBuilder menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		MenuItem item = menu.findItem(itemId);
		if (item == null) throw new AssertionError("no options menu item " + itemId);
		return activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
	}

	/** Long-presses a view for its context menu: the menu's items, as the activity made them. */
	protected ContextMenuBuilder openContextMenu(Activity activity, View view) {
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		view.createContextMenu(menu);
		return menu;
	}

	/** Long-presses a view and selects an item of its context menu, as the window does. */
	protected boolean selectContextItem(Activity activity, View view, int itemId) {
		MenuItem item = openContextMenu(activity, view).findItem(itemId);
		if (item == null) throw new AssertionError("no context menu item " + itemId);
		return activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, item);
	}
}
