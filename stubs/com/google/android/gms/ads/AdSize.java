package com.google.android.gms.ads;

import android.content.Context;

/**
 * STAND-IN for the Google Mobile Ads SDK: a banner size in density-independent pixels.
 */
public class AdSize {
	
	public static final AdSize LARGE_BANNER = new AdSize(320, 100);
	
	private final int _width;
	private final int _height;
	
	public AdSize(int width, int height) {
		_width = width;
		_height = height;
	}
	
	public int getWidthInPixels(Context context) {
		return Math.round(_width * context.getResources().getDisplayMetrics().density);
	}
	
	public int getHeightInPixels(Context context) {
		return Math.round(_height * context.getResources().getDisplayMetrics().density);
	}
}
