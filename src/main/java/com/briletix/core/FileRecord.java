/*
 * Read-side handle wrapper that passes its DataStore input handle to readString and
 * closeInputStream. A -1 handle makes the constructor throw a plain Exception undeclared.
 */
package com.briletix.core;

import java.io.IOException;

import com.briletix.local.DataStore;

public class FileRecord {
	private int handle = -1;

	public FileRecord(int handle) {
		this.handle = handle;
		if (handle == -1) {
			throw rethrow(new Exception());
		}
	}

	public String readText() throws IOException {
		return DataStore.readString(handle);
	}

	public void close() throws IOException {
		DataStore.closeInputStream(handle);
	}

	// throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
