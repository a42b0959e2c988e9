package com.ui.net.event;

import com.netlib.core.task.TaskCallback;

/**
 * A screen's request callback: onMessage on success, onError on failure.
 */
public interface ResponseListener extends TaskCallback {
	void onMessage(int origin, int type, int status, Object result);

	/**
	 * Only success takes a new name; onError remains TaskCallback's own method, still abstract.
	 */
	default void onResponse(int origin, int type, int status, Object result) {
		onMessage(origin, type, status, result);
	}
}
