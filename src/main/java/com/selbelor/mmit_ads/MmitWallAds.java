/*
 * Manages one shared interstitial ad through static state, with a two-value status. A call made
 * while the status is EAdsNotRequested creates and loads a new ad and marks it requested. A later
 * call shows that ad if it has finished loading. Failure, opening or closing resets the status, so
 * the next call fetches again. Closing also triggers an immediate refetch. StartFullScreenAds with
 * a class records the next activity and launches MmitAddAcitivity. The one-argument form goes
 * straight to ShowOrFetchAdvertisement.
 */
package com.selbelor.mmit_ads;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MmitWallAds 
{
	/**
	 * Static helper to fetch and show interstitial ads on request
	 */
	
	protected enum EADS_TYPE
	{
		EAdsNotAllowed,
		EAdsByGoogle,
		EAdsByMMIt
	}
	
	protected interface ISDKTypeAdListner
	{
		void adTypeCallback(EADS_TYPE anAdType);
	}
	
	private enum AdsStatus
	{
		EAdsNotRequested,
		EAdsRequested
	}
	
	private static final int EAdsNotAllowed 		= 0x0000;
	private static final int EAdsByGoogle			= 0x0001;
	private static final int EAdsByMMIt				= 0x0002;
	
	private static AdRequest       mAdRequestFS 	= new AdRequest.Builder().build();
	private static InterstitialAd  mInterstitial  	= null;
	
	/**
	 * Decides whether a call fetches a new ad (EAdsNotRequested) or tries to show the existing one
	 * (EAdsRequested).
	 */
	private static AdsStatus mCurrentStatus			= AdsStatus.EAdsNotRequested;
	protected static boolean mIsTestMode 			= false;
	private static boolean mIsCodeExecuted			= false;
	public static boolean mShowNextActivity		 	= false;
	
	public static void SetTestMode(boolean aIsEnable)
	{
		mIsTestMode = aIsEnable;
	}

	public static boolean GetTestMode()
	{
		return mIsTestMode;
	}

	protected static void ShowOrFetchAdvertisement(final Activity aContext)
	{
		if(mCurrentStatus == AdsStatus.EAdsNotRequested)
		{
			// The status is set before loading. Calls made while the ad is still loading then take
			// the else branch instead of creating a second ad.
			mCurrentStatus = AdsStatus.EAdsRequested;
			mInterstitial = new InterstitialAd(aContext);
			
			if(mIsTestMode)
				mInterstitial.setAdUnitId("ca-app-pub-3940256099942544/1033173712"); // test
			else
				mInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000"); // live
			
			mInterstitial.loadAd(mAdRequestFS);
			mInterstitial.setAdListener(new AdListener()
			{
	        	@Override
					public void onAdLoaded()
					{
					}
	        	@Override
	        	public void onAdFailedToLoad(int errorCode)
	        	{
	        		mCurrentStatus = AdsStatus.EAdsNotRequested;
	        	}
	        	@Override
	        	public void onAdOpened()
	        	{
	        		mCurrentStatus = AdsStatus.EAdsNotRequested;
	        	}
	            @Override
				public void onAdClosed()
				{
	            	mCurrentStatus = AdsStatus.EAdsNotRequested;
	            	// Advances the host activity before the refetch starts, so the next ad begins
	            	// loading after the navigation.
	            	MmitAddAcitivity.mMmitActivity.nextActivity();	
	            	
	            	ShowOrFetchAdvertisement(aContext);
	            }
	        });
		}
		else
		{
			if(mInterstitial.isLoaded())
			{
				// Resetting before show means the next call, including the one from onAdClosed,
				// builds and loads a new ad instead of reusing this one.
				mCurrentStatus = AdsStatus.EAdsNotRequested;
				mInterstitial.setAdListener(new AdListener()
				{
			            @Override
						public void onAdClosed()
						{
			            	super.onAdClosed();
			            	MmitAddAcitivity.mMmitActivity.nextActivity();	
			            	
			            	ShowOrFetchAdvertisement(aContext);
			            }

			        
			        @Override
					public void onAdOpened()
			        {
			            super.onAdOpened();
			        }

			        @Override
					public void onAdLoaded()
			        {
			            super.onAdLoaded();
			        }

			        @Override
					public void onAdFailedToLoad(int errorCode)
			        {
			            super.onAdFailedToLoad(errorCode);
			        }
			    });
				
				mInterstitial.show();
			}
		}
	}
	
	/**
	 * Same flow as above, but it reports load, failure, open and close to aListner. The refetch
	 * after closing goes through the one-argument overload, and the next call with a listener puts
	 * that listener on the refetched ad.
	 */
	protected static void ShowOrFetchAdvertisement(final Activity aActivity, final IMMITAdsListner aListner)
	{
		AdListener lListener = new AdListener() {

			@Override
			public void onAdLoaded() {
				aListner.onAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				mCurrentStatus = AdsStatus.EAdsNotRequested;
				aListner.onAdFailed();
			}

			@Override
			public void onAdOpened() {
				mCurrentStatus = AdsStatus.EAdsNotRequested;
				aListner.onAdOpened();
			}

			@Override
			public void onAdClosed() {
				mCurrentStatus = AdsStatus.EAdsNotRequested;
				// The refetch installs the one-argument overload's listener, so that ad's close
				// will also call MmitAddAcitivity.mMmitActivity.nextActivity(). The caller's
				// onAdClosed runs after the refetch has started.
				ShowOrFetchAdvertisement(aActivity);
				aListner.onAdClosed();
			}
		};
		// A fetch happens only when no request is outstanding. Otherwise the existing ad is
		// reused.
		if (mCurrentStatus == AdsStatus.EAdsNotRequested)
		{
			mInterstitial = new InterstitialAd(aActivity);

			if (mIsTestMode)
				mInterstitial
						.setAdUnitId("ca-app-pub-3940256099942544/1033173712"); // test
			else
				mInterstitial
						.setAdUnitId("ca-app-pub-0000000000000000/0000000000"); // live

			mInterstitial.loadAd(mAdRequestFS);
			mCurrentStatus = AdsStatus.EAdsRequested;
			mInterstitial.setAdListener(lListener);
		} 
		else
		{
			// An ad that an earlier call fetched, pending or loaded, reports to this caller now.
			if (mInterstitial != null)
				mInterstitial.setAdListener(lListener);
			if (mInterstitial != null && mInterstitial.isLoaded())
			{
				mInterstitial.show();
			}
		}
	}
	
	/**
	 * The class is stored on MmitAddAcitivity before that activity starts.
	 */
	public static void StartFullScreenAds(final Activity aCurrentActivity, final Class aNextActivity)
	{
		mIsCodeExecuted = true;
		MmitAddAcitivity.SetNextActivity(aNextActivity);
		Intent i = new Intent(aCurrentActivity, MmitAddAcitivity.class);
		aCurrentActivity.startActivity(i);
	}
	
	public static void StartFullScreenAds(final Activity aCurrentActivity)
	{
		ShowOrFetchAdvertisement(aCurrentActivity);
	}
	
	/**
	 * The adapter in the two-argument ShowOrFetchAdvertisement calls onAdLoaded, onAdFailed,
	 * onAdOpened and onAdClosed. It never calls onAdFailedToLoad.
	 */
	protected interface IMMITAdsListner
	{
		void onAdLoaded();

		void onAdFailed();

		void onAdOpened();

		void onAdFailedToLoad();

		void onAdClosed();
	}


}
