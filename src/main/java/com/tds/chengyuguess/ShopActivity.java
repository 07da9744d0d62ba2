/*
 * Sells five fixed bundles of tips for yuanbao and shows both balances above the list. Tapping a
 * row pulses it and tries the trade: if the balance covers the price, the price moves from yuanbao
 * into tips; if not, a dialog offers the AppConnect offer screen. The counts are copied from the
 * App object, changed only in this activity's fields, and written back and saved in onPause.
 * Points reported through the UpdatePointsNotifier callback are added to the yuanbao count, and
 * the handler then refreshes its text.
 */
package com.tds.chengyuguess;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tds.chengyuguess.shop.ShopAdapter;
import com.tds.chengyuguess.shop.ShopItem;
import com.tds.conca.AppConnect;
import com.tds.conca.UpdatePointsNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏商城界面
 */
public class ShopActivity extends Activity implements UpdatePointsNotifier {
	private static final String TAG = ShopActivity.class.getName();

	/**
	 * Message code that tells mHandler to redraw the yuanbao text from yuanbaoCount.
	 */
	private static final int UPDATE_YUANBAO = 1;
	
	private ListView mListView;

	private ShopAdapter mShopAdapter;

	private List<ShopItem> mShopItems;

	private AnimationSet mAnimationSet;
	
	private Toast mToast;

	private TextView mTips;

	private TextView mYuanbao;

	/**
	 * Working copies of the App counts; trades change only these until onPause pushes them back.
	 */
	private int tipsCount = 0;

	private int yuanbaoCount = 0;

	private App mApp;

	@Override
	protected void onResume() {
		super.onResume();
		// Reread when the activity comes back to the front, so changes made elsewhere to the App
		// counts are picked up before any trade.
		tipsCount = mApp.getTipsCount();
		yuanbaoCount = mApp.getYuanbaoCount();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shop);

		init();
	}

	private void init() {
		mApp = (App) getApplication();
		tipsCount = mApp.getTipsCount();
		yuanbaoCount = mApp.getYuanbaoCount();

		mTips = (TextView) findViewById(R.id.tips);
		mTips.setText(tipsCount + "");

		mYuanbao = (TextView) findViewById(R.id.yuanbao);
		mYuanbao.setText(yuanbaoCount + "");

		mListView = (ListView) findViewById(R.id.list);
		initDataSource();

		mShopAdapter = new ShopAdapter(mShopItems, this);
		mListView.setAdapter(mShopAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// mAnimationSet is built by initAnimation at the end of init, so it exists before
				// any row can be clicked.
				view.startAnimation(mAnimationSet);
				onTrade(mShopItems.get(position));
			}
		});

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.earn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showIntroDialog();
			}
		});

		initAnimation();
	}

	private void initAnimation() {
		mAnimationSet = new AnimationSet(true);
		// Grows the view to 105% around its centre over 500 ms; fillAfter is not set, so the row
		// returns to normal size when the animation ends.
		ScaleAnimation mScaleAnimation = new ScaleAnimation(1.0f, 1.05f, 1.0f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f,  
				Animation.RELATIVE_TO_SELF, 0.5f);
		mScaleAnimation.setInterpolator(new AccelerateInterpolator());
		mAnimationSet.addAnimation(mScaleAnimation);
		mAnimationSet.setDuration(500);
	}
	
	private void initDataSource() {
		mShopItems = new ArrayList<ShopItem>(5);

		ShopItem item = new ShopItem();
		item.setTip("1");
		item.setYuanbao("10");
		mShopItems.add(item);

		item = new ShopItem();
		item.setTip("5");
		item.setYuanbao("40");
		mShopItems.add(item);

		item = new ShopItem();
		item.setTip("10");
		item.setYuanbao("70");
		mShopItems.add(item);

		item = new ShopItem();
		item.setTip("20");
		item.setYuanbao("100");
		mShopItems.add(item);

		item = new ShopItem();
		item.setTip("50");
		item.setYuanbao("200");
		mShopItems.add(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean toReturn = false;
		// Back finishes the activity and consumes the key; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			toReturn = true;
		} else {
			toReturn = super.onKeyDown(keyCode, event);
		}

		return toReturn;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Both counts go back to App before saveAll, so the trades made here are stored.
		mApp.setTipsCount(tipsCount);
		mApp.setYuanbaoCount(yuanbaoCount);
		mApp.saveAll();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		clear();
	}

	private void clear() {
		if (mShopItems != null && !mShopItems.isEmpty()) {
			mShopItems.clear();
			mShopItems = null;
		}

		mShopAdapter = null;

		mListView = null;

		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
	}

	private void onTrade(ShopItem item) {
		// Prices and tip amounts are strings and are parsed on each tap. Example: with 50 yuanbao,
		// the "5"/"40" row leaves 10 yuanbao and adds 5 tips. A price equal to the balance is
		// allowed, because only a strictly greater price is refused.
		int price = Integer.parseInt(item.getYuanbao().trim());
		int tips = Integer.parseInt(item.getTip().trim());
		if (price > yuanbaoCount) {
			showDialog();
		} else {
			yuanbaoCount -= price;
			tipsCount += tips;

			mTips.setText(tipsCount + "");
			mYuanbao.setText(yuanbaoCount + "");
		}
	}
	
	/**
	 * Built with no Looper argument, so the handler binds to the thread that constructs the
	 * activity (the main thread), and handleMessage runs there.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case UPDATE_YUANBAO:
					mYuanbao.setText(yuanbaoCount + "");
					break;
				default:
					super.handleMessage(msg);
			}
		}
	};

	/**
	 * Credits the points to the local balance, then spends the same points through AppConnect with
	 * this activity as notifier.
	 */
	@Override
	public void getUpdatePoints(String currencyName, int points) {
		yuanbaoCount += points;
				
		// The text is redrawn through the handler instead of being set here directly.
		mHandler.sendEmptyMessage(UPDATE_YUANBAO);
		
		AppConnect.getInstance(this).spendPoints(points, this);
	}

	@Override
	public void getUpdatePointsFailed(String error) {

	}
	
	/**
	 * Both dialogs use the same buttons: negative dismisses, positive opens the offers screen
	 * through onEarn.
	 */
	private void showIntroDialog(){
		Dialog mDialog = new AlertDialog.Builder(this).setMessage(R.string.free_intro).setTitle(R.string.free_earn).setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onEarn();
			}
		}).create();

		mDialog.show();
	}

	public void showDialog(){
		Dialog mDialog = new AlertDialog.Builder(this).setMessage(R.string.dialog_msg_2).setTitle(R.string.dialog_title_2).setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onEarn();
			}
		}).create();
		mDialog.show();
	}
	
	private void onEarn(){
		AppConnect.getInstance(this).showOffers(this);
	}
}
