/*
 * Wraps the single response/getRegRsp node in a RegResponse whose regs vector holds one RegResult.
 * A null response, a null root or any exception returns null, so callers must check.
 */
package com.bradania.pririvex.api;

import com.briletix.xml.XmlNode;
import com.briletix.xml.XmlResponse;

import java.util.Vector;

public class RegResponse {
	public Vector regs = new Vector();
	
	public static Object fromResponse(XmlResponse res){
		RegResponse ret = null;
		
		if(res != null){
			try{
				XmlNode root = res.getRoot();
				if(root != null){
					
					RegResponse response = new RegResponse();
					
					XmlNode node = root.getChild("response/getRegRsp");
					RegResult information = RegResult.fromNode(node);
					response.regs.addElement(information);
					ret = response;
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
		return ret;
	}
}
