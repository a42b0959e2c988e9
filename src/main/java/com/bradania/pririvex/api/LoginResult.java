/*
 * User name, id and VIP type read from a getLoginRsp node; all three stay strings, and the id
 * comes from the userID child.
 */
package com.bradania.pririvex.api;

import com.briletix.xml.XmlNode;

public class LoginResult {
	public String userName;
	public String userId;
	public String userVipType;
	
	public static LoginResult fromNode(XmlNode node){
		LoginResult info = new LoginResult();
		
		info.userName = node.getText("getLoginRsp/userName");
		info.userId = node.getText("getLoginRsp/userID");
		info.userVipType = node.getText("getLoginRsp/userVipType");
		
		return info;
	}
	
	
}
