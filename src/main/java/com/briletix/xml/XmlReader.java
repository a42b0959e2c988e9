/*
 * Parses bytes into an XmlReader through XmlResponse.parse; null when not XML.
 */
package com.briletix.xml;

/** See XmlResponse. */
public class XmlReader extends XmlResponse {
	public static XmlReader parse(byte[] data) {
		return parse(data, new XmlReader());
	}
}
