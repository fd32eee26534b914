package com.selbelor.mmit_ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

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
	}
}
