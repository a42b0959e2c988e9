/*
 * Wraps the single response/pushInfo node in a PushResponse with one PushInfo in pushes. A null
 * response, a null root or any exception returns null, so callers must check the result.
 */
package com.bradania.pririvex.api;

import com.briletix.xml.XmlNode;
import com.briletix.xml.XmlResponse;

import java.util.Vector;

public class PushResponse {
	public Vector pushes = new Vector();
	
	public static Object fromResponse(XmlResponse res){
		PushResponse ret = null;
		
		if(res != null){
			try{
				XmlNode root = res.getRoot();
				if(root != null){
					
					PushResponse response = new PushResponse();
					
					XmlNode node = root.getChild("response/pushInfo");
					PushInfo push = PushInfo.fromNode(node);
					response.pushes.addElement(push);
					ret = response;
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
		return ret;
	}
}
