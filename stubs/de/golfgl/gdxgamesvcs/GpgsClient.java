package de.golfgl.gdxgamesvcs;

import java.util.LinkedHashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * STAND-IN for the Google Play Games client of gdx-gamesvcs, which no registry serves. No server is
 * asked: a log in is remembered in the activity's preferences, so a later resumeSession signs in
 * again silently as Play Games does; scores and achievement progress are kept in memory, and the
 * leaderboard and achievement screens print what it holds.
 */
public class GpgsClient {
	
	private static final String SIGNED_IN = "signedIn";
	
	private SharedPreferences _preferences = null;
	private IGameServiceListener _listener = null;
	private boolean _sessionActive = false;
	private final Map<String, Long> _scores = new LinkedHashMap<String, Long>();
	private final Map<String, Float> _achievements = new LinkedHashMap<String, Float>();
	
	public GpgsClient initialize(Activity context, boolean enableDriveAPI) {
		_preferences = context.getSharedPreferences("GpgsClient", Context.MODE_PRIVATE);
		return this;
	}
	
	public void setListener(IGameServiceListener listener) {
		_listener = listener;
	}
	
	public String getGameServiceId() {
		return IGameServiceClient.GS_GOOGLEPLAYGAMES_ID;
	}
	
	/** Signs in without a dialog when the player signed in before and did not sign out. */
	public boolean resumeSession() {
		if (_preferences.getBoolean(SIGNED_IN, false)) {
			_setActive(true);
		}
		return _sessionActive;
	}
	
	public boolean logIn() {
		_preferences.edit().putBoolean(SIGNED_IN, true).commit();
		_setActive(true);
		return true;
	}
	
	public void pauseSession() {
		_setActive(false);
	}
	
	public void logOff() {
		_preferences.edit().putBoolean(SIGNED_IN, false).commit();
		_setActive(false);
	}
	
	private void _setActive(boolean active) {
		if (_sessionActive == active) return;
		_sessionActive = active;
		if (_listener == null) return;
		if (active) _listener.gsOnSessionActive();
		else _listener.gsOnSessionInactive();
	}
	
	public boolean isSessionActive() {
		return _sessionActive;
	}
	
	public boolean isConnectionPending() {
		return false;
	}
	
	public String getPlayerDisplayName() {
		return _sessionActive ? "Player" : null;
	}
	
	/** Keeps the best score per leaderboard. */
	public boolean submitToLeaderboard(String leaderboardId, long score, String tag) {
		if (!_sessionActive) return false;
		Long best = _scores.get(leaderboardId);
		if (best == null || score > best) _scores.put(leaderboardId, score);
		return true;
	}
	
	public boolean unlockAchievement(String achievementId) {
		if (!_sessionActive) return false;
		_achievements.put(achievementId, 1f);
		return true;
	}
	
	/** Progress grows by incNum / completionPercentage, up to complete (1). */
	public boolean incrementAchievement(String achievementId, int incNum, float completionPercentage) {
		if (!_sessionActive) return false;
		Float progress = _achievements.get(achievementId);
		float now = (progress == null ? 0f : progress) + incNum / completionPercentage;
		_achievements.put(achievementId, Math.min(1f, now));
		return true;
	}
	
	public void showLeaderboards(String leaderBoardId) throws GameServiceException {
		if (!_sessionActive) throw new GameServiceException.NoSessionException();
		System.out.println("LEADERBOARD " + leaderBoardId + ": " + _scores.get(leaderBoardId) + " of " + _scores);
	}
	
	public void showAchievements() throws GameServiceException {
		if (!_sessionActive) throw new GameServiceException.NoSessionException();
		System.out.println("ACHIEVEMENTS " + _achievements);
	}
}
