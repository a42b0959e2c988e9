package com.briletix.xml;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A parsed XML document, read through the node of its document element. XmlDocument, XmlReader
 * and XmlParser are the same document under the names their callers use.
 */
public class XmlResponse {
	XmlNode root;

	/** Fills doc from the bytes; null when they are not XML. */
	static <T extends XmlResponse> T parse(byte[] data, T doc) {
		// Any failure, null data or a parser setup error included, gives null rather than an
		// exception.
		try {
			doc.root = new XmlNode(DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(data)).getDocumentElement());
			return doc;
		} catch (Exception e) {
			return null;
		}
	}

	public XmlNode getRoot() {
		return root;
	}

	/**
	 * Afterwards getRoot returns null; the document is not parsed again.
	 */
	public void release() {
		root = null;
	}
}
