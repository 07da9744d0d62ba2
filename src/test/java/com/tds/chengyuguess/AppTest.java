/*
 * Checks App's saved counters under Robolectric: the first-launch defaults, the range guards in
 * the setters, and that values reach storage only after saveAll. A restart is faked by building a
 * second App on the first one's base context, so both read the same storage.
 */
package com.tds.chengyuguess;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/** A second App on the same storage, as after a restart of the app. */
	static App restart(App app) throws Exception {
		App fresh = new App();
		// attachBaseContext is protected, so it is reached by reflection; the platform attaches a
		// context before Application.onCreate, and this keeps that order.
		Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
		attach.setAccessible(true);
		attach.invoke(fresh, app.getBaseContext());
		fresh.onCreate();
		return fresh;
	}

	@Test
	public void firstLaunchGivesThreeTipsNoYuanbaoNoLevel() {
		App app = (App) RuntimeEnvironment.getApplication();
		assertEquals(3, app.getTipsCount());
		assertEquals(0, app.getYuanbaoCount());
		assertEquals(0, app.getPassedLevel());
	}

	@Test
	public void negativeTipsAndLevelsOutside0To300AreIgnored() {
		App app = (App) RuntimeEnvironment.getApplication();
		app.setTipsCount(-1);
		app.setPassedLevel(-1);
		app.setPassedLevel(301);
		assertEquals(3, app.getTipsCount());
		assertEquals(0, app.getPassedLevel());
		app.setPassedLevel(300);
		assertEquals(300, app.getPassedLevel());
	}

	@Test
	public void countersSurviveARestartOnlyOnceSaved() throws Exception {
		App app = (App) RuntimeEnvironment.getApplication();
		app.setTipsCount(7);
		app.setYuanbaoCount(42);
		app.setPassedLevel(120);
		// Before saveAll the new values live only in memory, so a restarted App still reads the
		// default 3 tips.
		assertEquals(3, restart(app).getTipsCount());

		app.saveAll();
		App fresh = restart(app);
		assertEquals(7, fresh.getTipsCount());
		assertEquals(42, fresh.getYuanbaoCount());
		assertEquals(120, fresh.getPassedLevel());
	}
}
