package com.netlib.core.task;

/**
 * Carries out what a task sends (ctx) for the manager; cancel drops a task's pending work.
 */
public abstract class TaskHandler {
	protected TaskManager taskManager;

	public TaskHandler(TaskManager taskManager) {
		this.taskManager = taskManager;
	}

	/**
	 * Every handler added to the manager gets each connection that is sent.
	 */
	public abstract void handle(Object ctx, Task task);

	public abstract void cancel(Task task);
}
