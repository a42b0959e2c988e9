package com.netlib.core.task;

/**
 * Delivers reply bytes to the pending RequestTask with the given id.
 */
public class ResponseTask extends Task {
	private final TaskManager manager;
	private final short requestId;
	private final byte[] data;

	public ResponseTask(TaskManager manager, short requestId, byte[] data) {
		this.manager = manager;
		this.requestId = requestId;
		this.data = data;
	}

	public void execute() {
		// Removing the entry means a second reply for the same id finds nothing and is dropped.
		RequestTask task = (RequestTask) manager.tasks.remove(Short.valueOf(requestId));
		if (task != null) {
			task.onResponse(data);
		}
	}
}
