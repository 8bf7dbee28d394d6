/*
 * Holds the live list of CoinObject instances. Remove ignores coins that are not in the list, and
 * DestroyAllCoins calls remove on each coin before emptying the list.
 */
package com.alrador.coin;

import java.util.ArrayList;
import java.util.List;

public class CoinContainer
{
	List<CoinObject> _coins = null;
	
	public CoinContainer()
	{
		_coins = new ArrayList<CoinObject>(); 
	}
	
	public void Add(CoinObject coin)
	{
		_coins.add(coin);
	}
	
	public void Remove(CoinObject coin)
	{
		if(_coins.contains(coin))
		{
			_coins.remove(coin);
		}
	}
	
	/**
	 * Returns the list itself, so callers change the same list this container holds.
	 */
	public List<CoinObject> GetCoins()
	{
		return _coins;
	}
	
	public void DestroyAllCoins()
	{
		for(CoinObject coin : _coins)
		{
			coin.remove();
		}
		
		_coins.clear();
	}
}
