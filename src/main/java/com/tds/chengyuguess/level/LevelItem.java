/*
 * Holds the title, progress text and lock flag for one level group; the lock drawable id is a
 * single static value shared by all items.
 */
package com.tds.chengyuguess.level;

import com.tds.chengyuguess.R;

public class LevelItem {
	private static int lockId = R.drawable.lock;
	private String titleTxt;
	private String detailTxt;
	private boolean shouldLockVisible;
	
	public static int getLockId() {
		return lockId;
	}
	public String getTitleTxt() {
		return titleTxt;
	}
	public void setTitleTxt(String titleTxt) {
		this.titleTxt = titleTxt;
	}
	public String getDetailTxt() {
		return detailTxt;
	}
	public void setDetailTxt(String detailTxt) {
		this.detailTxt = detailTxt;
	}
	public boolean isShouldLockVisible() {
		return shouldLockVisible;
	}
	public void setShouldLockVisible(boolean shouldLockVisible) {
		this.shouldLockVisible = shouldLockVisible;
	}
	@Override
	public String toString() {
		return "LevelItem [titleTxt=" + titleTxt + ", detailTxt=" + detailTxt
				+ ", shouldLockVisible=" + shouldLockVisible + "]";
	}
	
}
