package com.ui.io.net;

import com.netlib.core.task.TaskCallback;

/**
 * A screen's request callback: onResponse on success, onResponseFailed on failure.
 */
public interface ResponseListener extends TaskCallback {
	void onResponseFailed(int origin, int type, int status, Object result);

	/**
	 * Only the failure method takes a new name; onResponse remains abstract, for the screen to
	 * implement.
	 */
	default void onError(int origin, int type, int status, Object result) {
		onResponseFailed(origin, type, status, result);
	}
}
