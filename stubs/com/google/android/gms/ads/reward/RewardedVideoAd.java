package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * STAND-IN for the Google Mobile Ads SDK: a load answers through the listener; a shown video opens,
 * plays and closes through it. With no ad server there is no reward to hand out.
 */
public class RewardedVideoAd {
	
	private RewardedVideoAdListener _listener = null;
	private boolean _loaded = false;
	
	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		_listener = listener;
	}
	
	public void loadAd(String adUnitId, AdRequest adRequest) {
		_loaded = true;
		if (_listener != null) _listener.onRewardedVideoAdLoaded();
	}
	
	public void show() {
		if (!_loaded || _listener == null) return;
		_loaded = false;
		_listener.onRewardedVideoAdOpened();
		_listener.onRewardedVideoStarted();
		_listener.onRewardedVideoCompleted();
		_listener.onRewardedVideoAdClosed();
	}
	
	public void resume(Context context) {}
	
	public void pause(Context context) {}
	
	public void destroy(Context context) {
		_listener = null;
	}
}
