package com.selbelor.talkingtiger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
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
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashAppTest {

	/** The app's start: it also saves the menu as the person sees it, in target/screens/menu.png. */
	@Test
	public void launcherShowsSplashAndATouchOpensTheMenu() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		SplashApp splash = AppRun.open(launch);
		long now = SystemClock.uptimeMillis();
		splash.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));

		assertEquals("1", GameActivity.readDataFromFile("AppCounter.txt", splash));
		final MainMenuActivity menu = AppRun.openNext(splash);
		AppRun.until(() -> AppRun.field(menu.mMainMenu, "mButtonStory") != null);

		Bitmap screen = Bitmap.createBitmap(menu.screenWidth, menu.screenHeight, Bitmap.Config.ARGB_8888);
		menu.getWindow().getDecorView().draw(new Canvas(screen));
		new File("target/screens").mkdirs();
		screen.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screens/menu.png"));
		assertEquals(0xFFFFD54F, screen.getPixel(70, 370));
		assertEquals(Color.GRAY, screen.getPixel(250, 10));
	}
}
