/*
 * Prints the title bar text, the current category and each group heading with its list titles,
 * then draws the whole window into a bitmap and saves it as a PNG. The list titles come from
 * DashboardStartTest.listTitles, applied to one group at a time.
 */
package com.dordeto.ListProLite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: launches the dashboard under Robolectric, prints what it shows and writes a
 * screenshot to target/dashboard.png. Left out of the test run; run it with -Dtest=DashboardStart.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		ListWizardActivity activity = startDashboard();

		System.out.println("Title:    " + text(activity.findViewById(R.id.app_titlebar_textview_title)));
		System.out.println("Category: " + text(activity.findViewById(R.id.dashboard_textview_category)));
		ViewGroup groups = (ViewGroup) activity.findViewById(R.id.dashboard_layout_listview);
		for (int i = 0; i < groups.getChildCount(); i++) {
			View group = groups.getChildAt(i);
			System.out.println("Group:    " + text(group.findViewById(R.id.listgroup_textview_title)));
			for (String title : DashboardStartTest.listTitles(group))
				System.out.println("  - " + title);
		}

		View root = activity.getWindow().getDecorView();
		// The bitmap takes the laid-out size of the decor view; the class's native graphics mode
		// is what lets draw() fill it with real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// A relative path, resolved against the working directory; the target folder must already
		// exist, or FileOutputStream throws FileNotFoundException.
		File file = new File("target/dashboard.png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
