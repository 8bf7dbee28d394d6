/*
 * Runs every queued task side by side instead of one at a time. Each frame, every task is entered
 * if needed and ticked, and it is removed with its exit callbacks once finished. When the last one
 * is removed, the handler fires the finished notifications and reports true.
 */
package com.alrador.tasksystem;

import java.util.List;

public class ParallelTaskHandler<T> extends TaskHandler<T>
{
	@Override
	protected boolean handleTasks(T ctx, float delta)
	{
		List<Task<T>> _taskQueue = this._taskQueue;
		if (_taskQueue.isEmpty() == false)
		{
			// Walking from the end means that removing the current entry only shifts entries
			// already visited, so no task is skipped.
			for (int i = _taskQueue.size() - 1; i >= 0; --i)
			{
				Task<T> task = _taskQueue.get(i);
				if (task.IsActive() == false)
				{
					task._isActive = true;
					
					_notifyBegin(task);
					_chainEnter(task);
					task.OnEnter(ctx);
				}

				task.OnFrame(ctx, delta);
				_notifyFrame(task);
				_chainFrame(task);

				if (task.Finished(ctx))
				{
					_notifyEnd(task);
					_chainEnd(task);
					task.OnExit(ctx);
					task._isActive = false;

					if (_taskQueue.isEmpty() == false)
						_taskQueue.remove(task);
				}
			}

			if (_taskQueue.isEmpty())
			{
				_notifyFinished(this);
				_chainFinished(this);
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean IsFirstTaskAbortable()
	{
		// Every running task decides, not only the one entered last.
		if (super.IsFirstTaskAbortable() == false)
			return false;
		for (Task<T> task : _taskQueue)
			if (task.IsActive() && task.IsAbortable() == false)
				return false;
		return true;
	}
}
