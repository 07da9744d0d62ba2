/*
 * Keeps the tip count, yuanbao count and highest passed level in memory for the whole process, and
 * loads them from DataHelper once in onCreate. Setters change only memory. A value reaches storage
 * when a save method runs, and onLowMemory and onTerminate run saveAll for all three.
 */
package com.tds.chengyuguess;

import android.app.Application;
import android.util.Log;

import com.tds.chengyuguess.data.DataHelper;

public class App extends Application {

	public static final int MIN_LEVEL = 0;
	public static final int MAX_LEVEL = 300;

	private static final String KEY_TIPS = "tips_count";
	private static final String KEY_YUANBAO = "yuanbao_count";
	private static final String KEY_PASSED_LEVEL = "passed_level";
	private static final String TAG = App.class.getName();

	private int tipsCount = 0;
	private int yuanbaoCount = 0;
	private int passedLevel = 0;
	private DataHelper mDataHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "onCreate");
		// Loads only once. With nothing stored, the player starts with 3 tips, 0 yuanbao and level
		// 0.
		if (mDataHelper == null) {
			mDataHelper = new DataHelper(getApplicationContext());
			tipsCount = mDataHelper.getInt(KEY_TIPS, 3);
			yuanbaoCount = mDataHelper.getInt(KEY_YUANBAO, 0);
			passedLevel = mDataHelper.getInt(KEY_PASSED_LEVEL, 0);
		}
	}

	public int getTipsCount() {
		return tipsCount;
	}

	public void setTipsCount(int tipsCount) {
		// Negative counts are ignored and the old value is kept.
		if (tipsCount >= 0) {
			this.tipsCount = tipsCount;
		}
	}

	public int getPassedLevel() {
		return passedLevel;
	}

	public void setPassedLevel(int passedLevel) {
		// Values outside 0..300 are dropped without any error.
		if (passedLevel >= MIN_LEVEL && passedLevel <= MAX_LEVEL) {
			this.passedLevel = passedLevel;
		}
	}

	/**
	 * Each single save method commits only its own key.
	 */
	public void saveTipsCount() {
		mDataHelper.setInt(KEY_TIPS, tipsCount).commit();
	}

	public void savePassedLevel() {
		mDataHelper.setInt(KEY_PASSED_LEVEL, passedLevel).commit();
	}

	public void saveYuanbaoCount() {
		mDataHelper.setInt(KEY_YUANBAO, yuanbaoCount).commit();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		saveAll();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		saveAll();
	}

	public void saveAll() {
		mDataHelper.setInt(KEY_TIPS, tipsCount)
				.setInt(KEY_PASSED_LEVEL, passedLevel)
				.setInt(KEY_YUANBAO, yuanbaoCount).commit();
	}

	public int getYuanbaoCount() {
		return yuanbaoCount;
	}

	/**
	 * Unlike the other setters, this one accepts any value, including negatives.
	 */
	public void setYuanbaoCount(int yuanbaoCount) {
		this.yuanbaoCount = yuanbaoCount;
	}
}
