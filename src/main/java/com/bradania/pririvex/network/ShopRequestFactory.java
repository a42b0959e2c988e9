/*
 * Builds the HTTP requests for the shop server: each method writes a small XML body, the header
 * field followed by a request element whose children hold the arguments, then creates an
 * HttpRequest to one shared endpoint and sets an Action header naming the operation. Because the
 * URL never changes, only the Action value and the element names tell operations apart. Most
 * string arguments go through escapeXml before they are appended, while ints are appended as
 * decimal text. A few methods encode the body as UTF-8 inside a try block; the rest call getBytes
 * with the platform default charset.
 */
package com.bradania.pririvex.network;

import com.netlib.core.request.HttpRequest;
import com.briletix.util.PasswordEncoder;

public class ShopRequestFactory {
	/**
	 * Created by the first getInstance call; later calls return the same object.
	 */
	private static ShopRequestFactory instance;
	/**
	 * Written in front of every request body, before the request element; nothing in this class
	 * assigns it again.
	 */
	private String header = "";

	/**
	 * Private, so the only instance comes from getInstance.
	 */
	private ShopRequestFactory() {
	}

	public static ShopRequestFactory getInstance() {
		if (instance == null)
			instance = new ShopRequestFactory();
		return instance;
	}

	 // escapes XML special characters so user input cannot change the request document
	 public static String escapeXml(String value) {
	  // null comes back as null; when a caller appends that to a StringBuffer, Java writes the
	  // four letters null inside the element.
	  if (value == null)
	   return null;
	  StringBuffer escaped = new StringBuffer();
	  // Each character is copied once; only the five XML special characters are replaced and all
	  // others, non-ASCII included, pass through. Example: a<b & 'c' (9 characters) becomes a&lt;b
	  // &amp; &apos;c&apos; (26 characters).
	  for (int i = 0; i < value.length(); i++) {
	   char ch = value.charAt(i);
	   switch (ch) {
	    case '<': escaped.append("&lt;"); break;
	    case '>': escaped.append("&gt;"); break;
	    // The ampersand is replaced as well, so input that already holds &lt; is escaped again
	    // into &amp;lt;.
	    case '&': escaped.append("&amp;"); break;
	    case '"': escaped.append("&quot;"); break;
	    case '\'': escaped.append("&apos;"); break;
	    default: escaped.append(ch);
	   }
	  }
	  return escaped.toString();
	 }

	 public HttpRequest getBusinessInfo(int businessId,String comGroupId,int businessType){
	  StringBuffer sb = new StringBuffer();
	  // Example trace: businessId 7, comGroupId g1 and businessType 2 give
	  // <request><businessId>7</businessId><comGroupId>g1</comGroupId><businessType>2</businessType></request>
	  // after the header.
	  sb.append(this.header).append("<request>")
	  .append("<businessId>").append(businessId).append("</businessId>")
	  .append("<comGroupId>").append(comGroupId).append("</comGroupId>")
	  .append("<businessType>").append(businessType).append("</businessType>")
	  .append("</request>");
	  // getBytes with no argument uses the platform default charset; in this body every value is
	  // digits except comGroupId.
	  HttpRequest requester = new HttpRequest("http://p.shopserver.example/mbcinterface/client_request.jsp", sb.toString().getBytes());
	  // The endpoint is shared by every method, so this Action value and the body's element names
	  // are what separate the operations.
	  requester.setHeader("Action", "getBusinessInfo");
	  return requester;
	 }
	
	 public HttpRequest getCommentList(int itemId ,String comGroupId,int start,int size){
	  StringBuffer sb = new StringBuffer();
	  sb.append(this.header).append("<request>")
	  .append("<itemId>").append(itemId).append("</itemId>")
	  .append("<comGroupId>").append(comGroupId).append("</comGroupId>")
	  .append("<start>").append(start).append("</start>")
	  .append("<size>").append(size).append("</size>")
	  .append("</request>");
	  HttpRequest requester = new HttpRequest("http://p.shopserver.example/mbcinterface/client_request.jsp", sb.toString().getBytes());
	  requester.setHeader("Action", "getCommentList");
	  return requester;
	 }
	
