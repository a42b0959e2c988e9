/*
 * One row of an item list read from an item node: id, name, order, end flag, list id, class id and
 * image, each by a path under item/. Both ItemListResponse and ItemSearchResponse build these.
 */
package com.bradania.pririvex.api;

import com.briletix.xml.XmlNode;

public class Item {
	public int itemId;
	public String itemName;
	public int itemOrder;
	public int itemIsEnd;
	public int itemListId;
	public int itemClassId;
	public String itemImage;
	
	public static Item fromNode(XmlNode node){
		Item item = new Item();
		
		item.itemId = node.getInt("item/itemId");
		item.itemName = node.getText("item/itemName");
		item.itemOrder= node.getInt("item/itemOrder");
		item.itemIsEnd= node.getInt("item/itemIsEnd");
		item.itemListId= node.getInt("item/itemListId");
		item.itemClassId= node.getInt("item/itemClassId");
		item.itemImage = node.getText("item/itemImage");
		
		return item;
	}
	

}
