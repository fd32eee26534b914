/*
 * Robolectric test that draws a LevelButton with a plain white 120x70 image onto an 800x480
 * bitmap, finds where its two-digit label lands by scanning for dark pixels, then presses and
 * releases inside it and expects the click callback to receive the button's id.
 */
package com.ixvator.pockettiger.Button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelButtonTest {

	/**
	 * True when any pixel in the half-open box from (left, top) to (right, bottom) has a red
	 * channel under 64; the button image and the empty screen give no such pixel, so only the
	 * drawn label can pass.
	 */
	private static boolean hasDark(Bitmap screen, int left, int top, int right, int bottom) {
		for (int x = left; x < right; x++)
			for (int y = top; y < bottom; y++)
				if (Color.red(screen.getPixel(x, y)) < 64)
					return true;
		return false;
	}

	@Test
	public void drawsItsDigitsCentredAndAReleaseInsideReportsItsId() throws Exception {
		Bitmap plain = Bitmap.createBitmap(120, 70, Bitmap.Config.ARGB_8888);
		plain.eraseColor(Color.WHITE);
		final int[] clicked = { 0 };
		LevelButton button = new LevelButton(plain, plain, 800, 480, 0, 0, id -> clicked[0] = id, 7, "12",
				RuntimeEnvironment.getApplication());
		button.SetPosition(100f, 50f);
		Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		button.Ondraw(new Canvas(screen));
		// Two 30x40 digits centred on the 120x70 button at (100, 50): from (130, 65) to (190, 105).
		assertTrue(hasDark(screen, 130, 65, 160, 105));
		assertTrue(hasDark(screen, 160, 65, 190, 105));
		// The strip from the button's left edge to where the first digit starts must stay free of
		// ink, so a label drawn at the corner instead of the centre fails here.
		assertTrue(!hasDark(screen, 100, 50, 130, 120));

		long now = SystemClock.uptimeMillis();
		button.Pressed(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 80, 0));
		button.Pressed(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 150, 80, 0));
		// The press at (150, 80) lies inside the button's box from (100, 50) to (220, 120), so the
		// down and the up together fire the listener with the id 7 given to the constructor.
		assertEquals(7, clicked[0]);
	}
}
