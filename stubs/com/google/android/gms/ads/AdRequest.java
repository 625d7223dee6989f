// Stand-in for the Google Mobile Ads SDK's ad request, which no registry here serves.
// It carries nothing: the stand-in ads contact no server.
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	/**
	 * No setters such as addTestDevice here, unlike the SDK's builder.
	 */
	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
