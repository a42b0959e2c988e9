/*
 * Builds shop API requests and turns their XML replies into typed results. Each static factory
 * pairs a numeric type with a Connection from ShopRequestFactory. execute shows the loading screen
 * unless offlineMode is set, then sends that connection. The reply arrives through
 * BaseRequest.onResponse as a string. onResult parses it as XML, picks a parser by the same type,
 * dismisses the loading screen and reports success or failure to the listener. onError takes the
 * same dismiss-then-failure path, with the exception as payload.
 */
package com.bradania.pririvex.network.task;

import com.app.net.conn.Connection;
import com.app.net.request.RequestListener;
import com.ui.widget.ScreenManager;
import com.briletix.xml.XmlDocument;
import com.bradania.pririvex.api.BusinessDetailResponse;
import com.bradania.pririvex.api.BusinessListResponse;
import com.bradania.pririvex.api.ClassListResponse;
import com.bradania.pririvex.api.ClassWithListsResponse;
import com.bradania.pririvex.api.CommentListResponse;
import com.bradania.pririvex.api.ContactResponse;
import com.bradania.pririvex.api.ItemDetailResponse;
import com.bradania.pririvex.api.ItemListResponse;
import com.bradania.pririvex.api.ItemSearchResponse;
import com.bradania.pririvex.api.ListsResponse;
import com.bradania.pririvex.api.LoginResponse;
import com.bradania.pririvex.api.PushResponse;
import com.bradania.pririvex.api.RegResponse;
import com.bradania.pririvex.menu.LoadingScreen;
import com.bradania.pririvex.network.ShopRequestFactory;

public class ApiRequest extends BaseRequest {

	/**
	 * The factories below call this with their own type codes, and onResult later switches on that
	 * code.
	 */
	protected ApiRequest(RequestListener listener, int type) {
		super(listener, type);
	}
	/**
	 * Set once by a factory and sent by execute; when it is null, execute does nothing, so neither
	 * the loading screen nor the listener hears of the request.
	 */
	Connection request;
	/**
	 * Static, so one setting covers every request: when true, execute shows no loading screen and
	 * the reply paths dismiss none.
	 */
	public static boolean offlineMode = false;
	
	/**
	 * The type passed to the constructor is what onResult switches on, so 1574 here yields a
	 * BusinessDetailResponse.
	 */
	public static ApiRequest newBusinessInfoRequest(RequestListener listener, final int businessId,final String comGroupId,int businessType){
		ApiRequest request = new ApiRequest(listener, 1574);
		request.request = ShopRequestFactory.getInstance().getBusinessInfo(businessId, comGroupId, businessType);
		return request;
	}
	/**
	 * 401715 maps to CommentListResponse; start and size are passed unchanged to the factory's
	 * comment list call.
	 */
	public static ApiRequest newCommentListRequest(RequestListener listener, final int itemId,final String comGroupId,int start,int size){
		ApiRequest request = new ApiRequest(listener, 401715);
		request.request = ShopRequestFactory.getInstance().getCommentList(itemId, comGroupId, start, size);
		return request;
	}
	/**
	 * 1569 is parsed as ClassWithListsResponse, while the recommend request's 1570 is parsed as
	 * ClassListResponse.
	 */
	public static ApiRequest newClassListRequest(RequestListener listener, final String comGroupId){
		ApiRequest request = new ApiRequest(listener, 1569);
		request.request = ShopRequestFactory.getInstance().getClassList(comGroupId);
		return request;
	}
	public static ApiRequest newItemListRequest(RequestListener listener, final String comGroupId,int classId,int listId,int start,int size){
		ApiRequest request = new ApiRequest(listener, 25137);
		request.request = ShopRequestFactory.getInstance().getItemList(comGroupId, classId, listId, start, size);
		return request;
	}
	/**
	 * 1575 shares a case with 25104 and 25108 in onResult, so the raw XmlDocument itself is the
	 * success result.
	 */
	public static ApiRequest newAddCommentRequest(RequestListener listener,final String comGroupId,int classId,int listId,int itemId,final String commentUser,final String commentContent,final String commentIp){
		ApiRequest request = new ApiRequest(listener, 1575);
		request.request = ShopRequestFactory.getInstance().addComment(comGroupId, classId, listId, itemId, commentUser, commentContent, commentIp);
		return request;
	}
	/**
	 * 1577 maps to BusinessListResponse; the keyword is passed on as given.
	 */
	public static ApiRequest newBusinessListRequest(RequestListener listener, final String comGroupId,int businessType,final String  keyword,int start,int size){
		ApiRequest request = new ApiRequest(listener, 1577);
		request.request = ShopRequestFactory.getInstance().getBusinessList(comGroupId, businessType, keyword, start, size);
		return request;
	}

