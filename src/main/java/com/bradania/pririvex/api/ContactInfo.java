/*
 * Reads a contact entry's name and content from the contactMe children of one node.
 */
package com.bradania.pririvex.api;

import com.briletix.xml.XmlNode;

public class ContactInfo {
	public String name;
	public String content;
	
	public static ContactInfo fromNode(XmlNode node){
		ContactInfo info = new ContactInfo();
		
		info.name = node.getText("contactMe/name");
		info.content = node.getText("contactMe/content");
		
		return info;
	}
}
