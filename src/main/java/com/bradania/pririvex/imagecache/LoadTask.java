/*
 * Holds one received stream, its request id key, source and length.
 */
package com.bradania.pririvex.imagecache;

import com.a.a.source.ResourceSource;

import java.io.InputStream;

public class LoadTask
{
	public InputStream stream;
	public String key;
	public ResourceSource source;

	public long length;
}
