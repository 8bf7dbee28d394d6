/*
 * Wraps the Google Mobile Ads SDK behind IAdResolver, keeping banners, interstitials and rewarded
 * videos in three lists whose positions are the integer ids callers pass. Each add method builds
 * the SDK object and appends a holder, so ids follow the order of adds. The request, show and hide
 * calls bounds-check the id and then run the SDK work through runOnUiThread. The interstitial and
 * reward listeners look up their holder's index on close and request the same id again, and the
 * lifecycle methods forward to every banner and rewarded video.
 */
package com.google;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alrador.resolver.IAdResolver;
import com.alrador.resolver.IRewardListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.List;

public class GoogleAds implements IAdResolver
{
	public enum AlignX { LEFT, RIGHT, CENTER}
    public enum AlignY { TOP, BOTTOM, CENTER }

    /**
     * Full-screen FrameLayout installed as the activity's content view; every banner view is added
     * to it.
     */
    private ViewGroup _layout;
	private final Activity _activity;
	/**
	 * Device ids attached to each ad request built later, so they only affect requests made after
	 * they are added.
	 */
	private final List<String> _testDeviceIds;
	private final List<Banner> _banners;
	private final List<Interstitial> _interstitials;
	private final List<RewardInterstitial> _rewards;
	
	public GoogleAds(Activity context) 
	{
		_activity = context;
		_testDeviceIds  = new ArrayList<String>();
		_banners        = new ArrayList<Banner>();
		_interstitials  = new ArrayList<Interstitial>();
		_rewards		= new ArrayList<RewardInterstitial>();
		// Calling this replaces whatever content view the activity had.
		_layout			= _createFrameLayout(context);
	}

    public void addView(View view) {
        _layout.addView(view);
    }

	public void addTestDevice(String deviceId) {
		_testDeviceIds.add(deviceId);
	}
    
	public void addBanner(String unitId, AdSize adSize) {
		this.addBanner(unitId, adSize, AlignX.CENTER, AlignY.TOP);
	}
	/**
	 * The id of the new banner is its list index, so the first banner added is 0.
	 */
	public void addBanner(String unitId, AdSize adSize, AlignX x, AlignY y)
	{
		Banner banner = new Banner();
		_banners.add(banner);
		AdView gBannerAdView = _createAdView(unitId, adSize, x, y);
		gBannerAdView.setAdListener(new BannerListener(banner));
		_layout.addView(gBannerAdView);
		banner._adView = gBannerAdView;
		
		// Banners start hidden and need showBanner before they appear.
		hideBanner(_banners.size() - 1);
	}
	
	/**
	 * Only configures the unit id; nothing is loaded until requestInterstital is called with this
	 * index.
	 */
	public void addInterstitial(String unitId)
	{
		Interstitial stital = new Interstitial();
		_interstitials.add(stital);
		
		InterstitialAd gInterstital = new InterstitialAd(_activity);
		gInterstital.setAdUnitId(unitId);
		stital._interstitialAd = gInterstital;
	}
	
	public void addRewardedVideo(String unitId)
	{
		RewardInterstitial reward = new RewardInterstitial(unitId);
		_rewards.add(reward);
		
		RewardedVideoAd gReward = MobileAds.getRewardedVideoAdInstance(_activity);
		gReward.setRewardedVideoAdListener(new RewarededListener(reward));
		reward._rewardedVideoAd = gReward;
	}
	
	/**
	 * Interstitials are not forwarded, only banner views and rewarded videos.
	 */
	public void onResume() 
	{
        for(Banner banner : _banners) {
            banner._adView.resume();
        }

		for (RewardInterstitial reward : _rewards)
        {
            reward._rewardedVideoAd.resume(_activity);
        }

    }
	public void onPause()
	{
        for (Banner banner : _banners)
        {
            banner._adView.pause();
        }

		for (RewardInterstitial reward : _rewards)
        {
            reward._rewardedVideoAd.pause(_activity);
        }

    }
	public void onDestroy() 
	{
        for (Banner banner : _banners)
        {
            banner._adView.destroy();
        }
        for (RewardInterstitial reward : _rewards)
        {
            reward._rewardedVideoAd.destroy(_activity);
        }
    }

