/*
 * Parses bytes into an XmlParser through XmlResponse.parse; null when not XML.
 */
package com.briletix.xml;

/** See XmlResponse. */
public class XmlParser extends XmlResponse {
	public static XmlParser parse(byte[] data) {
		return parse(data, new XmlParser());
	}
}
