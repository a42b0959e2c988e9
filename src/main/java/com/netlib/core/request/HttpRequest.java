package com.netlib.core.request;

import com.app.net.conn.Connection;

import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One POST of a body to a URL with its headers; RequestSender sends it and reports to the listener
 * under the request's id.
 */
public class HttpRequest implements Connection {
	private static final AtomicInteger ids = new AtomicInteger();
	/**
	 * Ids count up from 1 across all requests, so each reply can be told apart by its id.
	 */
	private final int id = ids.incrementAndGet();
	final String url;
	final byte[] body;
	final Hashtable headers = new Hashtable();
	RequestListener listener;
	/**
	 * volatile because cancel is called on another thread than the RequestSender thread that reads
	 * it.
	 */
	private volatile boolean canceled;

	public HttpRequest(String url, byte[] body) {
		this.url = url;
		this.body = body;
	}

	public void setHeader(String key, String value) {
		headers.put(key, value);
	}

	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	public int getId() {
		return id;
	}

	public void cancel() {
		canceled = true;
	}

	public boolean isCanceled() {
		return canceled;
	}
}
