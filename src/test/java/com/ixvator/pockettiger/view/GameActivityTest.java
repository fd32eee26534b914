/*
 * Robolectric tests that drive the game screen reached through the splash and the menu: they tap
 * fixed button centres, call update() to step frames, and assert on fields of the GameView and of
 * the activity's amplitude recorder handler. A MediaRecorder shadow lets each test set the
 * loudness that the microphone reports, and sleeps or AppRun.until give the recorder's worker time
 * to poll it. Shared static state is reset before each test, the test waits for loading to finish,
 * and the activity is paused and destroyed afterwards so the microphone work stops.
 */
package com.ixvator.pockettiger.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;

import com.google.android.gms.ads.InterstitialAd;
import com.selbelor.mmit_ads.MmitWallAdsV2;
import com.selbelor.talkingtiger.AppRun;
import com.selbelor.talkingtiger.MainMenuActivity;
import com.selbelor.talkingtiger.R;
import com.selbelor.talkingtiger.SplashApp;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameActivityTest.Microphone.class)
public class GameActivityTest {

	/**
	 * The microphone is a device: this shadow gives the loudness that the test sets, as the peak
	 * since the last call, so a call that follows another at once hears nothing new.
	 */
	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		/**
		 * Written by the test thread and read wherever getMaxAmplitude runs; volatile makes each
		 * new value visible there without further locking.
		 */
		static volatile int amplitude = 0;
		private long mLastCall;

