/*
 * Wraps the single response/contactMe node in a ContactResponse with one ContactInfo in contacts.
 * A null response, a null root or any exception while parsing returns null, so callers must check
 * the result and cast it.
 */
package com.bradania.pririvex.api;

import com.briletix.xml.XmlNode;
import com.briletix.xml.XmlResponse;

import java.util.Vector;

public class ContactResponse {
	public Vector contacts = new Vector();
	
	public static Object fromResponse(XmlResponse res){
		ContactResponse ret = null;
		
		if(res != null){
			try{
				XmlNode root = res.getRoot();
				if(root != null){
					
					ContactResponse response = new ContactResponse();
					
					XmlNode node = root.getChild("response/contactMe");
					ContactInfo info = ContactInfo.fromNode(node);
					response.contacts.addElement(info);
					ret = response;
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
		return ret;
	}
}
