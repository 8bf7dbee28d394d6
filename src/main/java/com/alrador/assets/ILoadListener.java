/*
 * Receives begin, progress and finish events from asset loading updates.
 */
package com.alrador.assets;

public interface ILoadListener
{
	public void OnBegin();
	public void OnFinished();
	public void OnLoading(float progress);
}
