package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * STAND-IN for the Google Mobile Ads SDK: hands out the rewarded video ad.
 */
public class MobileAds {
	
	private static RewardedVideoAd _rewardedVideoAd = null;
	
	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		if (_rewardedVideoAd == null) _rewardedVideoAd = new RewardedVideoAd();
		return _rewardedVideoAd;
	}
}
