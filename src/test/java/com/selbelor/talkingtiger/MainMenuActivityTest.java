/*
 * Robolectric tests of the main menu reached through the app's launch path, where taps at fixed
 * screen points stand for its buttons. Each test checks the intent the menu starts, whether it
 * finishes, and what it writes to files. Buttons that open another screen act through the menu's
 * timer, so press() runs the main looper until the menu finishes; link buttons start their intent
 * straight from the tap and leave the menu open, which the tests confirm with an extra update().
 */
package com.selbelor.talkingtiger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ixvator.pockettiger.view.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

	/** Taps a menu button and lets the menu's timer act on it until the menu finishes. */
	private static Intent press(final MainMenuActivity menu, float x, float y) throws Exception {
		AppRun.tap(menu.mMainMenu, x, y);
		AppRun.until(() -> menu.isFinishing());
		// Pops the oldest intent the menu started that has not yet been read; null if it started
		// none.
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void playStopsTheMenuAndOpensTheGame() throws Exception {
		MainMenuActivity menu = AppRun.menu();
		Intent next = press(menu, 420, 395);
		assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
		// Play also stops the menu's timer and marks the menu unloaded, so no further tick acts
		// after the game opens.
		assertNull(menu.mTimerHandler);
		assertTrue((Boolean) AppRun.field(menu.mMainMenu, "isUnload"));
	}

	@Test
	public void helpAndAboutOpenTheirScreensAndBackOpensAFreshMenu() throws Exception {
		float[] across = { 700, 560 };
		Class<?>[] screens = { HelpActivity.class, AboutActivity.class };
		for (int i = 0; i < screens.length; i++) {
			// A fresh menu is opened on each pass, because the previous one finished when its
			// button was pressed.
			Intent next = press(AppRun.menu(), across[i], 395);
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			Activity screen = AppRun.open(next);
			// Back from Help or About finishes that screen and starts a new menu activity.
			screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(screen.isFinishing());
			assertEquals(MainMenuActivity.class.getName(),
					shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void storeFacebookAndStoriesOpenTheirLinksAndTheMenuStays() throws Exception {
		MainMenuActivity menu = AppRun.menu();
		String[] links = { "market://search?q=pub:Example+Studio",
				"https://www.facebook.com/pages/Example-Studio/000000000000000",
				"http://www.stories.example/links/goto_story_app.aspx?platform=android" };
		float[][] at = { { 120, 395 }, { 280, 395 }, { 555, 125 } };
		for (int i = 0; i < links.length; i++) {
			AppRun.tap(menu.mMainMenu, at[i][0], at[i][1]);
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, next.getAction());
			assertEquals(links[i], next.getDataString());
		}
		// An update after the link taps must not finish the menu.
		menu.update();
		assertFalse(menu.isFinishing());
	}

	@Test
	public void rateUsOpensTheStorePageAndRemembersIt() throws Exception {
		MainMenuActivity menu = AppRun.menu();
		Intent next = press(menu, 80, 75);
		assertEquals("market://details?id=com.selbelor.talkingtiger", next.getDataString());
		// Rate Us stores "1" in RateUs.txt, read back through GameActivity's file helper.
		assertEquals("1", GameActivity.readDataFromFile("RateUs.txt", menu));
	}

	@Test
	public void withoutAStoreStoreAndRateUsSaySoAndTheMenuGoesOn() throws Exception {
		MainMenuActivity menu = AppRun.menu();
		// With checkActivities(true), starting an intent that no installed activity handles fails,
		// as on a device without an app store.
		shadowOf(menu.getApplication()).checkActivities(true);
		AppRun.tap(menu.mMainMenu, 120, 395);
		assertEquals("No app store installed.", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		AppRun.tap(menu.mMainMenu, 80, 75);
		assertEquals("No app store installed.", ShadowToast.getTextOfLatestToast());
		menu.update();
		assertFalse(menu.isFinishing());
		// When the store cannot be opened, RateUs.txt keeps "0", so the rating is not remembered.
		assertEquals("0", GameActivity.readDataFromFile("RateUs.txt", menu));
		// Ticks queued before the timer stopped are spent; the menu's own timer acts on About.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AboutActivity.class.getName(), press(menu, 560, 395).getComponent().getClassName());
	}

	@Test
	public void aPressReleasedOutsideAButtonDoesNothing() throws Exception {
		MainMenuActivity menu = AppRun.menu();
		long now = SystemClock.uptimeMillis();
		menu.mMainMenu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 420, 395, 0));
		// The press starts on Play at (420, 395) but is released at (420, 250), off that button.
		menu.mMainMenu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 420, 250, 0));
		menu.update();
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertFalse(menu.isFinishing());
	}
}
