package com.google.android.gms.ads.reward;

/**
 * STAND-IN for the Google Mobile Ads SDK: the reward of a watched video.
 */
public interface RewardItem {
	public String getType();
	public int getAmount();
}
