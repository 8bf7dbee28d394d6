package com.alrador.ranksystem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rank bounds are stored as cumulative experience in increasing order. The list index is the rank.
 */
public class Ranks {
	
	// Contains ranks as increasing experience...
	private List<Integer> _rankArray = null;
	
	/// @brief Adds a rank bound by given Experience offset (the Exp is offset by the total experience of the last bound)
	public void AddRankByOffset(int ExpOffset) {
		// Cannot add rank with Exp below 0
		if (ExpOffset < 0)
			return;
		
		// Assume 0 of the experience if the array is empty
		int lastExp = 0;
		int size = _rankArray.size();
		
		if (size != 0)
			lastExp = _rankArray.get(size-1);
		
		// For example, bounds [0, 100] and offset 50 append 150. An offset of 0 repeats the last
		// bound.
		_rankArray.add(lastExp + ExpOffset);
	}
	
	public void AddRank(int ExpToAdd) {
		// Cannot add rank with Exp below 0
		if (ExpToAdd < 0)
			return;
		
		// Assume 0 of the experience if the array is empty
		int lastExp = 0;
		int size = _rankArray.size();
		
		if (size != 0)
			lastExp = _rankArray.get(size-1);

		// Bounds must be strictly increasing, so on an empty list a bound of 0 is rejected.
		if (ExpToAdd <= lastExp) {
			//! Error: Trying to add a previous rank ?
			return;
		}
		
		_rankArray.add(ExpToAdd);
	}
	
	/// @brief Returns the minimum bound rank by given Experience number
	public int GetMinRankByExp(int ExpValue) {
		if (ExpValue < 0)
			ExpValue = 0;
		
		// At least two bounds are needed. With fewer, get(rankNb-2) has a negative index and
		// throws.
		int rankNb = _rankArray.size();
	
		// If above last bound, set to its highest possible bound
		if (ExpValue > _rankArray.get(rankNb-2))
			ExpValue = _rankArray.get(rankNb-2);
	
		for(int i=1; i<rankNb; i++) {
			int leftRank = _rankArray.get(i-1);
			int rightRank = _rankArray.get(i);
		
			// Intervals include the left end and exclude the right. With bounds [0, 100, 250], exp
			// 100 gives min 1 and max 2.
			if (ExpValue >= leftRank && ExpValue < rightRank) {
				return i-1;
			}
		}
		
		//! Error: No rank bound found
		return 0;
	}
	
	/// @brief Returns the maximum bound rank by given Experience number
	public int GetMaxRankByExp(int ExpValue)	{
		if (ExpValue < 0)
			ExpValue = 0;
		
		int rankNb = _rankArray.size();
	
		// If above last bound, set to its highest possible bound
		if (ExpValue > _rankArray.get(rankNb-2))
			ExpValue = _rankArray.get(rankNb-2);
		
		for(int i=1; i<rankNb; i++)	{
			int leftRank = _rankArray.get(i-1);
			int rightRank = _rankArray.get(i);
		
			if (ExpValue >= leftRank && ExpValue < rightRank)
				return i;
		}
		
		//! Error: No rank bound found
		return 0;
	}
	
	/// @brief Returns the state of the rank (index) by given Experience number
	public int GetRankByExp(int ExpValue) {
		if (ExpValue < 0)
			ExpValue = 0;
		
		int rankNb = _rankArray.size();
	
		// If above last bound, set to its highest possible bound
		if (ExpValue > _rankArray.get(rankNb-1))
			ExpValue = _rankArray.get(rankNb-1);
		
		for(int i=1; i<rankNb; i++)	{
			int leftRank = _rankArray.get(i-1);
			int rightRank = _rankArray.get(i);
		
			// Intervals here include the right end instead. Exp 100 gives 0, and exp 0 matches
			// nothing and falls through to 0.
			if (ExpValue > leftRank && ExpValue <= rightRank)
				return i-1;
		}
		
		//! Error: No rank state found
		return 0;
	}
	
	/// @brief Returns the rank Experience bound by given rank index
	public int GetExpByRank(int Index)	{
		// The index is clamped to [0, size-1]. Only an empty list reaches the -1 return.
		if (Index < 0)
			Index = 0;
		
		// If above last bound, set to its highest possible bound
		if (Index > _rankArray.size()-1)
			Index = _rankArray.size()-1;
		
		if (Index >= 0 && Index < _rankArray.size())
			return _rankArray.get(Index);
		
		//! Error: Out of list range
		return -1;
	}
	
	/**
	 * Returns the number of bounds, not the highest index.
	 */
	public int GetMaxRank() { return _rankArray.size(); }
	
	public int GetMaxExp() {
		int rankNb = _rankArray.size();
		return GetExpByRank(rankNb-1);
	}
	
	public Ranks() {
		_rankArray = new ArrayList<Integer>();
	}
}
