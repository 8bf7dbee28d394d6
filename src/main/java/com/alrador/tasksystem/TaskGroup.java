package com.alrador.tasksystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A task that runs its children one at a time in queue order, and is itself finished when the
 * queue is empty.
 */
public class TaskGroup<T> extends Task<T>
{
	/**
	 * Task queue containing all the children of this group.
	 */
	public List<Task<T>> _taskQueue = null;

	/**
	 * A vector of objects that listen for events being fired during handling
	 * of tasks.
	 */
	public Vector<ITaskHandleListener<T>> _taskHandleListeners = null;
	/**
	 * These hear about tasks of nested groups too, because the chain calls walk up through each
	 * parent.
	 */
	public Vector<ITaskHandleListener<T>> _globalTaskHandleListeners = null;

	/**
	 * Instantiates a new task group.
	 */
	public TaskGroup()
	{
		_taskQueue = new ArrayList<Task<T>>();
		_taskHandleListeners = new Vector<ITaskHandleListener<T>>();
		_globalTaskHandleListeners = new Vector<ITaskHandleListener<T>>();
	}

	@Override
	public void OnEnter(T ctx)
	{
	}

	@Override
	public void OnFrame(T ctx, float delta)
	{
		handleTasks(ctx, delta);
	}

	@Override
	public void OnExit(T ctx)
	{
		// Leaving the group ends any active child with OnExit and drops the rest.
		RemoveAllTasks(ctx);
	}

	@Override
	public boolean Finished(T ctx)
	{
		return _taskQueue.size() == 0;
	}

	public boolean ContainsTask(Task<T> task)
	{
		return _taskQueue.contains(task);
	}

	/**
	 * Adds a Task to the group.
	 *
	 * @param task
	 *		A Task to be added.
	 */
	public void AddTask(Task<T> task)
	{
		_taskQueue.add(task);
		// The back-link lets a task remove itself and lets events chain up to enclosing groups.
		task._parent = this;
	}

	public void RemoveTask(Task<T> task, T ctx)
	{
		// Only tasks that were already entered get OnExit, which keeps enter and exit paired.
		if (task.IsActive())
			task.OnExit(ctx);
		task._isActive = false;

		_taskQueue.remove(task);
		task._parent = null;
	}

	/**
	 * Removes all tasks from the group.
	 *
	 * @param ctx
	 *		An object that is then passed down through the Task
	 *		infrastructure.
	 */
	public void RemoveAllTasks(T ctx)
	{
		for (Task<T> task : _taskQueue)
		{
			if (task.IsActive())
				task.OnExit(ctx);
			task._isActive = false;

			task._parent = null;
		}

		_taskQueue.clear();
	}

	/**
	 * Returns true if the task group contains one or more items.
	 *
	 * @return True if there are tasks in the task group ready to be processed.
	 */
	public boolean HasTasks()
	{
		return !_taskQueue.isEmpty();
	}

	/**
	 * Returns the first task within the list if any.
	 *
	 * @return Returns the first task in the queue.
	 */
	public Task<T> GetFirstTask()
	{
		if (_taskQueue.isEmpty())
			return null;
		
		return _taskQueue.get(0);
	}

	/**
	 * Returns all of the tasks in _taskQueue.
	 *
	 * @return
	 *		A list of tasks that need to be executed.
	 */
	public List<Task<T>> GetTasks()
	{
		// The live list is returned, so changes to it change the group.
		return _taskQueue;
	}

