package com.google.android.gms.ads;

/**
 * STAND-IN for the Google Mobile Ads SDK (served only as AARs that need Google's servers): the
 * callbacks an ad answers through.
 */
public abstract class AdListener {
	public void onAdClicked() {}
	public void onAdClosed() {}
	public void onAdFailedToLoad(int errorCode) {}
	public void onAdLeftApplication() {}
	public void onAdLoaded() {}
	public void onAdOpened() {}
}
