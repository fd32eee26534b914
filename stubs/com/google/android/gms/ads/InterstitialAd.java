// Stand-in for the Google Mobile Ads SDK, which no registry here serves. No network: a load
// succeeds on the main looper's next turn, unless a test has asked for loads with no fill, and
// show() opens and at once closes the ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private AdListener mListener;
	private boolean mLoaded = false;
	/** Loads that fail with no fill before loads succeed again; only a test's own call sets it. */
	public static int sNoFillLoads = 0;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (sNoFillLoads > 0) {
					sNoFillLoads--;
					if (mListener != null) {
						mListener.onAdFailedToLoad(3);
					}
					return;
				}
				mLoaded = true;
				if (mListener != null) {
					mListener.onAdLoaded();
				}
			}
		});
	}

	public void show() {
		mLoaded = false;
		if (mListener != null) {
			mListener.onAdOpened();
			mListener.onAdClosed();
		}
	}
}
