/*
 * Sequential task group that remembers the task last entered through its enter and exit hooks,
 * which also receive tasks from nested groups. AbortTasks clears the queue only when that task
 * allows it or no task is running.
 */
package com.alrador.tasksystem;

public class TaskHandler<T> extends TaskGroup<T>
{
	private Task<T>	_currentTask	= null;

	public Task<T> GetCurrentExecutedTask()
	{
		return _currentTask;
	}

	@Override
	protected void OnTaskEnter(Task<T> task)
	{
		_currentTask = task;
	}

	@Override
	protected void OnTaskExit(Task<T> task)
	{
		if (_currentTask == task)
			_currentTask = null;
	}

	public boolean AbortTasks(T rc)
	{
		boolean discardTasks = IsFirstTaskAbortable();
		if (discardTasks)
			RemoveAllTasks(rc);

		return discardTasks;
	}

	public boolean IsFirstTaskAbortable()
	{
		return _currentTask == null || _currentTask.IsAbortable();
	}

	@Override
	public String toString()
	{
		return "<TaskHandler>";
	}
}
