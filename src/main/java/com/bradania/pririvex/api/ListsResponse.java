/*
 * Builds a ListsResponse with a ListInfo for each child of response/getLists, in child order. No
 * children gives an empty vector, and a null response, a null root or any exception returns null.
 */
package com.bradania.pririvex.api;

import com.briletix.xml.XmlNode;
import com.briletix.xml.XmlResponse;

import java.util.Vector;

public class ListsResponse {
	public Vector lists = new Vector();
	
	public static Object fromResponse(XmlResponse res){
		ListsResponse ret = null;
		
		if(res != null){
			try{
				XmlNode root = res.getRoot();
				if(root != null){
					
					ListsResponse response = new ListsResponse();
					
					XmlNode gnode = root.getChild("response/getLists");
					for(int i=0; i<gnode.getChildCount(); i++){
						XmlNode node = gnode.getChildAt(i);
						ListInfo information = ListInfo.fromNode(node);
						response.lists.addElement(information);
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
