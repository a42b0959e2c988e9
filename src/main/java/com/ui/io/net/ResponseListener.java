package com.ui.io.net;

import com.netlib.core.task.TaskCallback;

/**
 * A screen's request callback: onResponse on success, onResponseFinished on failure.
 */
public interface ResponseListener extends TaskCallback {
	void onResponseFinished(int origin, int type, int status, Object result);

	default void onError(int origin, int type, int status, Object result) {
		onResponseFinished(origin, type, status, result);
	}
}
