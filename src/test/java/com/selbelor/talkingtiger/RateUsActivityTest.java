/*
 * Robolectric tests of the rating prompt that the splash opens on the app's third launch, reached
 * by launching the app three times through the shared helper. They press its Like and Don't-like
 * buttons, draw it by reflection in both blink states, and check the intents it starts, the Rateus
 * value it stores, and that Back leads to the menu.
 */
package com.selbelor.talkingtiger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;

import com.ixvator.pockettiger.view.GameActivity;
import com.selbelor.pockettiger.Utilities.FileHandling;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RateUsActivityTest {

	/** Launches the app three times; the third launch opens the rate-us screen. */
	private static RateUsActivity thirdLaunch() throws Exception {
		AppRun.launch();
		AppRun.launch();
		// Only the third launch's started screen is opened; the first two launches just raise the
		// launch count.
		return AppRun.openNext(AppRun.launch());
	}

	@Test
	public void theThirdLaunchAsksForARatingAndLikeOpensTheRatingPage() throws Exception {
		RateUsActivity rateUs = thirdLaunch();
		rateUs.findViewById(R.id.buttonLike).performClick();
		assertEquals("market://details?id=com.selbelor.talkingtiger",
				shadowOf(rateUs).getNextStartedActivity().getDataString());
		// Answering stores "100" under Rateus; "0" is the value read when nothing is stored.
		assertEquals("100", FileHandling.Read("Rateus", "0", rateUs));

		// Answered: the sixth launch opens the menu.
		AppRun.launch();
		AppRun.launch();
		// With Rateus at "100", the sixth launch's splash starts the menu instead of the prompt.
		Intent next = shadowOf(AppRun.launch()).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void thePopupShowsTheStarsInTwoColours() throws Exception {
		RateUsActivity rateUs = thirdLaunch();
		Method draw = RateUsActivity.class.getDeclaredMethod("draw", Canvas.class);
		Field blink = RateUsActivity.class.getDeclaredField("isAnimation");
		draw.setAccessible(true);
		blink.setAccessible(true);
		int[] stars = new int[2];
		for (int i = 0; i < 2; i++) {
			Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
			// isAnimation is false on the first pass and true on the second; the pixel at (404,
			// 190) on a star must be yellow, then deep orange.
			blink.set(rateUs, i == 1);
			draw.invoke(rateUs, new Canvas(screen));
			stars[i] = screen.getPixel(404, 190);
		}
		assertEquals(0xFFFFD600, stars[0]);
		assertEquals(0xFFE65100, stars[1]);
	}

	@Test
	public void dontLikeOpensAnEmailChooserOrSaysThereIsNone() throws Exception {
		RateUsActivity rateUs = thirdLaunch();
		rateUs.findViewById(R.id.buttonDontLike).performClick();
		Intent chooser = shadowOf(rateUs).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real email intent as its EXTRA_INTENT extra.
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", email.getType());
		// Don't-like stores the same "100" as Like, so either answer stops the prompt.
		assertEquals("100", FileHandling.Read("Rateus", "0", rateUs));

		// Once no activity resolves, the second press must show the toast instead of starting the
		// chooser.
		shadowOf(rateUs.getApplication()).checkActivities(true);
		rateUs.findViewById(R.id.buttonDontLike).performClick();
		assertEquals("No email client installed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backOpensTheMenu() throws Exception {
		Activity rateUs = thirdLaunch();
		rateUs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(rateUs.isFinishing());
		assertEquals(MainMenuActivity.class.getName(),
				shadowOf(rateUs).getNextStartedActivity().getComponent().getClassName());
	}
}
