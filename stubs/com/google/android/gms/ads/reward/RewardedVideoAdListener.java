package com.google.android.gms.ads.reward;

/**
 * STAND-IN for the Google Mobile Ads SDK: the callbacks of a rewarded video ad.
 */
public interface RewardedVideoAdListener {
	public void onRewardedVideoAdOpened();
	public void onRewardedVideoStarted();
	public void onRewardedVideoAdClosed();
	public void onRewarded(RewardItem reward);
	public void onRewardedVideoAdLeftApplication();
	public void onRewardedVideoAdFailedToLoad(int errorCode);
	public void onRewardedVideoAdLoaded();
	public void onRewardedVideoCompleted();
}
