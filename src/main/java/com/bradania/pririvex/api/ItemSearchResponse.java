/*
 * Same parsing as ItemListResponse, but it reads from response/getItemListSearch. No children
 * gives an empty items vector, and a null response, a null root or any exception returns null.
 */
package com.bradania.pririvex.api;

import com.briletix.xml.XmlNode;
import com.briletix.xml.XmlResponse;

import java.util.Vector;

public class ItemSearchResponse {
	public Vector items = new Vector();
	
	public static Object fromResponse(XmlResponse res){
		ItemSearchResponse ret = null;
		
		if(res != null){
			try{
				XmlNode root = res.getRoot();
				if(root != null){
					
					ItemSearchResponse response = new ItemSearchResponse();
					
					XmlNode gnode = root.getChild("response/getItemListSearch");
					for(int i=0; i<gnode.getChildCount(); i++){
						XmlNode node = gnode.getChildAt(i);
						Item item = Item.fromNode(node);
						response.items.addElement(item);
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
