/*
 * Callback that Grid2D's filter and filterCircle call once per visited cell.
 */
package com.alrador.grid;

public interface IFilterListener<T> {
	
	public boolean execute(int iOldStartIndexI, int iOldStartIndexJ, int iFilterIndexI, int iFilterIndexJ, int iIndexI, int iIndexJ, int iBoundedIndexI, int iBoundedIndexJ, T t, boolean isOutOfBounds);

}
