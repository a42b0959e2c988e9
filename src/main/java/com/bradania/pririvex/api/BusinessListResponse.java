/*
 * Turns each child of response/getBusinessList into a BusinessSummary, kept in child order in
 * businesses. A list with no children gives an empty vector, while a null response, a null root or
 * any exception returns null, so callers check the result and cast the Object.
 */
package com.bradania.pririvex.api;

import com.briletix.xml.XmlNode;
import com.briletix.xml.XmlResponse;

import java.util.Vector;

public class BusinessListResponse {
	public Vector businesses = new Vector();

	public static Object fromResponse(XmlResponse res){
		BusinessListResponse ret = null;
		
		if(res != null){
			try{
				XmlNode root = res.getRoot();
				if(root != null){
					
					BusinessListResponse response = new BusinessListResponse();
					
					XmlNode gnode = root.getChild("response/getBusinessList");
					for(int i=0; i<gnode.getChildCount(); i++){
						XmlNode node = gnode.getChildAt(i);
						BusinessSummary information = BusinessSummary.fromNode(node);
						response.businesses.addElement(information);
					}
					ret = response;
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
		return ret;
	}
	
}
