/*
 * Lazily created singleton that holds no state; GetInstance builds it on the first call and
 * returns that same instance afterwards.
 */
package com.alrador.coin;

public class CoinGenerator
{
	private static CoinGenerator INSTANCE = null;
	
	private CoinGenerator()
	{
		
	}
	
	public static CoinGenerator GetInstance()
	{
		if(INSTANCE == null)
		{
			INSTANCE = new CoinGenerator();
		}
		
		return INSTANCE;
	}
}
