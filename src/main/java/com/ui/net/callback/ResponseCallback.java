/*
 * Lets a screen implement handleResponse and handleFailure, while TaskCallback callers still call
 * onResponse and onError, which the defaults forward with all four arguments unchanged.
 */
package com.ui.net.callback;

import com.netlib.core.task.TaskCallback;

/**
 * A screen's request callback: handleResponse on success, handleFailure on failure.
 */
public interface ResponseCallback extends TaskCallback {
	void handleResponse(int origin, int type, int status, Object result);

	void handleFailure(int origin, int type, int status, Object result);

	default void onResponse(int origin, int type, int status, Object result) {
		handleResponse(origin, type, status, result);
	}

	default void onError(int origin, int type, int status, Object result) {
		handleFailure(origin, type, status, result);
	}
}
