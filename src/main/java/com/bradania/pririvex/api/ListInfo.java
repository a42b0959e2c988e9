/*
 * One list record from a list node. Unlike ClassInfo.parseList, listId and classId stay as text
 * here, and only listOrder is read as an int.
 */
package com.bradania.pririvex.api;

import com.briletix.xml.XmlNode;

public class ListInfo {

	public String listId;
	public String listName;
	public int listOrder;
	public String classId;
	
	
	public static ListInfo fromNode(XmlNode node){
		ListInfo info = new ListInfo();
		
		info.listId = node.getText("list/listId");
		info.listName = node.getText("list/listName");
		info.listOrder = node.getInt("list/listOrder");
		info.classId = node.getText("list/classId");
		
		return info;
	}
}
