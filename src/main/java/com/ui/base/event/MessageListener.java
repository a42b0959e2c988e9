/*
 * Lets a screen implement onSuccess and onFailure, while TaskCallback callers still call
 * onResponse and onError, which the defaults forward with all four arguments unchanged.
 */
package com.ui.base.event;

import com.netlib.core.task.TaskCallback;

/**
 * A screen's request callback, fed by TaskCallback's onResponse and onError.
 */
public interface MessageListener extends TaskCallback {
	void onSuccess(int origin, int type, int status, Object result);

	void onFailure(int origin, int type, int status, Object result);

	default void onResponse(int origin, int type, int status, Object result) {
		onSuccess(origin, type, status, result);
	}

	default void onError(int origin, int type, int status, Object result) {
		onFailure(origin, type, status, result);
	}
}