	 public HttpRequest getClassList(String comGroupId){//获取分类列表
	  StringBuffer sb = new StringBuffer();
	  // Unlike most bodies, comGroupId here sits inside an extra getClassReq element within
	  // request.
	  sb.append(this.header).append("<request>")
	  .append("<getClassReq>").append("<comGroupId>").append(comGroupId)
	  .append("</comGroupId>").append("</getClassReq>")
	  .append("</request>");
	  HttpRequest requester = new HttpRequest("http://p.shopserver.example/mbcinterface/client_request.jsp", sb.toString().getBytes());
	  requester.setHeader("Action", "getClassList");
	  return requester;
	 }
	
	 public HttpRequest getItemList(String comGroupId,int classId,int listId,int start,int size){
	  StringBuffer sb = new StringBuffer();
	  sb.append(this.header).append("<request>")
	  .append("<comGroupId>").append(comGroupId).append("</comGroupId>")
	  .append("<classId>").append(classId).append("</classId>")
	  .append("<listId>").append(listId).append("</listId>")
	  .append("<start>").append(start).append("</start>")
	  .append("<size>").append(size).append("</size>")
	  .append("</request>");
	  HttpRequest requester = new HttpRequest("http://p.shopserver.example/mbcinterface/client_request.jsp", sb.toString().getBytes());
	  requester.setHeader("Action", "getItemList");
	  return requester;
	 }
	 
	 public HttpRequest addComment(String comGroupId,int classId,int listId,int itemId,String commentUser,String commentContent,String commentIp){
	  StringBuffer sb = new StringBuffer();
	  // Only the three free-text fields are escaped; the ids are ints and comGroupId is appended
	  // as given.
	  sb.append(this.header).append("<request>")
	  .append("<comGroupId>").append(comGroupId).append("</comGroupId>")
	  .append("<classId>").append(classId).append("</classId>")
	  .append("<listId>").append(listId).append("</listId>")
	  .append("<itemId>").append(itemId).append("</itemId>")
	  .append("<commentUser>").append(escapeXml(commentUser)).append("</commentUser>")
	  .append("<commentContent>").append(escapeXml(commentContent)).append("</commentContent>")
	  .append("<commentIp>").append(escapeXml(commentIp)).append("</commentIp>")
	  .append("</request>");
	  HttpRequest requester = new HttpRequest("http://p.shopserver.example/mbcinterface/client_request.jsp", sb.toString().getBytes());
	  requester.setHeader("Action", "addComment");
	  return requester;
	 }
	 
	 public HttpRequest getBusinessList(String comGroupId,int businessType,String keyword,int start,int size){
	  StringBuffer sb = new StringBuffer();
	  // The keyword is escaped, so a search for a&b is sent as a&amp;b.
	  sb.append(this.header).append("<request>")
	  .append("<comGroupId>").append(comGroupId).append("</comGroupId>")
	  .append("<businessType>").append(businessType).append("</businessType>")
	  .append("<keyword>").append(escapeXml(keyword)).append("</keyword>")
	  .append("<start>").append(start).append("</start>")
	  .append("<size>").append(size).append("</size>")
	  .append("</request>");
	  HttpRequest requester = new HttpRequest("http://p.shopserver.example/mbcinterface/client_request.jsp", sb.toString().getBytes());
	  requester.setHeader("Action", "getBusinessList");
	  return requester;
	 }
	 
