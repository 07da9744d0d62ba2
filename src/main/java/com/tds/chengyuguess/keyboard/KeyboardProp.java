/*
 * Fixed tables for the on-screen keyboard, kept as two parallel arrays read by the same index:
 * entry i of one is a key's text and entry i of the other is its picture.
 */
package com.tds.chengyuguess.keyboard;

import com.tds.chengyuguess.R;

/**
 * The 27 keys in QWERTY order, rows of 10, 9 and 8. Index 26 is the back key, and
 * BACKGROUND_RES[i] is the drawable of QWERTY[i].
 */
public class KeyboardProp {

	/**
	 * The back key's text is the whole word BACK, not one letter, so the play tests map their '<'
	 * to index 26 instead of typing it.
	 */
	public static final String[] QWERTY = new String[] { "Q", "W", "E", "R",
			"T", "Y", "U", "I", "O", "P", "A", "S", "D", "F", "G", "H", "J",
			"K", "L", "Z", "X", "C", "V", "B", "N", "M", "BACK" };

	/**
	 * Must keep the same length and order as QWERTY; reordering one array without the other gives
	 * keys the wrong picture.
	 */
	public static final int[] BACKGROUND_RES = new int[] { R.drawable.letter_q,
			R.drawable.letter_w, R.drawable.letter_e, R.drawable.letter_r,
			R.drawable.letter_t, R.drawable.letter_y, R.drawable.letter_u,
			R.drawable.letter_i, R.drawable.letter_o, R.drawable.letter_p,
			R.drawable.letter_a, R.drawable.letter_s, R.drawable.letter_d,
			R.drawable.letter_f, R.drawable.letter_g, R.drawable.letter_h,
			R.drawable.letter_j, R.drawable.letter_k, R.drawable.letter_l,
			R.drawable.letter_z, R.drawable.letter_x, R.drawable.letter_c,
			R.drawable.letter_v, R.drawable.letter_b, R.drawable.letter_n,
			R.drawable.letter_m, R.drawable.letter__back };
}
