/*
 * Stand-in for the outside ad SDK's banner (not rebuilt): it shows no ad and leaves the given
 * layout empty.
 */
package com.tds.conca;

import android.content.Context;
import android.widget.LinearLayout;

public class AdView {

	public AdView(Context context, LinearLayout layout) {
	}

	public void DisplayAd() {
	}
}
