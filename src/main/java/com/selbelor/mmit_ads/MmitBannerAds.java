/*
 * Builds a banner AdView for the given activity, centres it horizontally at the top or bottom edge
 * of the given RelativeLayout and requests an ad for it; nothing is kept between calls, so each
 * call adds one more banner to the layout.
 */
package com.selbelor.mmit_ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Static helper that puts a banner ad at the top or the bottom of a RelativeLayout.
 */
public class MmitBannerAds 
{
	public enum EPosition
	{
		ETop,
		EBottom
	}

	public static void MmitBannerApiInitialize(RelativeLayout aLayout, Activity aActivity, EPosition aPosition)
	{
		AdView adView = new AdView(aActivity);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000"); // live

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Any value other than ETop, null included, takes the else branch and puts the banner at
		// the bottom.
		if(aPosition == EPosition.ETop)
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		else
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		aLayout.addView(adView, params);

		adView.loadAd(new AdRequest.Builder().build());
	}
}
