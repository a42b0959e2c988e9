/*
 * Parses response/classList into two vectors kept in step. For each class child, classes gets a
 * CatalogEntry from parseClass, and itemLists gets, at the same index, a Vector of parseItem
 * entries built from that class's class/itemList children. For example, classes.elementAt(2) goes
 * with itemLists.elementAt(2). A class whose itemList has no children still adds an empty vector,
 * which keeps the indices aligned. A null response, a null root or any exception returns null, and
 * the Object result must be cast by callers.
 */
package com.bradania.pririvex.api;

import com.briletix.xml.XmlNode;
import com.briletix.xml.XmlResponse;

import java.util.Vector;

public class ClassListResponse {
    public Vector classes = new Vector();
    public Vector itemLists = new Vector();
    
    public static Object fromResponse(XmlResponse res){
        ClassListResponse ret = null;
        
        if(res != null){
            try{
                XmlNode root = res.getRoot();
                if(root != null){
                    ClassListResponse response = new ClassListResponse();
                    XmlNode classListNode = root.getChild("response/classList");
                    for(int i=0; i<classListNode.getChildCount(); i++){
                        XmlNode child = classListNode.getChildAt(i);
                        CatalogEntry entry = CatalogEntry.parseClass(child);
                        response.classes.addElement(entry);
                        
                        Vector itemListVec = new Vector();
                        XmlNode itemListNode = child.getChild("class/itemList");
                        for(int j=0; j<itemListNode.getChildCount(); j++){
                            XmlNode item = itemListNode.getChildAt(j);
                            itemListVec.addElement(CatalogEntry.parseItem(item));
                        }
                        
                        response.itemLists.addElement(itemListVec);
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
