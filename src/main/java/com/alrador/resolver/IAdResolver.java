/*
 * Declares banner, interstitial and rewarded ad calls, each selected by an int type; rewarded
 * results arrive through IRewardListener.
 */
package com.alrador.resolver;

public interface IAdResolver {
    void showBanner(int bannerType);
    void hideBanner(int bannerType);
    int getBannerPixelWidth(int bannerType);
    int getBannerPixelHeight(int bannerType);
    void showInterstital(int intType);
    void showReward(int rewardType, IRewardListener callbacks);
}
