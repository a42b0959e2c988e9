/*
 * Parses response/getClassRsp into two vectors kept in step. For each class child, classes gets a
 * ClassInfo from parseClass, and itemLists gets, at the same index, a Vector of ClassInfo list
 * records from parseList over that class's class/getLists children. So itemLists.elementAt(1)
 * holds the lists of classes.elementAt(1). A getLists node with no children still adds an empty
 * vector, which keeps the positions aligned. A null response, a null root or any exception returns
 * null.
 */
package com.bradania.pririvex.api;

import com.briletix.xml.XmlNode;
import com.briletix.xml.XmlResponse;

import java.util.Vector;

public class ClassWithListsResponse {
    public Vector classes = new Vector();
    public Vector itemLists = new Vector();

    public static Object fromResponse(XmlResponse res){
        ClassWithListsResponse ret = null;
        
        if(res != null){
            try{
                XmlNode root = res.getRoot();
                if(root != null){
                    ClassWithListsResponse response = new ClassWithListsResponse();
                    XmlNode classListNode = root.getChild("response/getClassRsp");
                    for(int i=0; i<classListNode.getChildCount(); i++){
                        XmlNode child = classListNode.getChildAt(i);
                        ClassInfo entry = ClassInfo.parseClass(child);
                        response.classes.addElement(entry);
                        
                        XmlNode listNode = child.getChild("class/getLists");
                        Vector listVec = new Vector();
                        for(int j=0; j<listNode.getChildCount(); j++){
                        	XmlNode listChild = listNode.getChildAt(j);
                        	listVec.addElement(ClassInfo.parseList(listChild));
                        }
                        
                        response.itemLists.addElement(listVec);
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
