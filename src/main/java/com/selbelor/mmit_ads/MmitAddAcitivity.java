package com.selbelor.mmit_ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shows one interstitial, then opens the activity set by SetNextActivity and finishes.
 */
public class MmitAddAcitivity extends Activity implements MmitWallAds.IMMITAdsListner
{
	private static Class mNextActivity = null;
	public static MmitAddAcitivity mMmitActivity = null;

	public static void SetNextActivity(Class aNextActivity)
	{
		mNextActivity = aNextActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mMmitActivity = this;
		MmitWallAds.ShowOrFetchAdvertisement(this, this);
	}

	public void nextActivity()
	{
		startActivity(new Intent(this, mNextActivity));
		finish();
	}

	// The second call finds the ad loaded and shows it.
	public void onAdLoaded()
	{
		MmitWallAds.ShowOrFetchAdvertisement(this, this);
	}

	public void onAdFailed()
	{
		nextActivity();
	}

	public void onAdOpened()
	{
	}

	public void onAdFailedToLoad()
	{
		nextActivity();
	}

	public void onAdClosed()
	{
		nextActivity();
	}
}
