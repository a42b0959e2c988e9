/*
 * parseClass sets the class id, name and order, and parseList sets the list id, name, order and
 * owning classId. Each leaves the other group's fields at 0 or null.
 */
package com.bradania.pririvex.api;

import com.briletix.xml.XmlNode;

public class ClassInfo {
	public int classId;
	public String className;
	public int classOrder;
	public int listId;
	public String listName;
	public int listOrder;
	
	public static ClassInfo parseClass(XmlNode classNode){
		ClassInfo entry = new ClassInfo();
		entry.classId = classNode.getInt("class/classId");
		entry.className = classNode.getText("class/className");
		entry.classOrder = classNode.getInt("class/classOrder");
		return entry;
	}
	
	public static ClassInfo parseList(XmlNode listNode){
		ClassInfo entry = new ClassInfo();
		entry.listId = listNode.getInt("list/listId");
		entry.listName = listNode.getText("list/listName");
		entry.listOrder = listNode.getInt("list/listOrder");
		// classId is the one field both parsers set, and it ties a list record to its class.
		entry.classId = listNode.getInt("list/classId");
		return entry;
	}
}
