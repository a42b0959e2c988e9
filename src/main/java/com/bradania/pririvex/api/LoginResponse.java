/*
 * Wraps the single response/getLoginRsp node in a LoginResponse whose logins vector holds one
 * LoginResult. A null response, a null root or any exception returns null, so callers check the
 * result and cast it.
 */
package com.bradania.pririvex.api;

import com.briletix.xml.XmlNode;
import com.briletix.xml.XmlResponse;

import java.util.Vector;

public class LoginResponse {
	public Vector logins = new Vector();
	
	public static Object fromResponse(XmlResponse res){
		LoginResponse ret = null;
		
		if(res != null){
			try{
				XmlNode root = res.getRoot();
				if(root != null){
					
					LoginResponse response = new LoginResponse();
					
					XmlNode node = root.getChild("response/getLoginRsp");
					LoginResult information = LoginResult.fromNode(node);
					response.logins.addElement(information);
					ret = response;
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
		return ret;
	}
}
