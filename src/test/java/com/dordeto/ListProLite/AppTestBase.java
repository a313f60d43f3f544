package com.dordeto.ListProLite;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dordeto.ListProLite.Data.ListCategoryDataManager;
import com.dordeto.ListProLite.Data.SettingsDataManager;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
}
