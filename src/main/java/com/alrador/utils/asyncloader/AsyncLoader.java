package com.alrador.utils.asyncloader;

/**
 * Runs a LoadingExecutor on a new thread on each load(); a call made while a load is running
 * returns without doing anything.
 */
public class AsyncLoader
{
	private LoadingExecutor _loadingExecutor = null;
	private boolean _isLoading = false;
	private boolean _async = true;
	
	public AsyncLoader(LoadingExecutor loadingExecutor)
	{
		_loadingExecutor = loadingExecutor;
	}
	
	public void SetLoadListener(ILoadListener loadListener)
	{
		_loadingExecutor.SetLoadListener(loadListener);
	}

	
	public void load()
	{
		if (_isLoading)
		{
			return;
		}
		
		_isLoading = true;
		
		if (_async)
		{
			load_async();
		}
		else 
		{
			load_sync();
		}
	}
	
	private void load_async()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run() 
			{
				load_sync();
			}
		}).start();
	}

	private void load_sync()
	{
		_loadingExecutor.load();
		// Cleared only after the executor returns; if it throws, isLoading stays true until
		// reset().
		_isLoading = false;
	}
	
	/**
	 * Clears the flag without stopping a load that is still running.
	 */
	public void reset()
	{
		_isLoading = false;
	}

	public boolean isLoading()
	{
		return _isLoading;
	}
	
}
