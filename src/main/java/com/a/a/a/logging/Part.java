/*
 * Holds one body entry: kind, content object and length limit.
 */
package com.a.a.a.logging;

public class Part
{
	final MultipartBody owner;
	int kind;
	Object content;
	int length;

	public Part(MultipartBody owner, int kind)
	{
		this.owner = owner;
		this.kind = kind;
	}
}
