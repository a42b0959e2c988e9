/*
 * One record type used two ways. parseClass fills only the class fields, and parseItem fills only
 * the item fields plus className, so each instance leaves the other group at 0 or null.
 * ClassListResponse pairs each class entry with a vector of item entries.
 */
package com.bradania.pririvex.api;

import com.briletix.xml.XmlNode;

public class CatalogEntry {
    public int classId;
    public String className;
    public String classListId;
    
    public int itemId;
    public String itemTitle;
    public String itemImage;
    public int itemListId;
    public int itemOrder;
    public int itemClassId;
    public int itemIsEnd;
    
    public static CatalogEntry parseClass(XmlNode classNode){
        CatalogEntry entry = new CatalogEntry();
        entry.classId = classNode.getInt("class/classId");
        entry.className = classNode.getText("class/className");
        entry.classListId = classNode.getText("class/classListId");
        return entry;
    }
    
    public static CatalogEntry parseItem(XmlNode itemNode){
        CatalogEntry entry = new CatalogEntry();
        entry.itemId = itemNode.getInt("item/itemId");
        entry.itemTitle = itemNode.getText("item/itemTitle");
        entry.itemImage = itemNode.getText("item/itemImage");
        entry.itemListId = itemNode.getInt("item/itemListId");
        entry.itemOrder = itemNode.getInt("item/itemOrder");
        entry.itemClassId = itemNode.getInt("item/itemClassId");
        entry.itemIsEnd = itemNode.getInt("item/itemIsEnd");
        // className is also read from the item node, so an item entry carries its class name
        // without needing the class entry.
        entry.className = itemNode.getText("item/className");
        return entry;
    }
}
