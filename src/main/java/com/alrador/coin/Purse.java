/*
 * Stores money as one long count of bronce: 100 bronce make a silver, 100 silver a gold and 100
 * gold a platin. Each setter, adder and successful remove changes that total and then calls
 * notifyListener, which passes the new total to the single registered listener if there is one.
 */
package com.alrador.coin;

public class Purse
{
	public static interface IPurseListener
	{
		void onChangePurse(long totalBronce);
	}
	
	private long _bronce = 0;
	private IPurseListener _listener = null;
	
	public void setCoins(long platin, long gold, long silver, long bronce)
	{
		_bronce = ToBronce(platin, gold, silver, bronce);
		notifyListener();
	}
	
	public void setBronce(long bronce)
	{
		_bronce = bronce;
		notifyListener();
	}
	
	public void addBronce(long bronce)
	{
		_bronce += ToBronce(0, 0, 0, bronce);
		notifyListener();
	}
	
	public void addSilver(long silver)
	{
		_bronce += ToBronce(0, 0, silver, 0);
		notifyListener();
	}
	
	public void addGold(long gold)
	{
		_bronce += ToBronce(0, gold, 0, 0);
		notifyListener();
	}
	
	public void addPlatin(long platin)
	{
		_bronce += ToBronce(platin, 0, 0, 0);
		notifyListener();
	}
	
	public long totalBronce()
	{
		return _bronce;
	}
	
	public float totalSilver()
	{
		return _bronce * 1.f / 100.f; 
	}
	
	public float totalGold()
	{
		return _bronce * 1.f / 10000.0f; 
	}

	public float totalPlatin()
	{
		return _bronce * 1.f / 1000000.0f; 
	}
	
	/**
	 * The denomination parts split the total. For 1020304 bronce, bronce() is 4, silver() 3,
	 * gold() 2 and platin() 1.
	 */
	public float bronce()
	{
		return _bronce % 100; 
	}

	public float silver()
	{
		return (_bronce / 100) % 100; 
	}

	public float gold()
	{
		return (_bronce / 10000) % 100; 
	}

	/**
	 * Integer division runs before the float conversion, so platin() drops the fraction that
	 * totalPlatin() keeps.
	 */
	public float platin()
	{
		return _bronce / 1000000; 
	}

	
	/**
	 * Example: ToBronce(1, 2, 3, 4) gives 1000000 + 20000 + 300 + 4 = 1020304.
	 */
	public static long ToBronce(long platin, long gold, long silver, long bronce)
	{
		return 1000000 * platin + 10000 * gold + 100 * silver + bronce;
	}
	
	public void addBronce(int bronce)
	{
		_bronce += bronce;
		notifyListener();
	}
	
	/**
	 * Returns false and leaves both the total and the listener untouched when the result would
	 * fall below zero.
	 */
	public boolean removeBronce(int bronce)
	{
		if(_bronce - bronce >= 0)
		{
			_bronce -= bronce; 
			notifyListener();
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Only one listener is kept; registering a new one replaces the old.
	 */
	public void addPurseListener(IPurseListener listener)
	{
		_listener = listener;
	}
	
	public void removePurseListener()
	{
		_listener = null;
	}
	
	private void notifyListener()
	{
		if(_listener != null)
		{
			_listener.onChangePurse(_bronce);
		}
	}
	
	public static long PlatinToBronce(long platin)
	{
		return ToBronce(platin, 0, 0, 0);
	}
	
	public static long GoldToBronce(long gold)
	{
		return ToBronce(0, gold, 0, 0);
	}
	
	public static long SilverToBronce(long silver)
	{
		return ToBronce(0, 0, silver, 0);
	}

	/**
	 * GoldToSilver(2) gives 20000 / 100 = 200.
	 */
	public static long GoldToSilver(long gold)
	{
		return GoldToBronce(gold) / 100;
	}

}
