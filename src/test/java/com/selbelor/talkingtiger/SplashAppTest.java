package com.selbelor.talkingtiger;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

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

		Bitmap screen = Bitmap.createBitmap(menu.screenWidth, menu.screenHeight, Bitmap.Config.ARGB_8888);
		menu.getWindow().getDecorView().draw(new Canvas(screen));
		new File("target/screens").mkdirs();
		screen.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screens/menu.png"));
		// A menu button, not the loading screen, and the banner band at the top.
		assertEquals(0xFFFFD54F, screen.getPixel(70, 370));
		assertEquals(Color.GRAY, screen.getPixel(250, 10));
	}
}
