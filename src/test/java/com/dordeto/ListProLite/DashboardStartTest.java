/*
 * Checks the first launch: once the splash is gone, the dashboard shows the sample lists and the
 * release notes dialog. A second launch in the same test adds no dialog. listTitles is shared with
 * other test classes for reading row titles.
 */
package com.dordeto.ListProLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordeto.ListProLite.Help.ReleaseNotesDlg;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DashboardStartTest extends AppTestBase {

	static List<String> listTitles(View root) {
		List<String> titles = new ArrayList<String>();
		collect(root, titles);
		return titles;
	}

	/**
	 * Pre-order, so titles are collected top to bottom, the order the sort tests compare.
	 */
	private static void collect(View view, List<String> titles) {
		if (view.getId() == R.id.listrow_textview_title)
			titles.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), titles);
	}

	@Test
	public void freshStartShowsSampleListsAfterSplashAndReleaseNotesOnce() {
		ListWizardActivity activity = startDashboard();

		assertEquals(View.GONE, activity.findViewById(R.id.app_splashscreen).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.dashboard_layout_main).getVisibility());
		List<String> titles = listTitles(activity.findViewById(R.id.dashboard_layout_listview));
		assertTrue(titles.toString(), titles.contains("(Tutorial) Getting started with ListWizard"));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertTrue(ShadowDialog.getLatestDialog() instanceof ReleaseNotesDlg);

		// The database is not reset between these two launches, so the second start finds the
		// notes already shown.
		startDashboard();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
}
