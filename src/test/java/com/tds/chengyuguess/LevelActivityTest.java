/*
 * Drives the level picker as a user would: progress is set on App, the menu's start button
 * supplies the launch intent, and taps on the two GridViews are replayed. The big grid shows six
 * levels of 50 questions; tapping an open level either lists its solved questions in a detail grid
 * or, when none are solved yet, jumps straight into play. Play is checked through the big_level
 * and small_level extras, where small_level is 0-based while the detail cells are labelled from 1.
 */
package com.tds.chengyuguess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {

	/** Opens the level picker the way the menu's start button does, with the given progress. */
	private LevelActivity open(int passedLevel) {
		((App) RuntimeEnvironment.getApplication()).setPassedLevel(passedLevel);
		Activity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.findViewById(R.id.start).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		LevelActivity levels = Robolectric.buildActivity(LevelActivity.class, intent).setup().get();
		// Runs posted main-thread work so the grids have laid out their child views before they
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		return levels;
	}

	private static void tap(GridView grid, int position) {
		// A GridView that has not been laid out has no children, so getChildAt would give null;
		// idling first avoids that.
		shadowOf(Looper.getMainLooper()).idle();
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	private static String cell(GridView grid, int position) {
		View item = grid.getChildAt(position);
		// Encodes a cell as title:detail:lock, for example 3:20 / 50:open, so one string compare
		// covers all three views.
		return ((TextView) item.findViewById(R.id.title_text)).getText() + ":"
				+ ((TextView) item.findViewById(R.id.detail_text)).getText() + ":"
				+ (item.findViewById(R.id.lock).getVisibility() == View.VISIBLE ? "locked" : "open");
	}

	/** Checks that play was started at the given question, and hands on its intent. */
	private static Intent nextPlay(Activity activity, int bigLevel, int smallLevel) {
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
		// Both defaults lie outside the valid values, 0 for a level numbered from 1 and -1 for a
		// 0-based question, so a missing extra cannot pass.
		assertEquals(bigLevel, play.getIntExtra("big_level", 0));
		assertEquals(smallLevel, play.getIntExtra("small_level", -1));
		return play;
	}

	@Test
	public void openLevelShowsItsSolvedQuestionsAndATapPlaysOne() {
		LevelActivity levels = open(120);
		GridView grid = (GridView) levels.findViewById(R.id.grid_level);
		// 120 solved splits as 50 + 50 + 20: levels 1 and 2 are full, level 3 holds 20, and level
		// 4 stays locked because level 3 is not complete.
		assertEquals(6, grid.getCount());
		assertEquals("2:50 / 50:open", cell(grid, 1));
		assertEquals("3:20 / 50:open", cell(grid, 2));
		assertEquals("4:0 / 50:locked", cell(grid, 3));

		tap(grid, 2);
		GridView detail = (GridView) levels.findViewById(R.id.grid_level_detail);
		assertEquals(View.VISIBLE, detail.getVisibility());
		assertEquals(View.GONE, grid.getVisibility());
		// The detail grid lists only the 20 solved questions of level 3, labelled 3-1 through
		// 3-20.
		assertEquals(20, detail.getCount());
		assertEquals("3-1", detail.getAdapter().getItem(0));
		assertEquals("3-20", detail.getAdapter().getItem(19));

		// Detail position 4 is the fifth cell, 3-5, and play receives small_level 4.
		tap(detail, 4);
		nextPlay(levels, 3, 4);
	}

	@Test
	public void lockedLevelToastsAndUnsolvedLevelStartsAtItsFirstQuestion() {
		LevelActivity levels = open(100);
		GridView grid = (GridView) levels.findViewById(R.id.grid_level);

		// With 100 passed, level 4 is locked: the tap only shows a toast and starts nothing.
		tap(grid, 3);
		assertEquals(levels.getString(R.string.no_passed), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(levels).getNextStartedActivity());

		// 100 = 50 + 50, so level 3 is open with nothing solved, and the tap goes straight to its
		// first question instead of a detail grid.
		tap(grid, 2);
		nextPlay(levels, 3, 0);
	}

	@Test
	public void backKeyLeavesTheDetailGridBeforeTheScreenAndBackButtonCloses() {
		LevelActivity levels = open(10);
		GridView grid = (GridView) levels.findViewById(R.id.grid_level);
		tap(grid, 0);

		// The first back press only swaps the detail grid back to the big grid; the activity stays
		// open.
		levels.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.GONE, levels.findViewById(R.id.grid_level_detail).getVisibility());
		assertFalse(levels.isFinishing());

		levels.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		assertTrue(levels.isFinishing());

		// A new picker is opened because the first one is already finishing.
		levels = open(10);
		levels.findViewById(R.id.back).performClick();
		assertTrue(levels.isFinishing());
	}

	@Test
	public void comingBackFromPlayRebuildsTheGridWithNewProgress() {
		LevelActivity levels = open(120);
		tap((GridView) levels.findViewById(R.id.grid_level), 2);
		tap((GridView) levels.findViewById(R.id.grid_level_detail), 19);
		Intent play = nextPlay(levels, 3, 19);

		((App) levels.getApplication()).setPassedLevel(151);
		// The result is CANCELED, so the picker is expected to rebuild its grid on any return from
		// play, not only after a success.
		shadowOf(levels).receiveResult(play, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();

		GridView grid = (GridView) levels.findViewById(R.id.grid_level);
		// Returning also leaves the detail view: the big grid is shown again.
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals("3:50 / 50:open", cell(grid, 2));
		assertEquals("4:1 / 50:open", cell(grid, 3));
	}
}
