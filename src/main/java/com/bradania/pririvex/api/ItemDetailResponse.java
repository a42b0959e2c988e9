/*
 * Parses response/item into three vectors. items gets the one main ItemDetail; comments gets one
 * parseComment record per child of item/commentList; aboutItems gets one parseAboutItem record per
 * child of item/aboutItemList; each follows child order. Both lists are looked up under the item
 * node rather than the root. A null response, a null root or any exception, including one while
 * parsing comments or related items, returns null, so a half-filled response is not handed back.
 */
package com.bradania.pririvex.api;

import com.briletix.xml.XmlNode;
import com.briletix.xml.XmlResponse;

import java.util.Vector;

public class ItemDetailResponse {
    public Vector comments = new Vector();
    public Vector aboutItems = new Vector();
    public Vector items = new Vector();
    
    public static Object fromResponse(XmlResponse res){
        ItemDetailResponse ret = null;
        
        if(res != null){
            try{
                XmlNode root = res.getRoot();
                if(root != null){
                    ItemDetailResponse response = new ItemDetailResponse();
                    XmlNode itemNode = root.getChild("response/item");
                    ItemDetail item = ItemDetail.parseItem(itemNode);
                    response.items.addElement(item);
                    
                    XmlNode commentListNode = itemNode.getChild("item/commentList");
                    for(int i=0; i<commentListNode.getChildCount(); i++){
                        XmlNode child = commentListNode.getChildAt(i);
                        ItemDetail comment = ItemDetail.parseComment(child);
                        response.comments.addElement(comment);
                    }
                    
                    // Related items are parsed after comments, but each kind goes into its own
                    // vector, so this order does not change the result.
                    XmlNode aboutItemListNode = itemNode.getChild("item/aboutItemList");
                    for(int i=0; i<aboutItemListNode.getChildCount(); i++){
                        XmlNode child = aboutItemListNode.getChildAt(i);
                        ItemDetail aboutItem = ItemDetail.parseAboutItem(child);
                        response.aboutItems.addElement(aboutItem);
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
