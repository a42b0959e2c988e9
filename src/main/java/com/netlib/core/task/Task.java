package com.netlib.core.task;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A unit of work run by TaskManager, known by an id unique per task.
 */
public abstract class Task {
	private static final AtomicInteger ids = new AtomicInteger();
	/**
	 * Cast to short, so ids wrap around and repeat after 65536 tasks.
	 */
	private final short id = (short) ids.incrementAndGet();

	public short getId() {
		return id;
	}

	public abstract void execute();

	/** The task's error path. */
	public void fail(Exception e) {
		onError(e);
	}

	public void onError(Exception e) {
	}

	public void onStatus(int status, Object data) {
	}
}
