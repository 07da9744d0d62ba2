/*
 * Menu screen that inflates its layout, registers itself as the click listener for both buttons,
 * and in onClick tells them apart by view id to start the matching screen with an explicit intent.
 */
package com.tds.chengyuguess;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 开始菜单: start opens the level picker, shop opens the shop.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.start).setOnClickListener(this);
		findViewById(R.id.shop).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start:
			startActivity(new Intent(this, LevelActivity.class));
			break;
		case R.id.shop:
			startActivity(new Intent(this, ShopActivity.class));
			break;
		default:
			break;
		}
	}
}
