/*
 * Runs one end-to-end check from the package's launch intent. The launcher activity is resolved by
 * class name rather than named directly, so a manifest pointing elsewhere would fail; the test
 * then confirms App is the application class and follows both menu buttons.
 */
package com.tds.chengyuguess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the manifest's launcher opens the menu under App, and its buttons lead on.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherOpensMenuWhoseButtonsLeadToLevelsAndShop() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.tds.chengyuguess");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class
				.forName(launch.getComponent().getClassName());
		Activity menu = Robolectric.buildActivity(launcher, launch).setup().get();

		assertTrue(menu.getApplication() instanceof App);
		menu.findViewById(R.id.start).performClick();
		assertEquals(LevelActivity.class.getName(), shadowOf(menu).getNextStartedActivity()
				.getComponent().getClassName());
		// getNextStartedActivity takes each intent off the queue, so the second check sees only
		// the shop's intent.
		menu.findViewById(R.id.shop).performClick();
		assertEquals(ShopActivity.class.getName(), shadowOf(menu).getNextStartedActivity()
				.getComponent().getClassName());
	}
}
