package com.app.net.request;

import com.app.net.conn.Connection;
import com.netlib.core.task.RequestTask;

/**
 * A typed request task: sends its connection through the listener and reports the outcome to its
 * callback.
 */
public abstract class Request extends RequestTask {
	private final RequestListener listener;
	private final int type;

	protected Request(RequestListener listener, int type) {
		this.listener = listener;
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/**
	 * Passes this task along with the connection so the receiver can match the outcome back to it.
	 */
	public void send(Connection connection) {
		listener.send(connection, this);
	}

	/**
	 * setCallback must run first; until then callback is null and this throws a
	 * NullPointerException.
	 */
	public void notifySuccess(int origin, int type, int status, Object result) {
		callback.onResponse(origin, type, status, result);
	}

	public void notifyFailure(int origin, int type, int status, Object result) {
		callback.onError(origin, type, status, result);
	}
}
