package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * STAND-IN for the Google Mobile Ads SDK: a load answers through the listener; a shown ad opens
 * and then closes through the listener, and must be loaded again. Loads and shows are logged under
 * the tag "Ads".
 */
public class InterstitialAd {
	
	private AdListener _adListener = null;
	private boolean _loaded = false;
	
	public InterstitialAd(Context context) {}
	
	public void setAdUnitId(String adUnitId) {}
	
	public void setAdListener(AdListener adListener) {
		_adListener = adListener;
	}
	
	public void loadAd(AdRequest adRequest) {
		_loaded = true;
		Log.i("Ads", "interstitial loaded");
		if (_adListener != null) _adListener.onAdLoaded();
	}
	
	public boolean isLoaded() {
		return _loaded;
	}
	
	public void show() {
		if (!_loaded) return;
		_loaded = false;
		Log.i("Ads", "interstitial shown");
		if (_adListener != null) {
			_adListener.onAdOpened();
			_adListener.onAdClosed();
		}
	}
}
