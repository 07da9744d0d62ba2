/*
 * Plain JVM tests of LevelProvider, run without Robolectric. Progress outside 0..300 gives null;
 * otherwise the result is six items of 50 questions each, and a level is open only when every
 * earlier level is complete.
 */
package com.tds.chengyuguess.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;

public class LevelProviderTest {

	/**
	 * Joins title, detail and lock state per item so a whole list is compared as one string.
	 */
	private static String describe(List<LevelItem> items) {
		StringBuilder sb = new StringBuilder();
		for (LevelItem item : items) {
			sb.append(item.getTitleTxt()).append(':').append(item.getDetailTxt())
					.append(item.isShouldLockVisible() ? ":locked" : ":open").append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void passedLevelOutside0To300GivesNull() {
		assertNull(LevelProvider.getInstance().getLevelItems(-1));
		assertNull(LevelProvider.getInstance().getLevelItems(301));
	}

	@Test
	public void progressSplitsIntoSixBigLevelsOf50() {
		LevelProvider provider = LevelProvider.getInstance();
		assertEquals("1:0 / 50:open 2:0 / 50:locked 3:0 / 50:locked 4:0 / 50:locked"
				+ " 5:0 / 50:locked 6:0 / 50:locked", describe(provider.getLevelItems(0)));
		// 120 = 50 + 50 + 20: level 3 is open though unfinished, and level 4 stays locked.
		assertEquals("1:50 / 50:open 2:50 / 50:open 3:20 / 50:open 4:0 / 50:locked"
				+ " 5:0 / 50:locked 6:0 / 50:locked", describe(provider.getLevelItems(120)));
		assertEquals("1:50 / 50:open 2:50 / 50:open 3:50 / 50:open 4:50 / 50:open"
				+ " 5:50 / 50:open 6:50 / 50:open", describe(provider.getLevelItems(300)));
	}
}