	 public HttpRequest doPubBusiness(String comGroupId,int businessType,String businessTitle,String businessNum,String businessPrice,String businessDes,String userName,int businessWhere,String businessImage){
	  StringBuffer sb = new StringBuffer();
	  sb.append(this.header).append("<request>")
	  .append("<comGroupId>").append(comGroupId).append("</comGroupId>")
	  .append("<businessType>").append(businessType).append("</businessType>")
	  .append("<businessTitle>").append(escapeXml(businessTitle)).append("</businessTitle>")
	  .append("<businessNum>").append(escapeXml(businessNum)).append("</businessNum>")
	  .append("<businessPrice>").append(escapeXml(businessPrice)).append("</businessPrice>")
	  .append("<businessDes>").append(escapeXml(businessDes)).append("</businessDes>")
	  .append("<userName>").append(escapeXml(userName)).append("</userName>")
	  .append("<businessWhere>").append(businessWhere).append("</businessWhere>")
	  .append("<businessImage>").append(escapeXml(businessImage)).append("</businessImage>")
	  .append("</request>");
	  // Stays null if encoding or construction throws: the exception is printed and the caller
	  // gets null instead of a request.
	  HttpRequest requester = null;
	  try {
	   // Encoding as UTF-8 gives non-ASCII titles and descriptions the same bytes on every
	   // platform.
	   requester = new HttpRequest("http://p.shopserver.example/mbcinterface/client_request.jsp", sb.toString().getBytes("utf-8"));
	   requester.setHeader("Action", "doPubBusiness");
	  } catch (Exception e) {
	   e.printStackTrace();
	  }
	  return requester;
	 }
	
	 public HttpRequest getItemListSearch(String comGroupId,String key,int start,int size){
	  StringBuffer sb = new StringBuffer();
	  sb.append(this.header).append("<request>")
	  .append("<comGroupId>").append(comGroupId).append("</comGroupId>")
	  .append("<key>").append(escapeXml(key)).append("</key>")
	  .append("<start>").append(start).append("</start>")
	  .append("<size>").append(size).append("</size>")
	  .append("</request>");
	  // Same null-on-failure pattern as doPubBusiness; the search key is escaped and the body is
	  // encoded as UTF-8.
	  HttpRequest requester = null;
	  try {
	   requester = new HttpRequest("http://p.shopserver.example/mbcinterface/client_request.jsp", sb.toString().getBytes("utf-8"));
	   requester.setHeader("Action", "getItemListSearch");
	  } catch (Exception e) {
	   e.printStackTrace();
	  }
	  return requester;
	 } 
	 
	 public HttpRequest doLogin(String userName,String password,String comGroupId){
	  StringBuffer sb = new StringBuffer();
	  // The password goes through PasswordEncoder.encode, not escapeXml; the three login fields
	  // are wrapped in a getLoginReq element.
	  sb.append(this.header).append("<request>")
	  .append("<getLoginReq>").append("<userName>").append(escapeXml(userName))
	  .append("</userName>").append("<password>").append(PasswordEncoder.encode(password))
	  .append("</password>").append("<comGroupId>").append(comGroupId)
	  .append("</comGroupId>").append("</getLoginReq>")
	  .append("</request>");
	  HttpRequest requester = new HttpRequest("http://p.shopserver.example/mbcinterface/client_request.jsp", sb.toString().getBytes());
	  requester.setHeader("Action", "doLogin");
	  return requester;
	 }
	 
	 public HttpRequest doFeedback(String comGroupId,String adviceContent,String advicePhone,String email){
	  StringBuffer sb = new StringBuffer();
	  // adviceContent is written before comGroupId, and the server sees the elements in exactly
	  // this appended order.
	  sb.append(this.header).append("<request>")
	  .append("<adviceContent>").append(escapeXml(adviceContent)).append("</adviceContent>")
	  .append("<comGroupId>").append(comGroupId).append("</comGroupId>")
	  .append("<advicePhone>").append(escapeXml(advicePhone)).append("</advicePhone>")
	  .append("<email>").append(escapeXml(email)).append("</email>")
	  .append("</request>");
	  // Null is returned if UTF-8 encoding or request construction throws, as in doPubBusiness.
	  HttpRequest requester = null;
	  try {
	   requester = new HttpRequest("http://p.shopserver.example/mbcinterface/client_request.jsp", sb.toString().getBytes("utf-8"));
	   requester.setHeader("Action", "doFeedback");
	  } catch (Exception e) {
	   e.printStackTrace();
	  }
	  return requester;
	 }	
	 
