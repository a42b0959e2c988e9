/*
 * HTTP entity whose body is the ordered concatenation of byte-array and stream parts, each held in
 * a Part of kind 1 for bytes or 2 for streams. A part's length limits how much is sent: for bytes,
 * 0 or less means the whole array; for streams, a negative length means read to end of stream.
 * getContent builds the whole body in memory, while writeTo sends it to an output stream and
 * closes each stream part, so the entity is not repeatable.
 */
package com.a.a.a.logging;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.entity.AbstractHttpEntity;

public class MultipartBody extends AbstractHttpEntity
{
	private List parts = new LinkedList();

	public void addStream(InputStream stream, int length)
	{
		// Null input adds no part.
		if (stream == null)
			return;

		Part p = new Part(this, 2);
		p.content = stream;
		p.length = length;

		parts.add(p);
	}

	public void addBytes(byte[] bytes, int length)
	{
		if (bytes == null)
			return;

		Part p = new Part(this, 1);
		p.content = bytes;
		p.length = length;

		parts.add(p);
	}

	public boolean isRepeatable()
	{
		return false;
	}

	public InputStream getContent() throws IOException, IllegalStateException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		for (int i = 0; i < parts.size(); ++i)
		{
			Part p = (Part) parts.get(i);
			if (p.kind == 1)
			{
				int length = (p.length > 0) ? p.length : ((byte[]) p.content).length;
				out.write((byte[]) p.content, 0, length);
			}
			else if (p.kind == 2)
			{
				// getContent reads stream parts without closing them, so a later writeTo sees only
				// what is left.
				InputStream in = (InputStream) p.content;

				byte[] cache = new byte[2048];
				if (p.length < 0)
				{
					int n = 0;
					while ((n = in.read(cache)) != -1)
						out.write(cache, 0, n);
				}
				else
				{
					int remaining = p.length;
					int n = 0;
					while (remaining > 0)
					{
						// Reads at most 2048 bytes and never past remaining; length 5000 reads
						// 2048, 2048, then 904.
						n = in.read(cache, 0, Math.min(2048, remaining));
						// A stream that ends early yields fewer bytes than length, and the next
						// part follows directly.
						if (n == -1)
							break;
						out.write(cache, 0, n);
						remaining -= n;
					}
				}
			}
		}

		return new ByteArrayInputStream(out.toByteArray());
	}

	public long getContentLength()
	{
		int result = 0;
		for (int i = 0; i < parts.size(); ++i)
		{
			Part p = (Part) parts.get(i);
			// A byte part of length 0 or less is the whole array, as writeTo sends it; a stream part
			// with negative length makes the total unknown (-1) until writeTo has recorded it.
			if ((p.length <= 0) && (p.kind == 1))
				result += ((byte[]) p.content).length;
			else if (p.length < 0)
				return -1;
			else
				result += p.length;
		}

		return result;
	}

	public boolean isStreaming()
	{
		return false;
	}

	public void writeTo(OutputStream out) throws IOException
	{
		if (out == null)
			throw new IllegalArgumentException("Output stream may not be null");

		InputStream in;
		for (int i = 0; i < parts.size(); ++i)
		{
			Part p = (Part) parts.get(i);
			if (p.kind == 1)
			{
				// A byte part with length 0 or less writes the whole array.
				int length = (p.length > 0) ? p.length : ((byte[]) p.content).length;
				out.write((byte[])p.content, 0, length);
			}
			else if (p.kind == 2)
			{
				in = (InputStream) p.content;
				if (in != null)
				{
					try
					{
						byte[] cache = new byte[2048];
						if (p.length < 0)
						{
							// The count read is stored back into length, so getContentLength
							// afterwards returns a known total instead of -1.
							p.length = 0;
							int n = 0;
							while ((n = in.read(cache)) != -1)
							{
								out.write(cache, 0, n);
								p.length += n;
							}

						}
						else
						{
							int remaining = p.length;
							int n = 0;
							while (remaining > 0)
							{
								n = in.read(cache, 0, Math.min(2048, remaining));
								if (n == -1)
									break;
								out.write(cache, 0, n);
								remaining -= n;
							}
						}
					}
					finally
					{
						// Stream parts are closed after writing, or when it fails, so writeTo cannot be
						// repeated.
						in.close();
					}
				}
			}
		}

		out.flush();
	}
}
