/*
 * Wraps a path as a file whose name, byte size and content stream can be read, with a directory
 * flag kept beside it.
 */
package com.a.a.a.logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileItem
{
	private File file;
	private boolean directory;

	public FileItem(String path, boolean directory)
	{
		this.directory = directory;
		this.file = new File(path);
	}

	public String getName()
	{
		return file.getName();
	}

	public long getLength()
	{
		// Directories and missing paths fail isFile, so they report length 0.
		return file.isFile() ? file.length() : 0;
	}

	public InputStream openStream()
	{
		try
		{
			return new FileInputStream(file);
		}
		catch (FileNotFoundException ex)
		{
			// The FileNotFoundException leaves unchecked, so callers need no throws clause.
			throw rethrow(ex);
		}
	}

	// passes the checked exception on without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The cast to T is erased, so the original exception is thrown unchanged.
		throw (T) thrown;
	}
}
