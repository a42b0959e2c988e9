/*
 * Declares operations only, with no behavior of its own; implementations decide how headers,
 * timeout, status and body reads and writes work, and the abstract modifiers are implied on
 * interface members.
 */
package com.a.a.source;

import java.io.InputStream;
import java.util.Hashtable;

/**
 * Connection-like resource: headers, status codes, timeout and body I/O.
 */
public abstract interface ResourceSource
{

	public abstract void close();

	public abstract String getHeader(String key);

	public abstract InputStream openStream();

	public abstract int getStatusCode();

	public abstract int getErrorCode();

	public abstract long getLength();
	
	public abstract void setTimeout(int timeout);

	public abstract void setHeader(String key, String value);

	public abstract void setHeaders(String key, Hashtable value);

	public abstract void write(byte[] bytes);

}
