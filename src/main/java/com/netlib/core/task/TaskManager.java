package com.netlib.core.task;

import com.app.net.conn.Connection;
import com.app.net.request.RequestListener;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs tasks on the calling thread, keeps request tasks by id until their reply or error, and
 * passes what they send to its handlers.
 */
public class TaskManager implements RequestListener {
	private final Vector handlers = new Vector();
	final Hashtable tasks = new Hashtable();

	public void addHandler(TaskHandler handler) {
		handlers.addElement(handler);
	}

	public void execute(Task task) {
		if (task instanceof RequestTask) {
			// Only request tasks are kept. They are stored before execute, so a reply that comes
			// back during execute still finds its task.
			tasks.put(Short.valueOf(task.getId()), task);
		}
		task.execute();
	}

	public void send(Connection connection, Task task) {
		// Every handler gets every connection; no handler stops the others from seeing it.
		for (int i = 0; i < handlers.size(); i++) {
			((TaskHandler) handlers.elementAt(i)).handle(connection, task);
		}
	}

	/** Ends the pending task with that id through its error path. */
	public void notifyError(short id, int code, byte[] data) {
		// Removing the task makes any later reply or error for the same id do nothing.
		Task task = (Task) tasks.remove(Short.valueOf(id));
		if (task != null) {
			task.fail(new IOException("request failed: " + code));
		}
	}
}
