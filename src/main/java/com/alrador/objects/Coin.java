/*
 * Records a coin's type for a level object. The constructor stores only that and adds no physics
 * body.
 */
package com.alrador.objects;

import com.alrador.game.Level;
import com.alrador.physicsystem.PhysicalObject;

public class Coin extends PhysicalObject
{
	public enum CoinType
	{
		BRONCE,
		SILVER,
		GOLD,
		GOLD_SPECIAL,
		PLATIN,
	}
	
	
	private CoinType _coinType = null;
	
	// TRACK spesific...!
	public int _coinId = -1;
	/**
	 * Public; stays -1 until a caller assigns it.
	 */
	public int _coinBase = -1;
	
	public Coin(Level level, CoinType coinType)
	{
		super(level);
		_coinType = coinType; 
	}
	
	
	public CoinType coinType()
	{
		return _coinType;
	}
}
