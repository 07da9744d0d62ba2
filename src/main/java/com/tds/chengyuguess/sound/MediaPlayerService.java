/*
 * Plays sound resources in a background service driven by start intents that carry an "operation"
 * name and an "id". Each intent is handled in onStartCommand, which keeps a single MediaPlayer in
 * mp; lastPlayId names the resource that PLAY last built it for, and the service releases the
 * player on destroy.
 */
package com.tds.chengyuguess.sound;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

public class MediaPlayerService extends Service implements MediaPlayer.OnErrorListener,
		MediaPlayer.OnCompletionListener {

	private MediaPlayer mp = null;
	private int lastPlayId = -1;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		this.initMediaPlayer(intent);

		return super.onStartCommand(intent, flags, startId);
	}

	private void initMediaPlayer(Intent intent) {
		// An intent with no operation is ignored, and an unknown name makes valueOf throw.
		if (intent != null&& intent.getStringExtra("operation") != null) {
			OPERATION operation = OPERATION.valueOf(intent.getStringExtra("operation"));
			int id = intent.getIntExtra("id", 0);
			// A missing id reads as 0 and skips all handling.
			if (id > 0) {
				// With no player yet, the id is built and started whatever the operation.
				if (mp == null) {
					mp = MediaPlayer.create(MediaPlayerService.this, id);
					mp.start();
				} else {
					switch (operation) {
					case PLAY:
						// Repeating the current sound restarts it from the beginning if it is
						// playing, and otherwise resumes it.
						if (lastPlayId == id) {
							if (mp.isPlaying()) {
								mp.seekTo(0);
							} else {
								mp.start();
							}
						} else {
							releaseMediaPlayer();
							mp = MediaPlayer.create(MediaPlayerService.this,
									id);
							mp.start();
							lastPlayId = id;
						}
						break;
					case STOP:
						mp.stop();
						// A stopped player can't start again, so the next PLAY builds a new one.
						lastPlayId = -1;
						break;
					case PAUSE:
						mp.pause();
						break;
					case RELEASE:
						releaseMediaPlayer();
						lastPlayId = -1;
						break;
					case REESET:
						mp.reset();
						lastPlayId = -1;
						break;
					default:
						break;
					}
				}
			}
		}
	}

	private void releaseMediaPlayer() {
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.stop();
			}
			mp.release();
			mp = null;
		}
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
		}
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
	}

	@Override
	public void onDestroy() {
		this.releaseMediaPlayer();
		super.onDestroy();
	}

}
