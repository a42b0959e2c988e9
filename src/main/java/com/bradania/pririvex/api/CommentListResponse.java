/*
 * Builds a CommentListResponse whose comments vector holds a Comment for each child of
 * response/getCommentList, in child order. No children gives an empty vector, and a null response,
 * a null root or any exception returns null.
 */
package com.bradania.pririvex.api;

import com.briletix.xml.XmlNode;
import com.briletix.xml.XmlResponse;

import java.util.Vector;

//评论列表信息
public class CommentListResponse {
	public Vector comments = new Vector();
	
	public static Object fromResponse(XmlResponse res){
		CommentListResponse ret = null;
		
		if(res != null){
			try{
				XmlNode root = res.getRoot();
				if(root != null){
					
					CommentListResponse response = new CommentListResponse();
					
					XmlNode gnode = root.getChild("response/getCommentList");
					for(int i=0; i < gnode.getChildCount(); i++){
						XmlNode node = gnode.getChildAt(i);
						Comment comment = Comment.fromNode(node);
						response.comments.addElement(comment);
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
