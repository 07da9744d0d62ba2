/*
 * Exercises the shop opened from the menu. It checks the five listed packs with their tips and
 * price, a purchase that moves yuanbao into tips, a purchase above the balance that only offers
 * ways to earn more, and yuanbao credited through getUpdatePoints. Counts in App are checked only
 * after the shop is paused, and the first case restarts App to show they reached storage.
 */
package com.tds.chengyuguess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

	/** Opens the shop from the menu's shop button, with the given counts in App. */
	private ActivityController<ShopActivity> open(int tips, int yuanbao) {
		App app = (App) RuntimeEnvironment.getApplication();
		app.setTipsCount(tips);
		app.setYuanbaoCount(yuanbao);
		Activity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.findViewById(R.id.shop).performClick();
		ActivityController<ShopActivity> shop = Robolectric.buildActivity(ShopActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return shop;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void buy(Activity shop, int position) {
		ListView list = (ListView) shop.findViewById(R.id.list);
		list.performItemClick(list.getChildAt(position), position, position);
		// Idles so the purchase, and any dialog it raises, has run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void answer(int title, int button) {
		// Checks the latest dialog's title, presses the given button, and requires the dialog to
		// close either way.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(title),
				shadowOf(dialog).getTitle());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void buyingAPackMovesYuanbaoToTipsAndLeavingSavesThem() throws Exception {
		ActivityController<ShopActivity> controller = open(0, 100);
		ShopActivity shop = controller.get();
		ListView list = (ListView) shop.findViewById(R.id.list);
		// Tips/price per row in list order. Buying row 1 with 100 yuanbao gives 0 + 5 = 5 tips and
		// leaves 100 - 40 = 60.
		String[] packs = { "1/10", "5/40", "10/70", "20/100", "50/200" };
		assertEquals(packs.length, list.getChildCount());
		for (int i = 0; i < packs.length; i++) {
			View row = list.getChildAt(i);
			assertEquals(packs[i], text(row, R.id.item_tips) + "/" + text(row, R.id.item_yuanbao));
		}

		buy(shop, 1);
		// The shop's own header views show the new counts at once, without reopening the shop.
		assertEquals("5", text(shop.getWindow().getDecorView(), R.id.tips));
		assertEquals("60", text(shop.getWindow().getDecorView(), R.id.yuanbao));

		shop.findViewById(R.id.back).performClick();
		assertTrue(shop.isFinishing());
		// After the shop is finished and paused, a restarted App reads 5 and 60 back from storage.
		controller.pause();
		App fresh = AppTest.restart((App) shop.getApplication());
		assertEquals(5, fresh.getTipsCount());
		assertEquals(60, fresh.getYuanbaoCount());
	}

	@Test
	public void aPackAboveTheBalanceChangesNothingAndOffersEarning() {
		ActivityController<ShopActivity> controller = open(2, 30);
		ShopActivity shop = controller.get();
		// Row 4 costs 200 but only 30 are held, so tips stay at 2 and yuanbao at 30, and a dialog
		// is shown instead.
		buy(shop, 4);
		assertEquals("2", text(shop.getWindow().getDecorView(), R.id.tips));
		assertEquals("30", text(shop.getWindow().getDecorView(), R.id.yuanbao));
		answer(R.string.dialog_title_2, DialogInterface.BUTTON_NEGATIVE);
		buy(shop, 4);
		// Both buttons of this dialog must leave the counts unchanged, as the final checks
		// confirm.
		answer(R.string.dialog_title_2, DialogInterface.BUTTON_POSITIVE);

		// The earn button raises a dialog titled free_earn; its positive button changes no count
		// either.
		shop.findViewById(R.id.earn).performClick();
		answer(R.string.free_earn, DialogInterface.BUTTON_POSITIVE);

		controller.pause();
		App app = (App) shop.getApplication();
		assertEquals(2, app.getTipsCount());
		assertEquals(30, app.getYuanbaoCount());
	}

	@Test
	public void pointsReportedByTheOfferServiceAreCredited() {
		ActivityController<ShopActivity> controller = open(0, 5);
		ShopActivity shop = controller.get();
		// Reports 25 points under a currency name, as the offer service would; 5 + 25 must show as
		// 30.
		shop.getUpdatePoints("元宝", 25);
		// Idles so any update posted to the main thread is shown before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("30", text(shop.getWindow().getDecorView(), R.id.yuanbao));

		// The hardware back key also finishes the shop, and the credited 30 are in App once it is
		// paused.
		shop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		assertTrue(shop.isFinishing());
		controller.pause();
		assertEquals(30, ((App) shop.getApplication()).getYuanbaoCount());
	}
}
