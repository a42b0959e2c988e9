/*
 * A plain holder for two strings, first and second.
 */
package com.bradania.pririvex.api;

public class StringPair {
	public String first;
	public String second;
}
