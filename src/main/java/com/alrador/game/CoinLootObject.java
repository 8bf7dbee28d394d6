/*
 * Loot entry that stores a coin type, and CreateObject returns that type itself rather than a new
 * coin, the same value GetCoinType gives.
 */
package com.alrador.game;

import com.alrador.lootsystem.LootObject;
import com.alrador.objects.Coin;

public class CoinLootObject extends LootObject
{
	//pointers
	private Coin.CoinType _coinType = null;

	//functions
	public CoinLootObject(Coin.CoinType coinType)
	{
		_coinType = coinType;
	}

	public Object CreateObject() 
	{
		return _coinType;
	}

	public Coin.CoinType GetCoinType()
	{
		return _coinType;		
	}

	public String toString()
	{
		return "coinType: " + _coinType;
	}
}
