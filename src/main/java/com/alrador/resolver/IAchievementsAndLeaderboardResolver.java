/*
 * Declares calls for submitting leaderboard scores, unlocking or stepping achievements, and
 * showing achievement and leaderboard screens, each keyed by a String id.
 */
package com.alrador.resolver;

//==============================================================================================================================
public interface IAchievementsAndLeaderboardResolver
{
	/**
	 * Leaderboard
	 * @param leaderboardId
	 * @param score
	 */
	public void submitLeaderboardScore(String leaderboardId, int score);

	/**
	 * Achievements
	 */ 
	public void unlockAchievement(String achievementId);
	public void incrementAchievement(String achievementId, int steps);

	/**
	 * Show
	 */
	public void showAchievements();
	public void showLeaderboard(String leaderboardId);

}
