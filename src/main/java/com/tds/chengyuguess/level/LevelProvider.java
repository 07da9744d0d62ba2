/*
 * Builds the six level-group rows from the total number of passed levels, counting 50 levels per
 * group.
 */
package com.tds.chengyuguess.level;

import com.tds.chengyuguess.App;

import java.util.ArrayList;
import java.util.List;

public class LevelProvider {

	private static final LevelProvider instance = new LevelProvider();
	private static final int COUNT = 6;

	private LevelProvider() {
		super();
	}

	public static final LevelProvider getInstance() {
		return instance;
	}

	public List<LevelItem> getLevelItems(int passedLevel) {
		// Out-of-range input gives null, not an empty list.
		if (passedLevel < App.MIN_LEVEL || passedLevel > App.MAX_LEVEL) {
			return null;
		}

		List<LevelItem> items = new ArrayList<LevelItem>(COUNT);

		// Example: passedLevel 73 gives group 0 as "50 / 50", group 1 unlocked at "23 / 50", and
		// groups 2 to 5 locked at "0 / 50".
		int passBigLevel = passedLevel / 50;
		int passedSmallLevel = passedLevel % 50;

		for (int i = 0; i < COUNT; i++) {
			LevelItem item = new LevelItem();
			if (passBigLevel > i) {
				item.setShouldLockVisible(false);
				item.setDetailTxt("50 / 50");
			} else if (passBigLevel == i) {
				item.setShouldLockVisible(false);
				item.setDetailTxt(passedSmallLevel + " / 50");
			} else {
				item.setShouldLockVisible(true);
				item.setDetailTxt("0 / 50");
			}

			// Java evaluates i + 1 first as an int, so the title is "1" to "6", not the string i
			// followed by "1".
			item.setTitleTxt(i + 1 + "");
			items.add(item);
		}

		return items;
	}
}