		@Implementation
		protected int getMaxAmplitude() {
			long now = System.nanoTime();
			// 500000 ns is half a millisecond: calls at t and t + 0.2 ms give the set loudness,
			// then 0, so a reading is only repeated after some time has passed.
			boolean heard = now - mLastCall > 500000;
			mLastCall = now;
			return heard ? amplitude : 0;
		}
	}

	// Centres of the six game buttons on the 800x480 screen: Jump, Lick, Message, Roar, Walk roar, Walk.
	private static final int[][] BUTTON = { { 737, 47 }, { 737, 124 }, { 737, 201 }, { 737, 278 }, { 737, 355 }, { 79, 126 } };

	private GameActivity game;
	private GameView view;

	@Before
	public void openGame() throws Exception {
		// These are static, so without resetting them one test's loudness, first-load flag or
		// no-fill count would carry into the next.
		Microphone.amplitude = 0;
		// Every media source reports a duration of 300 ms with no preparation delay, so the action
		// sounds can be prepared and played in the shadow media player.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		MmitWallAdsV2.IsLoadFirstTime = false;
		InterstitialAd.sNoFillLoads = 0;
		game = AppRun.game();
		view = SplashApp.mGameView;
		// The game's progress bar is polled until getProgress() turns false; tests then start from
		// a loaded scene.
		AppRun.until(() -> !view.mProgressbar.getProgress());
	}

	@After
	public void closeGame() {
		game.onPause();
		game.onDestroy();
	}

	private Bitmap screen() {
		Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		game.draw(new Canvas(screen));
		return screen;
	}

	private void press(int button) {
		AppRun.tap(game.surface, BUTTON[button][0], BUTTON[button][1]);
	}

	private AmplitudeRecorderHandler handler() throws Exception {
		// The handler is a private field of GameActivity, so it is read by reflection.
		return (AmplitudeRecorderHandler) AppRun.field(game, "mAmplitudeHandler");
	}

	@Test
	public void theTigerStandsWithItsButtonsAndTheListenIcon() throws Exception {
		int[] frames = new int[5];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = view.mImageCount;
			game.update();
		}
		assertEquals("stand", view.mCurrentPath);
		// Each frame is recorded before its update, so the standing animation runs frames 1 to 4
		// and wraps back to 1 on the fifth step.
		assertEquals("[1, 2, 3, 4, 1]", java.util.Arrays.toString(frames));
		Bitmap screen = screen();
		new File("target/screens").mkdirs();
		screen.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screens/game.png"));
		// The first two samples fall in the button areas on the right and left sides; the third is
		// a spot near the top-left corner in a different colour.
		assertEquals(0xFFFFA726, screen.getPixel(690, 22));
		assertEquals(0xFFFFA726, screen.getPixel(30, 100));
		assertEquals(0xFF43A047, screen.getPixel(45, 15));
	}

	@Test
	public void eachActionRunsItsFramesAndSoundThenStands() throws Exception {
		String[] paths = { "jump", "lick", "msg", "roar", "walkroar" };
		int[] sounds = { R.raw.jump, R.raw.lick, R.raw.msg, R.raw.roar, R.raw.walkroar };
		int[] lastFrames = { 25, 21, 28, 16, 22 };
		for (int i = 0; i < paths.length; i++) {
			press(i);
			assertEquals(paths[i], view.mCurrentPath);
			// Only the Message action (index 2) sets a non-empty save rectangle while it runs.
			assertEquals(i == 2, !view.mRectSaveTiger.isEmpty());
			int last = 0;
			// The 200-step bound makes an action that never returns to standing fail on the
			// assertion below instead of looping forever.
			for (int n = 0; n < 200 && view.mCurrentState != view.STATE_STANDING; n++) {
				// The maximum is taken before each update, so last ends as the highest frame shown
				// during the action, e.g. 25 for jump.
				last = Math.max(last, view.mImageCount);
				game.update();
				assertNotNull(view.mImageTiger);
			}
			assertEquals(view.STATE_STANDING, view.mCurrentState);
			assertEquals(lastFrames[i], last);
			assertEquals(sounds[i], shadowOf(view.mMediaPlayer).getSourceResId());
			// Every action clears the save rectangle by the time the tiger stands again.
			assertTrue(view.mRectSaveTiger.isEmpty());
		}
		// Jump, Roar (twice) and Walk roar count.
		assertEquals(4, view.mActionCounter);
	}

	@Test
	public void walkScrollsTheSceneHidesTheButtonsAndBackStands() throws Exception {
		press(5);
		assertEquals("walk", view.mCurrentPath);
		for (int n = 0; n < 25; n++) {
			game.update();
			assertNotNull(view.mImageTiger);
		}
		assertEquals(6, view.mImageCount);
		// After 25 updates the first background copy sits 250 px to the left, and the next line
		// checks that the second copy stays joined to its right edge.
		assertEquals(-250, view.mRectBackground1.left);
		assertEquals(view.mRectBackground1.right, view.mRectBackground2.left);
		assertEquals(R.raw.walk, shadowOf(view.mMediaPlayer).getSourceResId());
		// While walking, the orange of the right-hand buttons is no longer drawn at their spot.
		assertNotEquals(0xFFFFA726, screen().getPixel(690, 22));
		press(0);
		// A tap on Jump during the walk leaves the walk state unchanged.
		assertEquals(view.STATE_WALK, view.mCurrentState);
		// The first copy, gone off the left, comes back on the right.
		for (int n = 0; n < 55; n++) {
			game.update();
		}
		assertEquals(792, view.mRectBackground1.left);

		// Back during the walk only returns the tiger to standing; the activity stays open, unlike
		// Back while standing in the next test.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(view.STATE_STANDING, view.mCurrentState);
		assertFalse(game.isFinishing());
	}

	@Test
	public void backStopsListeningAndOpensTheMenu() throws Exception {
		AmplitudeRecorderHandler handler = handler();
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(game.isFinishing());
		// Leaving with Back also stops the recorder handler listening to the microphone.
		assertFalse(handler.mIsListening);
		assertEquals(MainMenuActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fiveActionsBringAnInterstitial() throws Exception {
		final InterstitialAd loaded = MmitWallAdsV2.mInterstitial;
		assertTrue(loaded.isLoaded());
		// One no-fill load is armed now: the ad already loaded is shown, and the load that follows
		// it will fail.
		InterstitialAd.sNoFillLoads = 1;
		for (int i = 0; i < 5; i++) {
			press(0);
		}
		// One ad task, however long the watcher runs before the main thread takes it.
		Thread.sleep(200);
		// Exactly one message waits on the main looper after 200 ms, so five actions queue one ad
		// task and not one per check of the counter.
		assertEquals(1, ((ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue())).internalGetSize());
		AppRun.until(() -> MmitWallAdsV2.mInterstitial != loaded);
		// Showing clears the old ad's loaded flag, a new InterstitialAd replaces it, and the
		// action counter starts again from 0.
		assertFalse(loaded.isLoaded());
		assertEquals(0, view.mActionCounter);

		// The ad fetched after that one gets no fill: the next five actions ask for another.
		final InterstitialAd unfilled = MmitWallAdsV2.mInterstitial;
		// The failed load has been consumed once the no-fill count is back to 0; five more actions
		// must then replace the unfilled ad again.
		AppRun.until(() -> InterstitialAd.sNoFillLoads == 0);
		for (int i = 0; i < 5; i++) {
			press(0);
		}
		AppRun.until(() -> MmitWallAdsV2.mInterstitial != unfilled);
		assertFalse(unfilled.isLoaded());
	}

	@Test
	public void aLoudSoundIsRecordedAndPlayedBackAtAHigherPitch() throws Exception {
		final AmplitudeRecorderHandler handler = handler();
		// A loudness of 3000 keeps the handler listening; the first value above it, 3001, starts
		// the recording and moves the tiger to the listen state.
		Microphone.amplitude = 3000;
		Thread.sleep(100);
		assertEquals(AmplitudeRecorderHandler.ERecordingState.EStateListen, handler.mMode);
		Microphone.amplitude = 3001;
		AppRun.until(() -> view.mCurrentState == view.STATE_LISTEN);
		int[] frames = new int[9];
		for (int i = 0; i < frames.length; i++) {
			game.update();
			frames[i] = view.mImageCount;
		}
		// The listen animation runs frames 2 to 8 and then holds on 8 instead of wrapping.
		assertEquals("[2, 3, 4, 5, 6, 7, 8, 8, 8]", java.util.Arrays.toString(frames));
		// Silence at 100 or under does not end the recording; a quiet voice does.
		Microphone.amplitude = 100;
		Thread.sleep(300);
		assertEquals(AmplitudeRecorderHandler.ERecordingState.EStateRecording, handler.mMode);
		Microphone.amplitude = 101;
		AppRun.until(() -> view.mCurrentState == view.STATE_SPEAK);

		String recording = handler.mAudiofileForRecord.getAbsolutePath();
		ShadowSoundPool pool = shadowOf((SoundPool) AppRun.field(handler, "mSoundPool"));
		// Reporting the recorded file as loaded lets the handler play it from the SoundPool, and
		// the first playback's rate must equal PITCH exactly.
		pool.notifyPathLoaded(recording, true);
		assertEquals(AmplitudeRecorderHandler.PITCH, pool.getPathPlaybacks(recording).get(0).rate, 0);
		AppRun.until(() -> view.mCurrentState == view.STATE_STANDING);
		assertEquals(AmplitudeRecorderHandler.ERecordingState.EStateListen, handler.mMode);

		// Leaving the game while the tiger speaks keeps the microphone off after the playback.
		Microphone.amplitude = 3001;
		AppRun.until(() -> view.mCurrentState == view.STATE_LISTEN);
		Microphone.amplitude = 101;
		AppRun.until(() -> view.mCurrentState == view.STATE_SPEAK);
		game.onPause();
		// The sleep runs 300 ms past the handler's own mTimeInMS delay, so whatever that delay
		// guards has passed before the checks.
		Thread.sleep((Integer) AppRun.field(handler, "mTimeInMS") + 300);
		assertEquals(AmplitudeRecorderHandler.ERecordingState.EStateIdle, handler.mMode);
		// After the pause the handler is idle and holds no MediaRecorder.
		assertEquals(null, handler.mRecorder);
	}

	@Test
	public void listeningPausesWhileTheTigerActs() throws Exception {
		final AmplitudeRecorderHandler handler = handler();
		press(0);
		AppRun.until(() -> handler.mMode == AmplitudeRecorderHandler.ERecordingState.EStateIdle);
		// The tiger is put back to standing directly instead of stepping frames, which is enough
		// to restart listening.
		view.ChangingToStandingState();
		AppRun.until(() -> handler.mMode == AmplitudeRecorderHandler.ERecordingState.EStateListen);

		// A pause keeps the microphone off until the screen has focus again.
		game.onPause();
		Thread.sleep(100);
		assertEquals(AmplitudeRecorderHandler.ERecordingState.EStateIdle, handler.mMode);
		game.onResume();
		game.onWindowFocusChanged(true);
		AppRun.until(() -> handler.mMode == AmplitudeRecorderHandler.ERecordingState.EStateListen);
	}
}
