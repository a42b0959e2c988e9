/*
 * Builds an ItemListResponse with an Item for each child of response/getItemList, in child order.
 * No children gives an empty items vector, and a null response, a null root or any exception
 * returns null.
 */
package com.bradania.pririvex.api;

import com.briletix.xml.XmlNode;
import com.briletix.xml.XmlResponse;

import java.util.Vector;

public class ItemListResponse {
	public Vector items = new Vector();
	
	public static Object fromResponse(XmlResponse res){
		ItemListResponse ret = null;
		
		if(res != null){
			try{
				XmlNode root = res.getRoot();
				if(root != null){
					
					ItemListResponse response = new ItemListResponse();
					
					XmlNode gnode = root.getChild("response/getItemList");
					for(int i=0; i< gnode.getChildCount(); i++){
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
