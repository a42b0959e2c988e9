package com.netlib.core.task;

/**
 * Receives a request's outcome: the origin, the request type, a status and the parsed result.
 * The screens implement it under their own interface names, which map their methods onto these.
 */
public interface TaskCallback {
	void onResponse(int origin, int type, int status, Object result);

	/**
	 * Called instead of onResponse for a failed request, with the same arguments.
	 */
	void onError(int origin, int type, int status, Object result);
}
