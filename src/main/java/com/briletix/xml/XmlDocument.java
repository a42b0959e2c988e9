/*
 * Parses bytes into an XmlDocument through XmlResponse.parse; null when not XML.
 */
package com.briletix.xml;

/** See XmlResponse. */
public class XmlDocument extends XmlResponse {
	public static XmlDocument parse(byte[] data) {
		return parse(data, new XmlDocument());
	}
}
