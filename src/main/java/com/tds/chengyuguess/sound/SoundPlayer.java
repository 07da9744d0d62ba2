/*
 * Asks MediaPlayerService to play or stop sounds by starting it with one reused intent carrying
 * operation and id extras.
 */
package com.tds.chengyuguess.sound;

import android.content.Context;
import android.content.Intent;

public class SoundPlayer {

	private Context mContext;
	private Intent mIntent;

	public SoundPlayer(Context ctx) {
		this.mContext = ctx;
		this.mIntent = new Intent(this.mContext, MediaPlayerService.class);
	}

	public void play(int id) {
		this.mIntent.putExtra("id", id);
		this.mIntent.putExtra("operation", OPERATION.PLAY.toString());
		this.mContext.startService(this.mIntent);
	}

	public void stop() {
		// Keeps the id left by the last play; with none, the service reads 0 and ignores the stop.
		this.mIntent.putExtra("operation", OPERATION.STOP.toString());
		this.mContext.startService(this.mIntent);
	}
	
	public void destroy(){
		this.mContext.stopService(this.mIntent);
		this.mIntent=null;
		this.mContext=null;
	}

}
