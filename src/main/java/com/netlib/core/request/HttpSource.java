/*
 * Wraps one HttpURLConnection as a ResourceSource so RequestSender can set headers, write the
 * body, then read the status and body through it. IOExceptions from the status read and the write
 * are rethrown as UncheckedIOException.
 */
package com.netlib.core.request;

import com.a.a.source.ResourceSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * ResourceSource over one HttpURLConnection; I/O failures are rethrown unchecked.
 */
class HttpSource implements ResourceSource {
	final HttpURLConnection conn;

	HttpSource(HttpURLConnection conn) {
		this.conn = conn;
	}

	public void close() {
		conn.disconnect();
	}

	public String getHeader(String key) {
		return conn.getHeaderField(key);
	}

	/** The reply body, or the error body when the status is not a success. */
	public InputStream openStream() {
		try {
			return conn.getInputStream();
		} catch (IOException e) {
			// HttpURLConnection throws here for an error status, so the error body is read
			// instead. getErrorStream can be null when there is no body.
			return conn.getErrorStream();
		}
	}

	public int getStatusCode() {
		try {
			return conn.getResponseCode();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The status of a reply that is not 2xx, else 0. */
	public int getErrorCode() {
		// For example, 204 / 100 is 2, which gives 0, while 404 / 100 is 4, which gives 404.
		return getStatusCode() / 100 == 2 ? 0 : getStatusCode();
	}

	public long getLength() {
		return conn.getContentLength();
	}

	public void setTimeout(int timeout) {
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
	}

	public void setHeader(String key, String value) {
		conn.setRequestProperty(key, value);
	}

	public void setHeaders(String key, Hashtable value) {
		for (Enumeration e = value.elements(); e.hasMoreElements();) {
			conn.addRequestProperty(key, (String) e.nextElement());
		}
	}

	public void write(byte[] bytes) {
		try {
			// Output has to be enabled before getOutputStream, which connects, so headers set
			// after this line no longer apply.
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
