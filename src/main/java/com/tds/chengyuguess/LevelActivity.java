/*
 * Shows the level-selection screen. A main grid of big levels is built from LevelProvider using
 * the player's passed level, and a detail grid of numbered sub-levels slides in when an unlocked
 * big level is tapped. Tapping a sub-level, or an unlocked big level whose leading count is 0,
 * starts PlayActivity for a result with a 1-based big_level and a 0-based small_level. The
 * hardware back key first leaves the detail grid and only then closes the screen. When
 * PlayActivity returns, the screen is torn down and rebuilt so newly unlocked levels appear.
 */
package com.tds.chengyuguess;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tds.chengyuguess.level.LevelAdapter;
import com.tds.chengyuguess.level.LevelDetailAdapter;
import com.tds.chengyuguess.level.LevelItem;
import com.tds.chengyuguess.level.LevelProvider;
import com.tds.conca.AdView;

import java.util.ArrayList;
import java.util.List;

public class LevelActivity extends Activity {

	private GridView mGridView;
	private Button mBack;
	private App mApp;
	private int passedLevel = 0;
	private List<LevelItem> mLevelItems;
	private GridView mDetailGridView;
	/**
	 * The same Intent is reused for every launch, and startToPlay overwrites its extras each time.
	 */
	private Intent mIntent;
	private static final String TAG = LevelActivity.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level);
		init();
	}

	private void init() {
		mApp = (App) getApplication();
		passedLevel = mApp.getPassedLevel();
		mIntent = new Intent(this, PlayActivity.class);
		// Lock state and detail text for each big level come from LevelProvider, based on the
		// cached passed level.
		mLevelItems = LevelProvider.getInstance().getLevelItems(passedLevel);
		initViews();
		initAdView();
	}

	private void initAdView() {
		LinearLayout layout = new LinearLayout(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		this.addContentView(layout, params);
		AdView adView = new AdView(this, layout);
		adView.DisplayAd();
	}

	/**
	 * Builds the labels "big-n" for n = 1..smallLevel. For example, big level 2 with count 3 gives
	 * 2-1, 2-2 and 2-3. The detail click handler parses these labels back, so the format must stay
	 * in step.
	 */
	private void changeToDetailGrid(int bigLevel, int smallLevel) {
		List<String> labels = new ArrayList<String>(smallLevel + 1);
		for (int i = 0; i < smallLevel; i++) {
			labels.add(bigLevel + "-" + (i + 1));
		}
		if (mDetailGridView != null
				&& mDetailGridView.getAdapter() != null) {
			 mDetailGridView.setAdapter(null);
		}
		mDetailGridView.setAdapter(new LevelDetailAdapter(this, labels));
		mDetailGridView.setVisibility(View.VISIBLE);
		mDetailGridView.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_in_left));
		mGridView.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_out_right));
		mGridView.setVisibility(View.GONE);
	}

	private void changeToMainGrid() {
		mDetailGridView.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_out_right));
		mDetailGridView.setVisibility(View.GONE);
		mGridView.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_in_left));
		mGridView.setVisibility(View.VISIBLE);
	}

	/**
	 * smallLevel is zero-based here, and PlayActivity displays it plus one.
	 */
	private void startToPlay(int bigLevel, int smallLevel) {
		mIntent.putExtra("from", LevelActivity.class.getName());
		mIntent.putExtra("big_level", bigLevel);
		mIntent.putExtra("small_level", smallLevel);
		startActivityForResult(mIntent, 0);
	}

	private void initViews() {
		mGridView = (GridView) findViewById(R.id.grid_level);
		mDetailGridView = (GridView) findViewById(R.id.grid_level_detail);
		mDetailGridView.setSelector(R.drawable.level_detail_item_bg);
		mDetailGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String label = (String) parent.getAdapter().getItem(position);
				// Splits "2-3" back into big level 2 and zero-based small level 2.
				String[] levels = label.split("-");
				startToPlay(Integer.parseInt(levels[0]),
						Integer.parseInt(levels[1]) - 1);
			}
		});

		LevelAdapter adapter = new LevelAdapter(this, mLevelItems);
		mGridView.setAdapter(adapter);

		mGridView.setSelector(R.drawable.level_item_bg);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LevelItem item = (LevelItem) parent.getAdapter().getItem(position);
				// Detail text is parsed as "n / ...". The trimmed number before the slash sets how
				// many sub-level buttons the detail grid gets.
				int currentLevel = Integer.parseInt(item.getDetailTxt()
						.split("/")[0].trim());
				// Position is zero-based, so the big level is position + 1. A locked item only
				// shows a toast.
				if (!item.isShouldLockVisible() && currentLevel > 0) { // 如果关卡已解锁
					changeToDetailGrid(position + 1, currentLevel);
				} else if (!item.isShouldLockVisible() && currentLevel == 0) { // 如果关卡已解锁
					// 直接移动到Play页面，并显示第一题
					startToPlay(position + 1, 0);
				} else {
					Toast.makeText(LevelActivity.this, R.string.no_passed,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		mBack = (Button) findViewById(R.id.back);
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Only the hardware back key reaches here through onKeyDown. The on-screen back button calls
	 * finish directly, so it skips the step back to the main grid.
	 */
	private void onBackClick() {
		if (mGridView.getVisibility() == View.GONE) { // 说明是显示第二有关卡选择界面
			changeToMainGrid();
		} else { // 第一个选择界面
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		passedLevel = mApp.getPassedLevel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClick();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clear();
	}

	/**
	 * Empties the level list, detaches the adapters and listeners, and nulls the grid references.
	 * The views must be set up again by init before they are used.
	 */
	private void clear() {
		if (mLevelItems != null) {
			mLevelItems.clear();
			mLevelItems = null;
		}
		if (mGridView != null) {
			mGridView.setAdapter(null);
			mGridView.setOnItemClickListener(null);
			mGridView = null;
		}
		if (mDetailGridView != null) {
			mDetailGridView.setAdapter(null);
			mDetailGridView.setOnItemClickListener(null);
			mDetailGridView = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After any result from PlayActivity, the screen is rebuilt by calling onCreate(null).
		// This re-reads the passed level from App and reinflates the layout, so the grid reflects
		// progress made while playing.
		clear();
		onCreate(null);
	}

}
