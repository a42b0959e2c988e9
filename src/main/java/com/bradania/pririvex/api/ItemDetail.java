/*
 * One record type filled three ways from different nodes. parseItem sets the main item fields,
 * parseAboutItem sets the about* fields for a related item, and parseComment sets the comment*
 * fields. Each call fills only its own group and leaves the rest at 0 or null, and
 * ItemDetailResponse keeps the three kinds in separate vectors.
 */
package com.bradania.pririvex.api;

import com.briletix.xml.XmlNode;

public class ItemDetail {
    public int itemId;
    public String itemName;
    public String itemContent;
    public String itemTime;
    public int classId;
    public int listId;
    public String listName;
    
    public int aboutItemId;
    public String aboutItemName;
    public int aboutClassId;
    public int aboutListId;
    public int aboutItemIsEnd;
    
    public String commentPerson;
    public String commentContent;
    public String commentDate;
    public String commentIp;
    
    public static ItemDetail parseItem(XmlNode itemNode){
        ItemDetail item = new ItemDetail();
        item.itemId = itemNode.getInt("item/itemId");
        item.itemName = itemNode.getText("item/itemName");
        item.itemContent = itemNode.getText("item/itemContent");
        item.itemTime = itemNode.getText("item/itemTime");
        item.classId = itemNode.getInt("item/classId");
        item.listId = itemNode.getInt("item/listId");
        item.listName = itemNode.getText("item/listName");
        return item;
    }
    
    public static ItemDetail parseAboutItem(XmlNode itemNode){
        ItemDetail item = new ItemDetail();
        // These read the same itemId, itemName, listId and classId paths as parseItem but store
        // them in the about* fields, so code reading a related item must use those fields. The end
        // flag comes from the abouItemIsEnd child.
        item.aboutItemId = itemNode.getInt("item/itemId");
        item.aboutItemName = itemNode.getText("item/itemName");
        item.aboutListId = itemNode.getInt("item/listId");
        item.aboutClassId = itemNode.getInt("item/classId");
        item.aboutItemIsEnd = itemNode.getInt("item/abouItemIsEnd");
        return item;
    }
    
    public static ItemDetail parseComment(XmlNode commentNode){
        ItemDetail item = new ItemDetail();
        item.commentPerson = commentNode.getText("comment/commentPerson");
        item.commentContent = commentNode.getText("comment/commentContent");
        item.commentDate = commentNode.getText("comment/commentDate");
        item.commentIp = commentNode.getText("comment/commentIp");
        return item;
    }
}
