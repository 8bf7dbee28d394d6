package com.alrador.utils;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.List;

public class NoDoublesRandom {

	/**
	 * Generate random values
	 * @param values a list of posible values
	 * @param anz number of values to get/generate
	 * @return Null if not enought values
	 */
	public static <T> List<T> randomValues(List<T> values, int anz) {
		return randomValues(values, anz,null);
	}
	
	/**
	 * Removes the picked items, and any except entries, from the caller's values list. The size
	 * check against anz runs before and after removing except.
	 */
	public static <T> List<T> randomValues(List<T> values, int anz, List<T> except) {
		
		if (values.size() < anz)
			return null;


		if (except != null)
			values.removeAll(except);
		
		if (values.size() == 0 || values.size() < anz)
			return null;
		
		
		
		List<T> valueList = new ArrayList<T>();
		
		for (int i=0;i<anz;i++) {
			// MathUtils.random with ints includes both bounds, so every remaining index can be
			// picked.
			valueList.add(values.remove(MathUtils.random(0,values.size()-1)));
		}
		
		
	    return valueList;
	}
	
	
	public static List<Integer> randomIntegerValues(int start, int end, int anz) {
		return randomIntegerValues(start, end, anz, null);
	}
	
	/**
	 * Generate some random values without double numbers
	 * Value: start ... 6 value = 0,1,2,3,4,5
	 * @param anz count of total values to pick
	 * @return Null if not enought values
	 */
	public static List<Integer> randomIntegerValues(int start, int end, int anz, List<Integer> except) {
		// end is a count, not an upper bound: start 3 and end 4 give 3, 4, 5 and 6.
		List<Integer> valueList = new ArrayList<Integer>();

		for (int i=start;i<start+end;i++)
			valueList.add(i);
		
		return randomValues(valueList, anz, except);
	}
	

	/**
	 * Generate single random value
	 * Value: start ... 6 value = 0,1,2,3,4,5
	 */
	public static int randomIntegerValues(int start, int end, List<Integer> except) {
		List<Integer> valueList = new ArrayList<Integer>();

		for (int i=start;i<start+end;i++)
			valueList.add(i);
		
		// At least one value must remain after removing except.
		return randomValues(valueList, 1, except).get(0);
	}
	
	/** Returns a random value from the given list */
	static public int randomIntegerValue(List<Integer> values) {
		
		// values must not be empty.
		return values.get(MathUtils.random(0,values.size()-1));
	}
}
