/*
 * One comment read from a comment node: person, content, date and IP, taken from the
 * commentPerson, commentContent, commentDate and commentIp children.
 */
package com.bradania.pririvex.api;

import com.briletix.xml.XmlNode;

public class Comment {
	
	public String person;
	public String content;
	public String date;
	public String ip;
	
	public static Comment fromNode(XmlNode node){
		Comment comment = new Comment();
		
		comment.person = node.getText("comment/commentPerson");
		comment.content = node.getText("comment/commentContent");
		comment.date = node.getText("comment/commentDate");
		comment.ip = node.getText("comment/commentIp");
		
		
		return comment;
	}

}
