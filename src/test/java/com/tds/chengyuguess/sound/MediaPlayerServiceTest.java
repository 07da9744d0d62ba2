/*
 * Tests MediaPlayerService by handing it start intents directly, either the one SoundPlayer
 * actually sent or one built with operation and id extras, and then watching the MediaPlayer
 * shadows it creates. A create listener collects every player, so players.size() counts creations
 * and last() is the newest. The cases cover the click sound from a real key press, reusing one
 * player for the same sound and replacing it for another, stop and destroy, requests missing an
 * extra, and playing again after stop, reset or release.
 */
package com.tds.chengyuguess.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.tds.chengyuguess.LevelActivity;
import com.tds.chengyuguess.PlayActivity;
import com.tds.chengyuguess.PlayActivityTest;
import com.tds.chengyuguess.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerServiceTest {

	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
	private Application app;
	private MediaPlayerService service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The facts a device would read from each sound: 100 ms long, ready at once.
		for (int id : new int[] { R.raw.click, R.raw.right, R.raw.wrong }) {
			// The URI has to match the data source the service sets; Robolectric's MediaPlayer
			// shadow cannot prepare a source that has no media info registered.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
					+ app.getPackageName() + "/" + id), new ShadowMediaPlayer.MediaInfo(100, 0));
		}
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(shadow);
			}
		});
		// setupService runs onCreate. Robolectric only records startService calls without
		// delivering them, so each request is passed to onStartCommand by hand.
		service = Robolectric.setupService(MediaPlayerService.class);
	}

	/** Hands the service the request that SoundPlayer sent last. */
	private void deliver() {
		// getNextStartedService takes the next recorded request off the queue, so each SoundPlayer
		// call is paired with one deliver().
		service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
	}

	private void deliver(String operation, int id) {
		service.onStartCommand(new Intent(app, MediaPlayerService.class)
				.putExtra("operation", operation).putExtra("id", id), 0, 1);
	}

	private ShadowMediaPlayer last() {
		return players.get(players.size() - 1);
	}

	@Test
	public void aKeyPressInPlayPlaysTheClickSound() {
		Intent intent = new Intent(app, PlayActivity.class)
				.putExtra("from", LevelActivity.class.getName()).putExtra("big_level", 1);
		PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		PlayActivityTest.type(play, "Q");
		// Play only records the start request; it reaches the service when it is delivered below.
		assertEquals(R.raw.click, PlayActivityTest.lastSound(play));

		deliver();
		// One key press creates one player, with the click resource, and starts it.
		assertEquals(1, players.size());
		assertEquals(R.raw.click, last().getSourceResId());
		assertTrue(last().isReallyPlaying());
	}

	@Test
	public void playRewindsOrResumesTheSameSoundAndReplacesAnother() {
		SoundPlayer sounds = new SoundPlayer(app);
		sounds.play(R.raw.right);
		deliver();
		// Two back-to-back requests before the looper runs: the first player ends released (END)
		// and a second one is started.
		sounds.play(R.raw.right);
		deliver();
		ShadowMediaPlayer first = players.get(0);
		ShadowMediaPlayer right = last();
		assertEquals(State.END, first.getState());
		assertEquals(State.STARTED, right.getState());

		// 40 ms into the 100 ms sound, a repeated request reuses the same player and seeks it back
		// to position 0 instead of creating a new one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
		sounds.play(R.raw.right);
		deliver();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(right, last());
		assertEquals(0, right.getCurrentPositionRaw());

		// A paused player is resumed, not recreated, when the same sound is requested again.
		deliver(OPERATION.PAUSE.toString(), R.raw.right);
		assertEquals(State.PAUSED, right.getState());
		sounds.play(R.raw.right);
		deliver();
		assertEquals(State.STARTED, right.getState());

		// A different sound releases the current player and plays the new one.
		sounds.play(R.raw.wrong);
		deliver();
		assertEquals(State.END, right.getState());
		assertEquals(R.raw.wrong, last().getSourceResId());
		assertTrue(last().isReallyPlaying());
	}

	@Test
	public void stopStopsAndRequestsWithoutOperationOrIdAreIgnored() {
		SoundPlayer sounds = new SoundPlayer(app);
		sounds.play(R.raw.click);
		deliver();
		ShadowMediaPlayer click = last();

		// A request with no operation, then a STOP with id 0: neither may create a player or
		// disturb the playing click.
		service.onStartCommand(new Intent(app, MediaPlayerService.class).putExtra("id",
				R.raw.wrong), 0, 1);
		deliver(OPERATION.STOP.toString(), 0);
		assertEquals(1, players.size());
		assertEquals(State.STARTED, click.getState());

		// SoundPlayer.stop leaves the player STOPPED but not released; onDestroy then moves it to
		// END.
		sounds.stop();
		deliver();
		assertEquals(State.STOPPED, click.getState());

		service.onDestroy();
		assertEquals(State.END, click.getState());
	}

	@Test
	public void theSameSoundPlaysAgainAfterStopResetOrRelease() {
		deliver(OPERATION.PLAY.toString(), R.raw.click);
		// The OPERATION constants are used as they stand, REESET included, and reach the service
		// through toString.
		for (OPERATION operation : new OPERATION[] { OPERATION.STOP, OPERATION.REESET,
				OPERATION.RELEASE }) {
			deliver(OPERATION.PLAY.toString(), R.raw.right);
			// Like a device, a call in the wrong state throws.
			last().setInvalidStateBehavior(InvalidStateBehavior.ASSERT);
			// With ASSERT set, any call in the wrong state during this operation or the following
			// PLAY fails the test, so each path must leave a state from which playing again is
			// valid.
			deliver(operation.toString(), R.raw.right);
			deliver(OPERATION.PLAY.toString(), R.raw.right);
			assertTrue(operation.toString(), last().isReallyPlaying());
		}
		service.onDestroy();
		assertEquals(State.END, last().getState());
	}

	@Test
	public void destroyStopsTheService() {
		// destroy asks the platform to stop the service rather than calling the service itself.
		new SoundPlayer(app).destroy();
		assertEquals(MediaPlayerService.class.getName(), shadowOf(app).getNextStoppedService()
				.getComponent().getClassName());
	}
}
