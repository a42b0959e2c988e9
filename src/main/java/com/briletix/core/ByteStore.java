/*
 * Wraps an integer handle to a byte output stream held by DataStore, and passes that handle to
 * every write, snapshot and close call. The no-argument constructor asks DataStore for a new
 * stream, while the int constructor adopts a given handle unchecked.
 */
package com.briletix.core;

import java.io.IOException;

import com.briletix.local.DataStore;

public class ByteStore {
	private int handle = -1;

	public ByteStore() {
		handle = DataStore.createOutputStream();

		if (handle == -1) {
			// A -1 handle means no stream was created, so a plain Exception escapes undeclared
			// through rethrow.
			throw rethrow(new Exception());
		}
	}

	public ByteStore(int handle) {
		super();
		this.handle = handle;
	}

	public void writeText(String aText) throws IOException {
		DataStore.writeString(handle, aText);
	}

	public void write(byte[] byteArray) throws IOException {
		writeRange(byteArray, 0, byteArray.length);
	}

	public void writeRange(byte[] byteArray, int offset, int length)
			throws IOException {
		DataStore.writeBytes(handle, byteArray, offset, length);
	}

	public byte[] toBytes() {
		// Reads DataStore's buffer slot for this handle directly and returns null when that slot
		// is empty.
		if (DataStore.byteBuffers[handle] != null) {
			return DataStore.byteBuffers[handle].toByteArray();
		} else {
			return null;
		}
	}

	public void close() throws IOException {
		DataStore.closeOutputStream(handle);
	}

	public int getHandle() {
		return handle;
	}

	// throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
