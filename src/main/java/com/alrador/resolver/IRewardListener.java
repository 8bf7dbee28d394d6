package com.alrador.resolver;

/**
 * Callbacks for a rewarded ad shown through IAdResolver.showReward.
 */
public interface IRewardListener {
    // called if use close rewarded add
    void onClosed();
    // called if user successfully view rewarded ad
    void onRewarded(String name, int value);
}
