/*
 * Stand-in for the outside offer-wall SDK (not rebuilt): it opens no offer wall, holds no points
 * and never grants any.
 */
package com.tds.conca;

import android.content.Context;

public class AppConnect {

	private static AppConnect instance;

	private AppConnect() {
	}

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void showOffers(Context context) {
	}

	/**
	 * No points are held here, so every spend is refused through the notifier.
	 */
	public void spendPoints(int points, UpdatePointsNotifier notifier) {
		notifier.getUpdatePointsFailed("no points held");
	}
}
