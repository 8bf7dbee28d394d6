package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * STAND-IN for the Google Mobile Ads SDK: a banner that shows a plain solid box with the word "Ad"
 * at its size once an ad is loaded. A load answers through the listener; loads, pauses and resumes
 * are logged under the tag "Ads".
 */
public class AdView extends FrameLayout {
	
	private final TextView _box;
	private AdSize _adSize = null;
	private AdListener _adListener = null;
	
	public AdView(Context context) {
		super(context);
		_box = new TextView(context);
		_box.setText("Ad");
		_box.setGravity(Gravity.CENTER);
		_box.setTextColor(Color.BLACK);
		_box.setBackgroundColor(Color.rgb(255, 200, 0));
		_box.setVisibility(GONE);
		addView(_box);
	}
	
	public void setAdSize(AdSize adSize) {
		_adSize = adSize;
		_box.setLayoutParams(new LayoutParams(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext())));
	}
	
	public AdSize getAdSize() {
		return _adSize;
	}
	
	public void setAdUnitId(String adUnitId) {}
	
	public void setAdListener(AdListener adListener) {
		_adListener = adListener;
	}
	
	public void loadAd(AdRequest adRequest) {
		_box.setVisibility(VISIBLE);
		Log.i("Ads", "banner loaded");
		if (_adListener != null) _adListener.onAdLoaded();
	}
	
	public void resume() {
		Log.i("Ads", "banner resumed");
	}
	
	public void pause() {
		Log.i("Ads", "banner paused");
	}
	
	public void destroy() {
		removeAllViews();
	}
}
