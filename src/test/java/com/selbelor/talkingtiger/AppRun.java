package com.selbelor.talkingtiger;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixvator.pockettiger.view.GameActivity;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: starts activities as the app starts them and runs the main looper. */
public class AppRun {

	/** Creates, shows and focuses the activity that the intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws Exception {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
	}

	/** Opens the activity that the given one started last. */
	public static <T extends Activity> T openNext(Activity from) throws Exception {
		return open(shadowOf(from).getNextStartedActivity());
	}

	/** Starts the app from its launcher and touches the splash screen, as a person does. */
	public static SplashApp launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		SplashApp splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		long now = SystemClock.uptimeMillis();
		splash.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		return splash;
	}

	/** The main menu that the splash screen opens, once its buttons are loaded. */
	public static MainMenuActivity menu() throws Exception {
		final MainMenuActivity menu = openNext(launch());
		until(() -> field(menu.mMainMenu, "mButtonStory") != null);
		return menu;
	}

	/** The game that the menu's Play opens. */
	public static GameActivity game() throws Exception {
		final MainMenuActivity menu = menu();
		tap(menu.mMainMenu, 420, 395);
		until(() -> menu.isFinishing());
		return openNext(menu);
	}

	/** Runs the main looper until the condition holds; the app's worker threads post to it. */
	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The value of a field that the app keeps to itself. */
	public static Object field(Object owner, String name) throws Exception {
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** A press and release at (x, y). */
	public static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}
}
