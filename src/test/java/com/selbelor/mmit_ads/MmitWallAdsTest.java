/*
 * Robolectric test of the full-screen ad flow: from the menu it starts the ad screen with About as
 * the next screen, waits until that screen has shown its interstitial, finished and started About,
 * then checks that the interstitial fetched on that close is shown at once to a new listener,
 * which hears opened and closed but no loaded event.
 */
package com.selbelor.mmit_ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.selbelor.talkingtiger.AboutActivity;
import com.selbelor.talkingtiger.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MmitWallAdsTest {

	@Test
	public void fullScreenAdsShowAnInterstitialThenOpenTheNextScreen() throws Exception {
		Activity menu = AppRun.menu();
		MmitWallAds.StartFullScreenAds(menu, AboutActivity.class);
		final MmitAddAcitivity ad = AppRun.openNext(menu);
		AppRun.until(() -> ad.isFinishing());
		assertEquals(AboutActivity.class.getName(),
				shadowOf(ad).getNextStartedActivity().getComponent().getClassName());

		// The ad fetched on that close reports to the next caller that shows it.
		shadowOf(Looper.getMainLooper()).idle();
		final StringBuilder events = new StringBuilder();
		MmitWallAds.ShowOrFetchAdvertisement(menu, new MmitWallAds.IMMITAdsListner() {
			public void onAdLoaded() { events.append("loaded "); }
			public void onAdFailed() { events.append("failed "); }
			public void onAdOpened() { events.append("opened "); }
			public void onAdFailedToLoad() { events.append("failed "); }
			public void onAdClosed() { events.append("closed "); }
		});
		assertEquals("opened closed ", events.toString());
	}
}
