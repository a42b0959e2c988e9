package com.app.net.conn;

import com.a.a.source.ResourceSource;

import java.io.InputStream;

/**
 * Outcome of a Connection, by id: a failure, a whole body, or a body as a stream.
 */
public interface ConnectionListener {
	void onFailed(int id, int code, byte[] data, ResourceSource source);

	/**
	 * data is the whole body, already read; onStream instead hands over a stream not yet read.
	 */
	void onData(int id, byte[] data, ResourceSource source);

	void onStream(int id, InputStream stream, long length, ResourceSource source);
}