    /**
     * Wrap-content size with a transparent background, then positioned absolutely by pixel offsets
     * instead of gravity.
     */
    private AdView _createAdView(String unitId, AdSize adSize, AlignX x, AlignY y)
    {
        AdView adView = new AdView(_activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(unitId);
        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        adView.setBackgroundColor(Color.TRANSPARENT);

        _alignAdView(adView, x, y);

        return adView;
    }
    /**
     * Positions come from display pixels and ad pixels; for a 1080-pixel-wide display and a
     * 320-pixel-wide ad, CENTER gives 540 - 160 = 380, RIGHT gives 760.
     */
    private void _alignAdView(AdView adView, AlignX x, AlignY y)
    {
		float adRawPixelPositionX = 0.0f;
		float adRawPixelPositionY = 0.0f;

        DisplayMetrics displayMetrics = _activity.getResources().getDisplayMetrics();
		int widthDisplay = displayMetrics.widthPixels;
		int heightDisplay = displayMetrics.heightPixels;

		AdSize adSize = adView.getAdSize();
		int widthAd  = adSize.getWidthInPixels(_activity.getApplicationContext());
		int heightdAd = adSize.getHeightInPixels(_activity.getApplicationContext());

        if(x == AlignX.CENTER)
		{
            // Both halves use integer division, so odd sizes round down before the subtraction.
            widthDisplay = widthDisplay / 2;
            widthAd = widthAd / 2;
            adRawPixelPositionX = widthDisplay - widthAd;
        }
        else if ( x == AlignX.LEFT)
		{
		    adRawPixelPositionX = 0.0f;
        }
        else if ( x == AlignX.RIGHT)
		{
            adRawPixelPositionX = widthDisplay - widthAd;
        }

        if (y == AlignY.TOP)
		{
			adRawPixelPositionY = 0.0f;
		}
        else if (y == AlignY.CENTER)
		{
            heightDisplay = heightDisplay / 2;
            heightdAd = heightdAd / 2;
            adRawPixelPositionY = heightDisplay - heightdAd;
        }
        else if (y == AlignY.BOTTOM)
		{
            adRawPixelPositionY = heightDisplay - heightdAd;
        }
        adView.setX(adRawPixelPositionX);
		adView.setY(adRawPixelPositionY);
    }
    
	/**
	 * Out-of-range ids return silently. The catch covers only exceptions thrown while
	 * runOnUiThread is being called or while run executes synchronously on the UI thread; failures
	 * inside a later posted run are not caught here.
	 */
	public void requestBanner(int id)
	{
		if(id < 0) return;
		if(id >= _banners.size()) return;
		
		try 
		{
			_activity.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() {
					// The lookup happens when the runnable runs, not when the request was made.
					Banner banner = _banners.get(id);
	        		banner._adView.loadAd(_createAdRequestBuilder());
				}
			});
		} 
		catch (Exception e) 
		{
			System.out.println("loadBanner:: Banner with id: " + id  +" has not loaded");
		}
	}
	
	public void requestRewardedVideo(int id)
	{
		if(id < 0) return;
		if(id >= _rewards.size()) return;
		try
		{
			_activity.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() {
					// Rewarded videos take the unit id at load time, which is why
					// RewardInterstitial stores it.
					RewardInterstitial reward = _rewards.get(id);
					AdRequest adRequest = _createAdRequestBuilder();
					reward._rewardedVideoAd.loadAd(reward._unitId, adRequest);
				}
			});
		} 
		catch (Exception e)
		{
			System.out.println("loadReward:: Reward with id: " + id + " has not loaded");
		}
	}
	
	public void requestInterstital(int id)
	{
		if(id < 0) return;
		if(id >= _interstitials.size()) return;
		try
		{
			_activity.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					Interstitial gInterstial = _interstitials.get(id);
					gInterstial._interstitialAd.loadAd(_createAdRequestBuilder());
				}
			});
		} 
		catch (Exception e)
		{
			System.out.println("loadInterstital:: Interstital with id: " + id  + " has not loaded");
		}
	}
    /**
     * Builds a fresh request every time, adding each registered test device.
     */
    private AdRequest _createAdRequestBuilder()
	{
	    AdRequest.Builder builder = new AdRequest.Builder();
	    for(String testId : _testDeviceIds) builder.addTestDevice(testId);
		return builder.build();

	}
	
	/**
	 * Shows only if a load has finished; otherwise prints a message and does nothing, so
	 * requestInterstital must succeed first.
	 */
	@Override
	public void showInterstital(int id) 
	{
		if(id < 0) return;
		if(id >= _interstitials.size()) return;
		try 
		{
			_activity.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					Interstitial interstital = _interstitials.get(id);
					InterstitialAd gInterstial = interstital._interstitialAd;
					if(gInterstial.isLoaded())
					{
						// A new listener is attached on each show so that closing the ad triggers
						// a reload of this same index.
						InterstitalListener listener = new InterstitalListener(interstital);
						gInterstial.setAdListener(listener);
						gInterstial.show();
					}
					else {
						System.out.println("showInterstital:: Interstital with id: " + id  + " is not loaded");
					}
				}	
			});
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void showBanner(int id)
	{
		if(id < 0) return;
		if(id >= _banners.size()) return;
		try 
		{
			_activity.runOnUiThread(new Runnable() 
			{	
				@Override
				public void run() {
					Banner banner = _banners.get(id);
					banner._adView.setVisibility(View.VISIBLE);
				}
			});
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void hideBanner(int id) 
	{
		if(id < 0) return;
		if(id >= _banners.size()) return;
		try 
		{
			_activity.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() {
					Banner banner = _banners.get(id);
					banner._adView.setVisibility(View.GONE);
				}
			});
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The listener is stored on the holder before showing, replacing any earlier one, so callbacks
	 * from this show reach it.
	 */
	@Override
	public void showReward(int id, IRewardListener listener) 
	{
		if(id < 0) return;
		if(id >= _rewards.size()) return;
		try {
			_activity.runOnUiThread(new Runnable() 
			{	
				@Override
				public void run() {
					RewardInterstitial rewardInter = _rewards.get(id);
					rewardInter.addRewardListener(listener);
					rewardInter._rewardedVideoAd.show();
				}
			});
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns 0 for an out-of-range index, and otherwise reads the banner's AdSize in pixels
	 * without touching the UI thread.
	 */
	@Override
	public int getBannerPixelWidth(int index) 
	{
		if(index < 0) return 0;
		if(index >= _banners.size()) return 0;
		Banner banner = _banners.get(index);
		AdSize adSize = banner._adView.getAdSize();
		return adSize.getWidthInPixels(_activity.getApplicationContext());
	}
	
	@Override
	public int getBannerPixelHeight(int index) 
	{
		if(index < 0) return 0;
		if(index >= _banners.size()) return 0;
		Banner banner = _banners.get(index);
		AdSize adSize = banner._adView.getAdSize();
		return adSize.getHeightInPixels(_activity.getApplicationContext());
	}
	
	@SuppressWarnings("deprecation")
	protected FrameLayout.LayoutParams _createLayoutParams()
	{
		// Fills the parent on both axes so alignment offsets are measured from the screen's
		// origin.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
	    params.gravity = Gravity.CENTER;
	    return params;
	}

	private ViewGroup _createFrameLayout(Activity activity) 
	{
		ViewGroup layout = new FrameLayout(activity);
		layout.setLayoutParams(_createLayoutParams());
		activity.setContentView(layout);
		return layout;
	}
	
	/**
	 * Holds the AdView for one banner slot; its position in the banner list is the banner id.
	 */
	public class Banner
	{
		public AdView _adView;
	}
	
	public class Interstitial
	{
		public InterstitialAd _interstitialAd;
	}
	
	/**
	 * Keeps the unit id needed for each load and at most one listener that receives reward and
	 * close events.
	 */
	public class RewardInterstitial
	{
		public final String _unitId;
		public RewardedVideoAd _rewardedVideoAd;
		
		private IRewardListener _rewardListener = null;
		
		public RewardInterstitial(String unitId)
		{
			_unitId	= unitId;
		}
		
		/**
		 * Replaces, rather than adds to, any earlier listener.
		 */
		public void addRewardListener(IRewardListener listener)
        {
            _rewardListener = listener;
		}
		
		/**
		 * Does nothing when no listener has been set.
		 */
		protected void onRewarded(String type, int amount)
		{
		    if(_rewardListener != null)
            	_rewardListener.onRewarded(type, amount);
		}
		
		protected void onClosed() 
		{
            if(_rewardListener != null)
                _rewardListener.onClosed();
		}
	}
	
	/**
	 * Attached to each banner view; every callback is empty.
	 */
	private class BannerListener extends AdListener
	{
		private final Banner _banner;
		public BannerListener(Banner banner) 
		{
			_banner = banner;
		}
		
		@Override
		public void onAdClicked() {}
		@Override
		public void onAdClosed() {}
		@Override
		public void onAdFailedToLoad(int errorCode) {}
		@Override
		public void onAdLeftApplication() {}
		@Override
		public void onAdLoaded() {}
		@Override
		public void onAdOpened() {}
	}
	
	private class InterstitalListener extends AdListener
	{
		private final Interstitial _interstitial;
		public InterstitalListener(Interstitial interstital)
		{
			_interstitial = interstital;
		}
		
		@Override
		public void onAdLoaded() {}
		@Override
		public void onAdOpened() {}
		/**
		 * Finds this holder's index by identity and asks for a new ad, so the next show has one
		 * ready; indexOf returns -1 only if the holder is not in the list, which
		 * requestInterstital ignores.
		 */
		@Override
		public void onAdClosed() 
		{
			int id = _interstitials.indexOf(_interstitial);
			requestInterstital(id);
		}
		@Override
		public void onAdLeftApplication() {}
		@Override
		public void onAdClicked() {}
		@Override
		public void onAdFailedToLoad(int errorCode) {}
		
	}
	
	private class RewarededListener implements RewardedVideoAdListener
	{
		private final RewardInterstitial _rewardInterstitial;
		public RewarededListener(RewardInterstitial reward)
		{
			_rewardInterstitial = reward;
		}

        @Override
        public void onRewardedVideoAdOpened() {}

        @Override
        public void onRewardedVideoStarted() {}

        @Override
        public void onRewardedVideoAdClosed() 
        {
        	_rewardInterstitial.onClosed();
        	int id = _rewards.indexOf(_rewardInterstitial);
        	requestRewardedVideo(id);
        }
        @Override
        public void onRewarded(RewardItem reward)
        {
        	// Passes the reward's type and amount on to whichever listener showReward last set.
        	_rewardInterstitial.onRewarded(reward.getType(), reward.getAmount());
        }
        @Override
        public void onRewardedVideoAdLeftApplication() {}
        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {}
        @Override
        public void onRewardedVideoAdLoaded() {}
        @Override
        public void onRewardedVideoCompleted() {}
    }
}
