/*
 * Receives start, progress and completion notifications for a load.
 */
package com.alrador.utils.asyncloader;

public interface ILoadListener
{
	public void OnBegin();
	public void OnLoading(float percent);
	public void OnFinished();
}
