package com.ui.base.event;

import com.netlib.core.task.TaskCallback;

/**
 * A screen's request callback: onEvent2 on success, onEvent3 on failure.
 */
public interface MessageListener extends TaskCallback {
	void onEvent2(int origin, int type, int status, Object result);

	void onEvent3(int origin, int type, int status, Object result);

	default void onResponse(int origin, int type, int status, Object result) {
		onEvent2(origin, type, status, result);
	}

	default void onError(int origin, int type, int status, Object result) {
		onEvent3(origin, type, status, result);
	}
}
