/*
 * Same three fields as LoginResult, but read from a getRegRsp node, with the id taken from userID.
 */
package com.bradania.pririvex.api;

import com.briletix.xml.XmlNode;

public class RegResult {
	public String userName;
	public String userId;
	public String userVipType;
	
	public static RegResult fromNode(XmlNode node){
		RegResult info = new RegResult();
		
		info.userName = node.getText("getRegRsp/userName");
		info.userId = node.getText("getRegRsp/userID");
		info.userVipType = node.getText("getRegRsp/userVipType");
		
		return info;
	}
}
