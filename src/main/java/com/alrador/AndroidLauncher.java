/*
 * Android activity that hosts the game. onCreate makes the window fullscreen and builds a
 * BaseGameConfig whose link, sign-in and achievement/leaderboard hooks forward to this activity or
 * to a Play Games client. It then starts AlraDor either inside a view wrapped by GoogleAds or
 * directly. Lifecycle callbacks pass resume, pause and destroy on to the ad wrapper and resume or
 * pause the game-services session. Permission results are passed to every registered handler
 * before the default handling runs.
 */
package com.alrador;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.alrador.resolver.IAchievementsAndLeaderboardResolver;
import com.alrador.resolver.IRequestPermissionsHandler;
import com.alrador.resolver.ISigning;
import com.alrador.screens.BaseGameConfig;
import com.google.GoogleAds;
import com.google.android.gms.ads.AdSize;

import de.golfgl.gdxgamesvcs.GameServiceException;
import de.golfgl.gdxgamesvcs.GpgsClient;
import de.golfgl.gdxgamesvcs.IGameServiceListener;

import java.util.ArrayList;
import java.util.List;

public class AndroidLauncher extends AndroidApplication implements IGameServiceListener {
	
	/**
	 * Chooses the launch path in onCreate. True wraps the game view in GoogleAds and sets it as
	 * the ad resolver; false calls initialize directly and creates no GoogleAds.
	 */
	private boolean ENABLE_ADS = true;
	private GoogleAds _googleAds = null;
	
	public GpgsClient _gsClient = null;
	
	private List<IRequestPermissionsHandler> _requestPermissionsHandler = null;
	
	public AndroidLauncher() {
		_requestPermissionsHandler = new ArrayList<IRequestPermissionsHandler>();
	}
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		// Window features and flags are set before super.onCreate, since Android accepts
		// requestWindowFeature only before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		super.onCreate(savedInstanceState);

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

		BaseGameConfig player = new BaseGameConfig();
		
		player._linkExecutor = new ILinkExecutor() {
			public void OnOpenLink(String url){
				_onOpenLink(url);
			}
		};
		
		// Create an Android Google Play Games Services client
		GpgsClient gsClient = new GpgsClient();
		// The listener is attached before initialize so session callbacks reach this activity; the
		// session itself is started at the end of onCreate by resumeSession.
		gsClient.setListener(this);
		gsClient.initialize(this, true);
		_gsClient = gsClient;

		// Connect resolver to game server
		player._signingResolver = new ISigning() {

			@Override
			public void signIn(boolean showLoginDialog) {
				_gsClient.logIn();
			}

			@Override
			public void signOut() {
				_gsClient.logOff();
			}

			@Override
			public boolean isSignedIn() {
				return _gsClient.isSessionActive();
			}

			@Override
			public String getDisplayName() {
				return _gsClient.getPlayerDisplayName();
			}

			@Override
			public boolean isPending() {
				return _gsClient.isConnectionPending();
			}

			@Override
			public String getServiceName() {
				return _gsClient.getGameServiceId();
			}

		};

		player._achievementsAndLeaderboardResolver = new IAchievementsAndLeaderboardResolver() {

			@Override
			public void submitLeaderboardScore(String leaderboardId, int i) {
				_gsClient.submitToLeaderboard(leaderboardId, i, null);
			}

			@Override
			public void unlockAchievement(String achievementId) {
				_gsClient.unlockAchievement(achievementId);
			}

			@Override
			public void incrementAchievement(String achievementId,
					int incrementSteps) {
				_gsClient.incrementAchievement(achievementId, incrementSteps,
						100);	
			}

			@Override
			public void showLeaderboard(String leaderboardId) {
				// Failures to open the leaderboard or achievements view are printed and swallowed,
				// so the game keeps running.
				try {
					_gsClient.showLeaderboards(leaderboardId);
				} catch (GameServiceException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void showAchievements() {
				try {
					_gsClient.showAchievements();
				} catch (GameServiceException e) {
					e.printStackTrace();
				}
			}
		};

		if(ENABLE_ADS){
			// Kept in a field so the lifecycle methods can forward to it; it stays null when ads
			// are disabled, which those methods check.
			player._adResolver = _googleAds = new GoogleAds(this);
			
			// The view must exist before initGoogleAds, which adds it to the ad wrapper.
			View gameView = initializeForView(new AlraDor(player), config);
			
			initGoogleAds(gameView, _googleAds);	
		} else {
			initialize(new AlraDor(player), config);
		}

		gsClient.resumeSession();
		
	}
	
	/**
	 * Adds the game view to the ad wrapper, registers four test device ids, adds one large banner
	 * and one interstitial, then requests both at index 0, the id AlraDor uses for showBanner and
	 * hideBanner.
	 */
	private void initGoogleAds(View gameView, GoogleAds googleAd){
		googleAd.addView(gameView);
		googleAd.addTestDevice("D71C9B6F11DE90C70C1C427B743C193F");
		googleAd.addTestDevice("444DA0327D28425A0E5EA371C74D3C1B");
		googleAd.addTestDevice("66E27F45F65FC0B92C14DB8FD4A5D342");
		googleAd.addTestDevice("CDA03E7C2049C44414FF8C69F38B1F28");
		googleAd.addBanner("YOUR_BANNER_AD_UNIT_ID", AdSize.LARGE_BANNER);
		googleAd.addInterstitial("YOUR_INTERSTITIAL_AD_UNIT_ID");
		googleAd.requestBanner(0);
		googleAd.requestInterstital(0);
	}
	
	@Override
	public void onResume(){
		// The null checks cover the ads-disabled path and any call before onCreate has set the
		// fields.
		if(_googleAds != null){
			_googleAds.onResume();
		}
		super.onResume();
		if(_gsClient != null){
			_gsClient.resumeSession();
		}
	}
	
	@Override
	public void onPause(){
		if(_googleAds != null){
			_googleAds.onPause();
		}
		super.onPause();
		if(_gsClient != null){
			_gsClient.pauseSession();
		}
	}
	
	@Override
	public void onDestroy(){
		if(_googleAds != null){
			_googleAds.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void gsShowErrorToUser(GsErrorType errorType, String message, Throwable throwable) {
		// Errors are only printed to standard output; nothing is shown to the player.
		System.out.println("GAMEWORKS ERROR: "+errorType + ": "+message);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);
	}

	@Override
	public void gsOnSessionActive() {
		
	}

	@Override
	public void gsOnSessionInactive() {
		
	}
	
	protected void _onOpenLink(String link){
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}

	/**
	 * Duplicate registrations are ignored, so each handler receives a given result once.
	 */
	public void addRequestPermissionsHandler(IRequestPermissionsHandler handler){
		if(!_requestPermissionsHandler.contains(handler)){
			_requestPermissionsHandler.add(handler);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Handlers run in registration order before the superclass handles the result.
		for(IRequestPermissionsHandler handler:_requestPermissionsHandler){
			handler.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	
}
