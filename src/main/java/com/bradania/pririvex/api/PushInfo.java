/*
 * One pushed message: its content and insert time, read from the pushInfo content and inserttime
 * children.
 */
package com.bradania.pririvex.api;

import com.briletix.xml.XmlNode;

public class PushInfo {
	public String content;
	public String insertTime;
	
	public static PushInfo fromNode(XmlNode node){
		PushInfo info = new PushInfo();
		
		info.content = node.getText("pushInfo/content");
		info.insertTime = node.getText("pushInfo/inserttime");
		
		return info;
	}
}
