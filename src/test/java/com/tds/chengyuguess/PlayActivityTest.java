/*
 * Plays questions through PlayActivity's real keyboard and buttons, then checks view texts, the
 * drawables shown, sound requests and App's counters. start sets progress and opens play with the
 * extras LevelActivity sends; type finds each key by the KeyboardLetter tag on its view and clicks
 * it. Sound is observed as the service starts the app records, whose id extra names a raw
 * resource. The cases cover solving, wrong input, the four-letter limit and back key, key-view
 * reuse, replays, wrapping between big levels, tips, and the path to the shop when no tips are
 * left.
 */
package com.tds.chengyuguess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import com.tds.chengyuguess.keyboard.KeyboardLetter;
import com.tds.chengyuguess.keyboard.KeyboardProp;
import com.tds.chengyuguess.question.QuestionsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

	private App app;

	@Before
	public void setUp() {
		app = (App) RuntimeEnvironment.getApplication();
	}

	/** Starts play at the given question with the extras that LevelActivity sends. */
	private ActivityController<PlayActivity> start(int passedLevel, int bigLevel, int smallLevel) {
		app.setPassedLevel(passedLevel);
		Intent intent = new Intent(app, PlayActivity.class)
				.putExtra("from", LevelActivity.class.getName())
				.putExtra("big_level", bigLevel).putExtra("small_level", smallLevel);
		ActivityController<PlayActivity> controller = Robolectric
				.buildActivity(PlayActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** Presses the on-screen keys; "<" is the back key. */
	public static void type(Activity play, String keys) {
		for (char c : keys.toCharArray()) {
			// '<' stands for the back key, whose text BACK sits at index 26; every other character
			// is its own key text.
			String value = c == '<' ? KeyboardProp.QWERTY[26] : String.valueOf(c);
			// The service-start count is taken before the click, so the wait below can tell when
			// this key's sound request has arrived.
			int sent = shadowOf(play.getApplication()).getAllStartedServices().size();
			// The keys are spread over three GridViews, one per keyboard row of 10, 9 and 8, so
			// each row is searched.
			for (int row : new int[] { R.id.keyboard, R.id.row_second, R.id.row_third }) {
				GridView grid = (GridView) play.findViewById(row);
				for (int i = 0; i < grid.getChildCount(); i++) {
					View key = grid.getChildAt(i);
					if (((KeyboardLetter) key.getTag()).getValue().equals(value)) {
						key.performClick();
					}
				}
			}
			// The first click sound is sent from a thread of its own.
			long until = System.currentTimeMillis() + 5000;
			// Busy-waits until the count grows or 5 seconds pass; on timeout the loop simply ends
			// without failing.
			while (shadowOf(play.getApplication()).getAllStartedServices().size() == sent
					&& System.currentTimeMillis() < until) {
				Thread.yield();
			}
		}
	}

	private static String text(Activity play, int id) {
		return ((TextView) play.findViewById(id)).getText().toString();
	}

	private static int shown(Activity play, int id) {
		// Reads which resource the ImageView's drawable was created from, so a picture is compared
		// by its R id.
		return shadowOf(((ImageView) play.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	public static int lastSound(Activity play) {
		List<Intent> sent = shadowOf(play.getApplication()).getAllStartedServices();
		// Takes the newest sound request; its id extra is the raw resource, or 0 if the extra is
		// absent.
		return sent.get(sent.size() - 1).getIntExtra("id", 0);
	}

	private static void click(Activity play, int id) {
		play.findViewById(id).performClick();
		// Idles after the click so posted UI updates are visible to the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void solvingAQuestionShowsTheIdiomPaysAndMovesOn() throws Exception {
		// Built at progress 0, where only level 1 is open and none of its questions are solved.
		Activity levels = Robolectric.buildActivity(LevelActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) levels.findViewById(R.id.grid_level);
		// With nothing solved in level 1, this tap starts play directly at 1 - 1.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		PlayActivity play = Robolectric.buildActivity(PlayActivity.class,
				shadowOf(levels).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.question1, shown(play, R.id.showQuestion));
		assertEquals("1 - 1", text(play, R.id.level));
		// useTip shows the tip count, 3 on a first launch.
		assertEquals("3", text(play, R.id.useTip));

		type(play, "YQTG");
		assertEquals("YQTG", text(play, R.id.showInput));
		click(play, R.id.submit);
		// Once solved, the typed initials are replaced by the idiom itself.
		assertEquals("异曲同工", text(play, R.id.showInput));
		assertEquals(R.drawable.right, shown(play, R.id.check));
		assertEquals(R.raw.right, lastSound(play));
		assertEquals(View.VISIBLE, play.findViewById(R.id.next).getVisibility());
		// Solving an unsolved question raises progress from 0 to 1 and pays one yuanbao; the
		// restart shows the yuanbao was stored, not only held in memory.
		assertEquals(1, app.getPassedLevel());
		assertEquals(1, AppTest.restart(app).getYuanbaoCount());

		click(play, R.id.next);
		assertEquals("1 - 2", text(play, R.id.level));
		assertEquals("", text(play, R.id.showInput));
		assertEquals(R.drawable.question2, shown(play, R.id.showQuestion));
		assertEquals(View.VISIBLE, play.findViewById(R.id.submit).getVisibility());
	}

	@Test
	public void wrongInitialsShowTheWrongMarkAndChangeNothing() {
		PlayActivity play = start(0, 1, 0).get();
		type(play, "YQTG");
		click(play, R.id.submit);
		// The first question is solved first, so the wrong guess is made on 1 - 2 with progress 1
		// and 1 yuanbao already earned.
		click(play, R.id.next);

		type(play, "ABCD");
		click(play, R.id.submit);
		assertEquals(View.VISIBLE, play.findViewById(R.id.check).getVisibility());
		assertEquals(R.drawable.wrong, shown(play, R.id.check));
		assertEquals(R.raw.wrong, lastSound(play));
		assertEquals("ABCD", text(play, R.id.showInput));
		assertEquals(View.VISIBLE, play.findViewById(R.id.submit).getVisibility());
		// The counters keep the values from the first solve: a wrong guess neither costs nor pays.
		assertEquals(1, app.getPassedLevel());
		assertEquals(1, app.getYuanbaoCount());
	}

	@Test
	public void inputTakesFourLettersAndTheBackKeyDeletesOne() {
		PlayActivity play = start(0, 1, 0).get();
		// The fifth letter, T, is dropped because four are already typed.
		type(play, "QWERT");
		assertEquals("QWER", text(play, R.id.showInput));
		type(play, "<<");
		assertEquals("QW", text(play, R.id.showInput));
	}

	@Test
	public void aReusedKeyTypesTheLetterItShows() {
		PlayActivity play = start(0, 1, 0).get();
		GridView grid = (GridView) play.findViewById(R.id.keyboard);
		ListAdapter keys = grid.getAdapter();
		// The view made for key 0 is passed as convertView for key 1, as a scrolling grid would
		// reuse it; clicking it must type QWERTY[1], not the letter the view was first made for.
		keys.getView(1, keys.getView(0, null, grid), grid).performClick();
		assertEquals(KeyboardProp.QWERTY[1], text(play, R.id.showInput));
	}

	@Test
	public void replayingASolvedQuestionPaysNothing() {
		// Question 218, 螳臂当车, táng bì dāng chē.
		PlayActivity play = start(250, 5, 17).get();
		type(play, "TBDC");
		click(play, R.id.submit);
		assertEquals("螳臂当车", text(play, R.id.showInput));
		assertEquals(250, app.getPassedLevel());
		assertEquals(0, app.getYuanbaoCount());
	}

	@Test
	public void nextWrapsToTheNextBigLevelAndEndsAfterTheLastQuestion() {
		PlayActivity play = start(99, 2, 49).get();
		// getLetter supplies the correct initials for question 99, the last one in big level 2.
		type(play, QuestionsProvider.getInstance().get(99).getLetter());
		click(play, R.id.submit);
		click(play, R.id.next);
		// After 2 - 50, next moves on to big level 3, question 1, shown as drawable question101.
		assertEquals("3 - 1", text(play, R.id.level));
		assertEquals(R.drawable.question101, shown(play, R.id.showQuestion));

		play = start(299, 6, 49).get();
		type(play, QuestionsProvider.getInstance().get(299).getLetter());
		click(play, R.id.submit);
		// Solving the last question, index 299, lifts progress to the 300 cap.
		assertEquals(300, app.getPassedLevel());
		click(play, R.id.next);
		// There is no next question, so a toast appears and the label stays at 6 - 50.
		assertEquals(play.getString(R.string.passed_all), ShadowToast.getTextOfLatestToast());
		assertEquals("6 - 50", text(play, R.id.level));
	}

	@Test
	public void aTipRevealsTheAnswerAndUnlocksTheNextQuestionWithoutYuanbao() throws Exception {
		PlayActivity play = start(10, 1, 10).get();
		// A tip fills in the answer and counts as a solve. It takes one of the 3 tips and saves
		// the new count, but pays no yuanbao.
		click(play, R.id.img_use_tip);
		assertEquals(QuestionsProvider.getInstance().get(10).getAnswer(), text(play, R.id.showInput));
		assertEquals(View.VISIBLE, play.findViewById(R.id.next).getVisibility());
		assertEquals("2", text(play, R.id.useTip));
		assertEquals(2, AppTest.restart(app).getTipsCount());
		assertEquals(11, app.getPassedLevel());
		assertEquals(0, app.getYuanbaoCount());
	}

	@Test
	public void withoutTipsTheDialogLeadsToTheShopAndTheTipsBoughtThereShow() {
		// With no tips and 40 yuanbao, the dialog leads to the shop, where the 5-tip pack for 40
		// can be bought.
		app.setTipsCount(0);
		app.setYuanbaoCount(40);
		ActivityController<PlayActivity> controller = start(0, 1, 0);
		PlayActivity play = controller.get();

		click(play, R.id.useTip);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(play.getString(R.string.dialog_title), shadowOf(dialog).getTitle());
		// The negative button only closes the dialog and starts nothing.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(null, shadowOf(play).getNextStartedActivity());

		click(play, R.id.useTip);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent shopIntent = shadowOf(play).getNextStartedActivity();
		assertEquals(ShopActivity.class.getName(), shopIntent.getComponent().getClassName());

		// Play is paused and stopped as it would be when the shop covers it, so the later restart
		// and resume can test refreshing the tip label.
		controller.pause().stop();
		ActivityController<ShopActivity> shop = Robolectric
				.buildActivity(ShopActivity.class, shopIntent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) shop.get().findViewById(R.id.list);
		// Row 1 is the 5-tip pack at 40 yuanbao, exactly the balance, which leaves 0.
		list.performItemClick(list.getChildAt(1), 1, 1);
		shop.pause().stop().destroy();

		// On return the tip label must show the new count of 5, so play has to read App again when
		// it comes back to the front.
		controller.restart().resume();
		assertEquals("5", text(play, R.id.useTip));
		assertEquals(5, app.getTipsCount());
		assertEquals(0, app.getYuanbaoCount());
	}
}
