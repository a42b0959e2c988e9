package com.netlib.core.request;

import com.a.a.source.ResourceSource;

import java.io.InputStream;

/**
 * Outcome of an HttpRequest, by request id: a 2xx reply's body, a streamed body, or an error.
 */
public interface RequestListener {
	void onComplete(int requestId, byte[] data, ResourceSource resource);

	void onStream(int requestId, InputStream stream, long length, ResourceSource resource);

	/**
	 * errorCode is the HTTP status, or -1 when no reply came; data may be null.
	 */
	void onError(int requestId, int errorCode, byte[] data, ResourceSource resource);
}