	/**
	 * Handles tasks automatically to the extent that once a task is finished it
	 * will remove it from _taskQueue and notify the Task Handle Listeners.
	 *
	 * @param ctx
	 *		An object that is then passed down through the Task
	 *		infrastructure.
	 *
	 * @param delta
	 *		Time that has passed since last frame.
	 * @return True if all tasks are finished, false if there are tasks to be
	 * handled.
	 */
	protected boolean handleTasks(T ctx, float delta)
	{
		List<Task<T>> _taskQueue = this._taskQueue;
		if (_taskQueue.isEmpty() == false)
		{
			Task<T> task = _taskQueue.get(0);
			if (task.IsActive() == false)
			{
				// Marked active before OnEnter so a task is entered only once, even if it stays
				// unfinished for many frames.
				task._isActive = true;
				
				_notifyBegin(task);
				_chainEnter(task);
				task.OnEnter(ctx);
			}

			task.OnFrame(ctx, delta);
			_notifyFrame(task);
			_chainFrame(task);

			// Checked after this frame's OnFrame, so every task gets at least one OnFrame call.
			if (task.Finished(ctx))
			{
				_notifyEnd(task);
				_chainEnd(task);
				task.OnExit(ctx);
				task._isActive = false;

				// The finished task is still at index 0. The recursion below then gives the next
				// task the same delta, adding one stack call for each task that finishes at once.
				if (_taskQueue.isEmpty() == false)
					_taskQueue.remove(0);

				// Start the next task within the same frame
				if (_taskQueue.isEmpty() == false)
					return handleTasks(ctx, delta);
			}

			// OnFinished fires once, in the frame the last task is removed.
			if (_taskQueue.isEmpty())
			{
				_notifyFinished(this);
				_chainFinished(this);
				return true;
			}
		}

		return false;
	}

	/**
	 * Local listeners hear only about this group's direct children.
	 */
	protected void _notifyBegin(Task<T> task)
	{
		for(ITaskHandleListener<T> listener : _taskHandleListeners)
			listener.OnBegin(task);
	}

	protected void _notifyFrame(Task<T> task)
	{
		for(ITaskHandleListener<T> listener : _taskHandleListeners)
			listener.OnFrame(task);
	}

	protected void _notifyEnd(Task<T> task)
	{
		for(ITaskHandleListener<T> listener : _taskHandleListeners)
			listener.OnEnd(task);
	}

	protected void _notifyFinished(Task<T> task)
	{
		for(ITaskHandleListener<T> listener : _taskHandleListeners)
			listener.OnFinished(task);
	}

	/**
	 * Adds a Task Handle Listener.
	 *
	 * @param listener
	 *		The listener to be added.
	 */
	public void AddTaskHandleListener(ITaskHandleListener<T> listener)
	{
		_taskHandleListeners.add(listener);
	}

	public void AddGlobalTaskHandleListener(ITaskHandleListener<T> listener)
	{
		_globalTaskHandleListeners.add(listener);
	}

	protected void OnTaskEnter(Task<T> task)
	{
	}

	protected void OnTaskFrame(Task<T> task)
	{
	}

	protected void OnTaskExit(Task<T> task)
	{
	}

	protected void OnTaskFinished(Task<T> task)
	{
	}

	/**
	 * This group's hook and global listeners run first and then the parent's, so an event travels
	 * from the innermost group out to the root.
	 */
	protected void _chainEnter(Task<T> task)
	{
		OnTaskEnter(task);

		for(ITaskHandleListener<T> listener : _globalTaskHandleListeners)
			listener.OnBegin(task);

		if (_parent != null)
			_parent._chainEnter(task);
	}

	protected void _chainFrame(Task<T> task)
	{
		OnTaskFrame(task);

		for(ITaskHandleListener<T> listener : _globalTaskHandleListeners)
			listener.OnFrame(task);

		if (_parent != null)
			_parent._chainFrame(task);
	}

	protected void _chainEnd(Task<T> task)
	{
		OnTaskExit(task);

		for(ITaskHandleListener<T> listener : _globalTaskHandleListeners)
			listener.OnEnd(task);

		if (_parent != null)
			_parent._chainEnd(task);
	}

	protected void _chainFinished(Task<T> task)
	{
		OnTaskFinished(task);

		for(ITaskHandleListener<T> listener : _globalTaskHandleListeners)
			listener.OnFinished(task);

		if (_parent != null)
			_parent._chainFinished(task);
	}
}
