// Stand-in for the Google Mobile Ads SDK's banner view, which no registry here serves.
// It contacts no server and shows no ad: it is an empty view that takes the calls MainActivity makes.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	/**
	 * Checks nothing here; the SDK's loadAd throws IllegalStateException when the size or unit ID
	 * is unset.
	 */
	public void loadAd(AdRequest request) {
	}
}
