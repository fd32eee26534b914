package com.selbelor.mmit_ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Static helper for interstitials. The display mode and the loaded ad are shared process-wide.
 */
public class MmitWallAdsV2 {

	public final static int ADS_TYPE_BLOCK = 0x0001;
	public final static int ADS_TYPE_TEST_ADS = 0x0002;
	public final static int ADS_TYPE_RELEASE_FOR_PUBLISH = 0x0003;

	private static AdRequest mAdRequestFS = new AdRequest.Builder().build();
	public static InterstitialAd mInterstitial = null;
	public static boolean mIsLoadAdsAgain = false;
	public static int mAdsDisplayMode = ADS_TYPE_RELEASE_FOR_PUBLISH;
	public static boolean IsLoadFirstTime = false;

	/**
	 * Each call replaces the shared interstitial, and any ad already loaded is dropped. A load that
	 * fails makes the next ShowLargeScreeAds request again.
	 */
	private static void RequestAds(final Activity aContext)
	{
		mInterstitial = new InterstitialAd(aContext);

		if (mAdsDisplayMode == ADS_TYPE_TEST_ADS)
		{
			mInterstitial.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
		}
		else
		{
			mInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000"); // live
		}

		mInterstitial.loadAd(mAdRequestFS);
		mInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				mIsLoadAdsAgain = true;
			}
		});
	}
	
	/**
	 *	Dynamically enable or disable ads. 
	 *	@param aType type of ads ADS_TYPE_BLOCK or ADS_TYPE_RELEASE_FOR_PUBLISH or ADS_TYPE_TEST_ADS
	 *	@param aContext - activity pointer
	 */
	public static void SetAdvertisementProperty(int aType, final Activity aContext) 
	{
		// The mode is always updated. The first request is made only once per process, whatever
		// the mode is, even ADS_TYPE_BLOCK.
		mAdsDisplayMode = aType;
		if (!IsLoadFirstTime)
		{
			IsLoadFirstTime = true;
			RequestAds(aContext);
		}
	}

	/**
	 *	Show and fetch large screen ads from Google network. 
	 *	@param aContext - activity pointer
	 */
	public static void ShowLargeScreeAds(final Activity aContext)
	{

		if (mAdsDisplayMode == ADS_TYPE_BLOCK)
			return;

		// Any exception is swallowed, so a failure here never reaches the caller.
		try
		{
			// A fresh request is never loaded yet, so a call that triggers one shows nothing.
			if (mInterstitial == null || mIsLoadAdsAgain)
			{
				mIsLoadAdsAgain = false;
				RequestAds(aContext);
			}

			if (mInterstitial.isLoaded())
			{

				mInterstitial.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {

					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						mIsLoadAdsAgain = true;
					}

					@Override
					public void onAdOpened() {

					}

					@Override
					public void onAdClosed() {
						// Prefetching on close lets the next call show an ad right away.
						RequestAds(aContext);
					}
				});

				mInterstitial.show();
			}
		}
		catch (Exception e)
		{

		}
	}
  
}
