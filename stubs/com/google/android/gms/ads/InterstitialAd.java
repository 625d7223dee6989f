// Stand-in for the Google Mobile Ads SDK's interstitial, which no registry here serves.
// It contacts no server and shows no ad. loadAd reports onAdLoaded to the listener on the main
// thread, after which isLoaded is true; show() displays nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;

public class InterstitialAd {

	private final Handler mainThread;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		mainThread = new Handler(context.getMainLooper());
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Never fails or needs a unit ID here, unlike the SDK's loadAd, which throws
	 * IllegalStateException when none was set.
	 */
	public void loadAd(AdRequest request) {
		mainThread.post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
	}
}
