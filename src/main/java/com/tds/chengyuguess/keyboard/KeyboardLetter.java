/*
 * Holds the text a key types and its drawable id; the play tests find a key by reading this object
 * back from each key view's tag.
 */
package com.tds.chengyuguess.keyboard;

/**
 * One key of the on-screen keyboard: the letter it types and its background drawable.
 */
public class KeyboardLetter {
	private String value;
	private int drawableRes;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getDrawableRes() {
		return drawableRes;
	}

	public void setDrawableRes(int drawableRes) {
		this.drawableRes = drawableRes;
	}
}
