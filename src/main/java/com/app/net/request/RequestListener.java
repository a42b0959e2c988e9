package com.app.net.request;

import com.app.net.conn.Connection;
import com.netlib.core.task.Task;

/**
 * Takes what a request sends, with the request's task.
 */
public interface RequestListener {
	/**
	 * task is the request that sends the connection, so the receiver can keep it or match it.
	 */
	void send(Connection connection, Task task);
}
