/*
 * Maps a coin type to its bonus value with an if-else chain, and any type that is not matched,
 * including null, falls through to 0.
 */
package com.alrador.game;

import com.alrador.objects.Coin;

public class Bonus
{
	//functions
	public static int GetBonus(Coin.CoinType coinType)
	{
		int returnValue = 0;

		if (coinType == Coin.CoinType.BRONCE)
			returnValue = 1;
		else
		if (coinType == Coin.CoinType.SILVER)
			returnValue = 2;
		else
		if (coinType == Coin.CoinType.GOLD)
			returnValue = 1;
		else
		if (coinType == Coin.CoinType.GOLD_SPECIAL)
			returnValue = 5;
		else
		if (coinType == Coin.CoinType.PLATIN)
			returnValue = 50;

		return returnValue;
	}

}
