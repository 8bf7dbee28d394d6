/*
 * Callbacks for the cookie grid: on accepting, on moving a node pair (which returns a Task to
 * run), on flopping, on scoring and on a finished move.
 */
package com.alrador.cookiesystem;

import com.alrador.game.Level;
import com.alrador.tasksystem.Task;

public interface OrderTaskListener
{
	void onAccept();
	Task<Level> onCookieMove(CookieNode cookieNode_1, CookieNode cookieNode_2);
	void OnFlop(CookieNode cookieNode, int orderDirection, int minLvl);
	void OnScoring(CookieNode cookie);
	void OnMoveFinished(int index_1, int index_2);
}
