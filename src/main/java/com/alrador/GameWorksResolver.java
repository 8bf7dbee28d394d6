/*
 * Platform hook for unlocking or stepping achievements, submitting scores, opening the
 * achievements or a leaderboard view, and logging in or out.
 */
package com.alrador;

public interface GameWorksResolver {
	public void unlockAchievement(String achievementId);
	public void incrementAchievement(String achievementId, int step);
	public void submitScoreToLeaderboard(String leaderboardName, int score);
	public void triggerAchievements();
	public void triggerLeaderboard(String leaderboardId);
	public boolean isSignedIn();
	public void login();
	public void logout();
}
