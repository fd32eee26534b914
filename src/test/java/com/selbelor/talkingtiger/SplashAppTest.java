/*
 * Robolectric tests of the launch screen: a touch opens the menu and counts one launch in
 * AppCounter.txt, while a second touch on the same splash, or leaving a new splash with Back
 * before its timer fires, starts nothing more and leaves the count at one. The first test also
 * renders the whole menu window to a PNG under target/screens for viewing.
 */
package com.selbelor.talkingtiger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ixvator.pockettiger.view.GameActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashAppTest {

	/** The app's start; it saves the menu as a person sees it to target/screens/menu.png. */
	@Test
	public void launcherShowsSplashAndATouchOpensTheMenu() throws Exception {
		MainMenuActivity menu = AppRun.menu();
		assertEquals("1", GameActivity.readDataFromFile("AppCounter.txt", menu));

		// The decor view is drawn, so the banner band and the menu's layout appear together as on
		// a device.
		Bitmap screen = Bitmap.createBitmap(menu.screenWidth, menu.screenHeight, Bitmap.Config.ARGB_8888);
		menu.getWindow().getDecorView().draw(new Canvas(screen));
		new File("target/screens").mkdirs();
		screen.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screens/menu.png"));
		// A menu button, not the loading screen, and the banner band at the top.
		assertEquals(0xFFFFD54F, screen.getPixel(70, 370));
		// The grey at (250, 10) is the top banner's background colour.
		assertEquals(Color.GRAY, screen.getPixel(250, 10));
	}

	@Test
	public void aSecondTouchOrASplashLeftWithBackMovesOnNoFurther() throws Exception {
		SplashApp splash = AppRun.launch();
		long now = SystemClock.uptimeMillis();
		splash.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(splash).getNextStartedActivity();
		// The first read popped the touch's intent; a second null read shows the second touch
		// started nothing.
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertEquals("1", GameActivity.readDataFromFile("AppCounter.txt", splash));

		// Back before the third second: the timer opens nothing afterwards.
		Intent start = splash.getPackageManager().getLaunchIntentForPackage(splash.getPackageName());
		SplashApp left = AppRun.open(start);
		left.onBackPressed();
		// 3500 ms outlasts the splash's three-second timer with half a second to spare.
		Thread.sleep(3500);
		assertNull(shadowOf(left).getNextStartedActivity());
		// Still "1": the splash left with Back added no launch to the count.
		assertEquals("1", GameActivity.readDataFromFile("AppCounter.txt", left));
	}
}
