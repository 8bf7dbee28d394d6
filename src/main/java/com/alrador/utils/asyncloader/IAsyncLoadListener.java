/*
 * Receives progress updates as a float while something loads.
 */
package com.alrador.utils.asyncloader;

public interface IAsyncLoadListener
{
	public void OnLoading(float percent);
}
