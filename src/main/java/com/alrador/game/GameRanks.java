/*
 * Seeds ranks 1 and 50, then calls AddRankByOffset 100 times with 100, 150, and so on up to 5050.
 */
package com.alrador.game;

import com.alrador.ranksystem.Ranks;

public class GameRanks extends Ranks{
	public GameRanks() {
		super();
		AddRank(1);
		AddRank(50);

		int lastOffsetRank = 50;
		for (int i = 0; i < 100; i++) {
			lastOffsetRank += 50;
			AddRankByOffset(lastOffsetRank);
		}
	}
}
