/*
 * Delays the task chain for a set number of seconds by counting down frame time. Starting at 0.5
 * with 0.2-second frames, it reads 0.3, then 0.1, then 0, and finishes on the third frame.
 */
package com.alrador.tasks;

import com.alrador.game.Level;
import com.alrador.tasksystem.Task;

public class WaitTask extends Task<Level>
{
	private float	_time	= 0.0f;

	public WaitTask(float time)
	{
		_time = time;
	}

	@Override
	public void OnEnter(Level level)
	{
	}

	@Override
	public void OnFrame(Level level, float delta)
	{
		_time -= delta;

		if (_time < 0.0f)
			_time = 0.0f;
	}

	@Override
	public boolean Finished(Level level)
	{
		return _time <= 0.0f;
	}

	@Override
	public void OnExit(Level level)
	{
	}

	@Override
	public String toString()
	{
		return "<wait_task> _time: " + _time;
	}
}
