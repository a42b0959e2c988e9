package com.netlib.core.task;

/**
 * A task that waits for a reply; TaskManager hands it the reply bytes through onResponse.
 */
public abstract class RequestTask extends Task {
	protected TaskCallback callback;

	public void setCallback(TaskCallback callback) {
		this.callback = callback;
	}

	/**
	 * Does nothing by default; subclasses override it to read the reply.
	 */
	public void onResponse(byte[] data) {
	}
}
