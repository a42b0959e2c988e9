/*
 * Wraps the single response/business node in a BusinessDetailResponse whose businesses vector
 * holds one BusinessDetail. A null response, a null root or any exception while parsing returns
 * null, so callers must check the result and cast the Object.
 */
package com.bradania.pririvex.api;

import com.briletix.xml.XmlNode;
import com.briletix.xml.XmlResponse;

import java.util.Vector;

public class BusinessDetailResponse {
	public Vector businesses = new Vector();
	
	public static Object fromResponse(XmlResponse res){
		BusinessDetailResponse ret = null;
		
		if(res != null){
			try{
				XmlNode root = res.getRoot();
				if(root != null){
					
					BusinessDetailResponse response = new BusinessDetailResponse();
					
					XmlNode node = root.getChild("response/business");
					BusinessDetail information = BusinessDetail.fromNode(node);
					response.businesses.addElement(information);
					ret = response;
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
		return ret;
	}
}
