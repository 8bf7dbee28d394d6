/*
 * Base for a loading task. load runs OnBegin, the subclass's _load, then OnFinished, and each hook
 * forwards to the optional ILoadListener or does nothing when none is set.
 */
package com.alrador.utils.asyncloader;

public abstract class LoadingExecutor implements IAsyncLoadListener
{
	private ILoadListener _loadListener = null;
	
	public LoadingExecutor()
	{
		
	}
	
	public void SetLoadListener(ILoadListener loadListener)
	{
		_loadListener = loadListener;
	}
	
	public void load()	
	{
		OnBegin();
		_load();
		// If _load throws, OnFinished is not reached.
		OnFinished();
	}

	/**
	 * Subclasses do the work here and may report progress through OnLoading.
	 */
	abstract protected void _load();
	
	public void OnBegin()
	{
		if (_loadListener != null)
		{
			_loadListener.OnBegin();
		}
	}
	
	@Override
	public void OnLoading(float percent) 
	{
		if (_loadListener != null)
		{
			_loadListener.OnLoading(percent);
		}
	}

	public void OnFinished()
	{
		if (_loadListener != null)
		{
			_loadListener.OnFinished();
		}
	}
}