	public static ApiRequest newPubBusinessRequest(RequestListener listener,final String comGroupId,int businessType,final String businessTitle,final String businessNum,final String  businessPrice,final String businessDes,final String userName,int businessWhere,final String businessImage){
		ApiRequest request = new ApiRequest(listener, 25104);
		request.request = ShopRequestFactory.getInstance().doPubBusiness(comGroupId, businessType, businessTitle, businessNum, businessPrice, businessDes, userName, businessWhere, businessImage);
		return request;
	}
	/**
	 * 25107 maps to ItemSearchResponse, not to the ItemListResponse used for 25137.
	 */
	public static ApiRequest newItemListSearchRequest(RequestListener listener, final String comGroupId,final String key,int start,int size){
		ApiRequest request = new ApiRequest(listener, 25107);
		request.request = ShopRequestFactory.getInstance().getItemListSearch(comGroupId, key, start, size);
		return request;
	}
	public static ApiRequest newLoginRequest(RequestListener listener, final String userName,final String password,final String comGroupId){
		ApiRequest request = new ApiRequest(listener, 1554);
		request.request = ShopRequestFactory.getInstance().doLogin(userName, password, comGroupId);
		return request;
	}
	public static ApiRequest newFeedbackRequest(RequestListener listener,final String comGroupId,String adviceContent,String advicePhone,String email){
		ApiRequest request = new ApiRequest(listener, 25108);
		request.request = ShopRequestFactory.getInstance().doFeedback(comGroupId,adviceContent,advicePhone, email);
		return request;
	}
	/**
	 * 1553 gives a RegResponse; both password fields go to the factory with no check here.
	 */
	public static ApiRequest newRegisterRequest(RequestListener listener, final String userName,final String password,final String qpassword,String email,String mobilephone,String comGroupId){
		ApiRequest request = new ApiRequest(listener, 1553);
		request.request = ShopRequestFactory.getInstance().doRegister(userName,password, qpassword, email,mobilephone,comGroupId);
		return request;
	}
	public static ApiRequest newRecommendRequest(RequestListener listener, final String comGroupId){
		ApiRequest request = new ApiRequest(listener, 1570);
		request.request = ShopRequestFactory.getInstance().getRecommend(comGroupId);
		return request;
	}
	public static ApiRequest newContentInfoRequest(RequestListener listener, final String comGroupId,int classId,final int listId,final int itemId,final int itemIsEnd){
		ApiRequest request = new ApiRequest(listener, 1572);
		request.request = ShopRequestFactory.getInstance().getContentInfo(comGroupId, classId, listId, itemId, itemIsEnd);
		return request;
	}
	public static ApiRequest newPushRequest(RequestListener listener, final String comGroupId){
		ApiRequest request = new ApiRequest(listener, 25109);
		request.request = ShopRequestFactory.getInstance().getPush(comGroupId);
		return request;
	}
	public static ApiRequest newContactMeRequest(RequestListener listener, final String comGroupId){
		ApiRequest request = new ApiRequest(listener, 25110);
		request.request = ShopRequestFactory.getInstance().getContactMe(comGroupId);
		return request;
	}
	@Override
	public void onStatus(int status, Object data) {
	}

	@Override
	public void onError(Exception error) {
		// A failed request ends as a failed parse does, with the error as its result.
		if(!offlineMode){
			// The screen goes away before the listener is told, as in onResult; in offline mode
			// execute never showed it.
			ScreenManager.getInstance().dismiss(LoadingScreen.getInstance(),0);
		}
		notifyFailure(0, getType(), getType(), error);
	}

	@Override
	public void onResult(String res) {
		Object result =null;
		// The decoded string is turned back into bytes with the platform default charset before
		// parsing.
		XmlDocument response = XmlDocument.parse(res.getBytes());
		// Picks the parser by the type set in the factory; a type with no case leaves result null.
		switch (getType()) {
			case 1553:
				result = RegResponse.fromResponse(response);
				break;
			case 1554:
				result = LoginResponse.fromResponse(response);
				break;
			case 1569:
				result=ClassWithListsResponse.fromResponse(response);
				break;
			case 1570:
				result=ClassListResponse.fromResponse(response);
				break;
			case 1571:
				result=ListsResponse.fromResponse(response);
				break;
			case 1572:
				result=ItemDetailResponse.fromResponse(response);
				break;
			case 1574:
				result=BusinessDetailResponse.fromResponse(response);
				break;
			case 1575:
			case 25104:
			case 25108:
				// These replies carry no data: any XML reply means the server took the request.
				result=response;
				break;
			case 1577:
				result=BusinessListResponse.fromResponse(response);
				break;
			case 25107:
				result=ItemSearchResponse.fromResponse(response);
				break;
			case 25109:
				result=PushResponse.fromResponse(response);
				break;
			case 25110:
				result=ContactResponse.fromResponse(response);
				break;
			case 25137:
				result=ItemListResponse.fromResponse(response);
				break;
			case 401715:
				result=CommentListResponse.fromResponse(response);
				break;
		}
		if(response!=null)response.release();
		if(!offlineMode){
			ScreenManager.getInstance().dismiss(LoadingScreen.getInstance(),0);
		}
		
		// A null result, from an unmatched type or a parser that returns null, is reported as a
		// failure with a null payload; the type fills both middle arguments.
		if(result == null)notifyFailure(0, getType(), getType(), result);
		else{
			notifySuccess(0, getType(), getType(), result);
		}
	}

	@Override
	public void execute() {
		// Without a connection nothing is shown or sent.
		if(request!=null){
			if(!offlineMode){
				// Shown only when a connection exists, so the dismiss in onResult or onError pairs
				// with this show as long as offlineMode stays unchanged.
				ScreenManager.getInstance().show(LoadingScreen.getInstance());
			}
			send(request);
		}
	}

}