	 public HttpRequest doRegister(String userName,String password,String qpassword,String email,String mobilephone,String comGroupId){
	  StringBuffer sb = new StringBuffer();
	  // Both password and qpassword are only escaped here, with no PasswordEncoder step; all six
	  // fields sit inside a registerReq element.
	  sb.append(this.header).append("<request>")
	  .append("<registerReq>").append("<userName>").append(escapeXml(userName))
	  .append("</userName>").append("<password>").append(escapeXml(password))
	  .append("</password>").append("<qpassword>").append(escapeXml(qpassword))
	  .append("</qpassword>").append("<email>").append(escapeXml(email))
	  .append("</email>").append("<mobilephone>").append(escapeXml(mobilephone))
	  .append("</mobilephone>").append("<comGroupId>").append(comGroupId)
	  .append("</comGroupId>").append("</registerReq>")
	  .append("</request>");
	  HttpRequest requester = new HttpRequest("http://p.shopserver.example/mbcinterface/client_request.jsp", sb.toString().getBytes());
	  requester.setHeader("Action", "doRegister");
	  return requester;
	 }
	 	 
	 /**
	  * The single field is wrapped in getCommendReq, a name that differs from both the method name
	  * and the Action value.
	  */
	 public HttpRequest getRecommend(String comGroupId){//获取推荐信息
	  StringBuffer sb = new StringBuffer();
	  sb.append(this.header).append("<request>")
	  .append("<getCommendReq>")
	  .append("<comGroupId>").append(comGroupId).append("</comGroupId>")
	  .append("</getCommendReq>")
	  .append("</request>");
	  HttpRequest requester = new HttpRequest("http://p.shopserver.example/mbcinterface/client_request.jsp", sb.toString().getBytes());
	  requester.setHeader("Action", "getRecommend");
	  return requester;
	 }
	 
	 public HttpRequest getContentInfo(String comGroupId,int classId,int listId,int itemId,int itemIsEnd){
	  StringBuffer sb = new StringBuffer();
	  // itemIsEnd is appended as decimal text, so a value of 1 becomes <itemIsEnd>1</itemIsEnd>.
	  sb.append(this.header).append("<request>")
	  .append("<comGroupId>").append(comGroupId).append("</comGroupId>")
	  .append("<classId>").append(classId).append("</classId>")
	  .append("<listId>").append(listId).append("</listId>")
	  .append("<itemId>").append(itemId).append("</itemId>")
	  .append("<itemIsEnd>").append(itemIsEnd).append("</itemIsEnd>")
	  .append("</request>");
	  HttpRequest requester = new HttpRequest("http://p.shopserver.example/mbcinterface/client_request.jsp", sb.toString().getBytes());
	  requester.setHeader("Action", "getContentInfo");
	  return requester;
	 }	
	 
	 public HttpRequest getPush(String comGroupId){//获取推送信息
	  StringBuffer sb = new StringBuffer();
	  // One comGroupId inside a wrapper element named getPush, the same name used as the Action
	  // value.
	  sb.append(this.header).append("<request>")
	  .append("<getPush>")
	  .append("<comGroupId>").append(comGroupId).append("</comGroupId>")
	  .append("</getPush>")
	  .append("</request>");
	  HttpRequest requester = new HttpRequest("http://p.shopserver.example/mbcinterface/client_request.jsp", sb.toString().getBytes());
	  requester.setHeader("Action", "getPush");
	  return requester;
	 }	
	 
	 /**
	  * Same shape as getPush, with getContactMe as both the wrapper element and the Action value.
	  */
	 public HttpRequest getContactMe(String comGroupId){//获取联系
	  StringBuffer sb = new StringBuffer();
	  sb.append(this.header).append("<request>")
	  .append("<getContactMe>")
	  .append("<comGroupId>").append(comGroupId).append("</comGroupId>")
	  .append("</getContactMe>")
	  .append("</request>");
	  HttpRequest requester = new HttpRequest("http://p.shopserver.example/mbcinterface/client_request.jsp", sb.toString().getBytes());
	  requester.setHeader("Action", "getContactMe");
	  return requester;
	 }		 
}
