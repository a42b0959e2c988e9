package com.bradania.pririvex.network.task;

import com.app.net.conn.Connection;
import com.app.net.request.RequestListener;
import com.ui.widget.Lifecycle;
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

	protected ApiRequest(RequestListener listener, int type) {
		super(listener, type);
	}
	Connection request;
	public static boolean offlineMode = false;
	
	public static ApiRequest newTypedQuery(RequestListener listener, final int classid,final String classname,int page){
		// Each factory passes a type code that onResult switches on to choose the response parser;
		// the two must stay in step.
		ApiRequest request = new ApiRequest(listener, 1574);
		request.request = ShopRequestFactory.getInstance().getBusinessInfo(classid, classname, page);
		return request;
	}
	public static ApiRequest newTypedRangeQuery(RequestListener listener, final int id,final String str,int page,int type){
		ApiRequest request = new ApiRequest(listener, 401715);
		request.request = ShopRequestFactory.getInstance().getCommentList(id, str, page, type);
		return request;
	}
	public static ApiRequest newNamedQuery(RequestListener listener, final String type){
		ApiRequest request = new ApiRequest(listener, 1569);
		request.request = ShopRequestFactory.getInstance().getClassList(type);
		return request;
	}
	public static ApiRequest newSearchQuery(RequestListener listener, final String classid,int superclassid,int price,int d,int order){
		ApiRequest request = new ApiRequest(listener, 25137);
		request.request = ShopRequestFactory.getInstance().getItemList(classid, superclassid, price, d, order);
		return request;
	}
	public static ApiRequest newFilteredSearch(RequestListener listener,final String uid,int mtime,int style,int f,final String minComment,final String maxComment,final String category){
		ApiRequest request = new ApiRequest(listener, 1575);
		request.request = ShopRequestFactory.getInstance().addComment(uid, mtime, style, f, minComment, maxComment, category);
		return request;
	}
	public static ApiRequest newKeywordQuery(RequestListener listener, final String name,int id,final String  region,int q,int s){
		ApiRequest request = new ApiRequest(listener, 1577);
		request.request = ShopRequestFactory.getInstance().getBusinessList(name, id, region, q, s);
		return request;
	}

	public static ApiRequest newDetailedRequest(RequestListener listener,final String detailname,int id,final String address,final String telephone,final String  keywords,final String description,final String infocontent,int typeid,final String xpoint){
		ApiRequest request = new ApiRequest(listener, 25104);
		request.request = ShopRequestFactory.getInstance().doPubBusiness(detailname, id, address, telephone, keywords, description, infocontent, typeid, xpoint);
		return request;
	}
	public static ApiRequest newPagedListRequest(RequestListener listener, final String classid,final String keyword,int q,int s){
		ApiRequest request = new ApiRequest(listener, 25107);
		request.request = ShopRequestFactory.getInstance().getItemListSearch(classid, keyword, q, s);
		return request;
	}
	public static ApiRequest newAuthRequest(RequestListener listener, final String username,final String password,final String name){
		ApiRequest request = new ApiRequest(listener, 1554);
		request.request = ShopRequestFactory.getInstance().doLogin(username, password, name);
		return request;
	}
	public static ApiRequest newFormRequest(RequestListener listener,final String password,String password1,String sex,String name){
		ApiRequest request = new ApiRequest(listener, 25108);
		request.request = ShopRequestFactory.getInstance().doFeedback(password,password1,sex, name);
		return request;
	}
	public static ApiRequest newRegisterRequest(RequestListener listener, final String password1,final String password2,final String qq,String phone,String brand,String rand){
		ApiRequest request = new ApiRequest(listener, 1553);
		request.request = ShopRequestFactory.getInstance().doRegister(password1,password2, qq, phone,brand,rand);
		return request;
	}
	public static ApiRequest newDetailRequest(RequestListener listener, final String name){
		ApiRequest request = new ApiRequest(listener, 1570);
		request.request = ShopRequestFactory.getInstance().getRecommend(name);
		return request;
	}
	public static ApiRequest newCountRequest(RequestListener listener, final String classid,int page,final int type,final int count,final int orderby){
		ApiRequest request = new ApiRequest(listener, 1572);
		request.request = ShopRequestFactory.getInstance().getContentInfo(classid, page, type, count, orderby);
		return request;
	}
	public static ApiRequest newDeleteRequest(RequestListener listener, final String tag){
		ApiRequest request = new ApiRequest(listener, 25109);
		request.request = ShopRequestFactory.getInstance().getPush(tag);
		return request;
	}
	public static ApiRequest newUpdateRequest(RequestListener listener, final String tag){
		ApiRequest request = new ApiRequest(listener, 25110);
		request.request = ShopRequestFactory.getInstance().getContactMe(tag);
		return request;
	}
	@Override
	public void onStatus(int status, Object data) {
	}

	@Override
	public void onError(Exception error) {
		// A failed request ends as a failed parse does, with the error as its result.
		if(!offlineMode){
			ScreenManager.getInstance().dismiss(LoadingScreen.getInstance(),0);
		}
		notifyFailure(0, getType(), getType(), error);
	}

	@Override
	public void onResult(String res) {
		Object result =null;
		XmlDocument response = XmlDocument.parse(res.getBytes());
		// Types without a case leave result null, which is reported as a failure below.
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
		// The document is released after parsing, so response objects must not depend on it after
		// this point.
		if(response!=null)response.release();
		// The loading screen is dismissed before listeners are notified, so a listener can show
		// its own screen.
		if(!offlineMode){
			ScreenManager.getInstance().dismiss(LoadingScreen.getInstance(),0);
		}
		
		// A null result means parsing failed or the type was unknown; both go through the failure
		// path.
		if(result == null)notifyFailure(0, getType(), getType(), result);
		else{
			notifySuccess(0, getType(), getType(), result);
		}
	}

	@Override
	public void execute() {
		// A request whose factory returned null is never sent, and its listener is never notified.
		if(request!=null){
			// In offline mode no loading screen is shown, and onResult dismisses nothing either,
			// so the two calls always stay paired.
			if(!offlineMode){
				ScreenManager.getInstance().show((Lifecycle) LoadingScreen.getInstance());
			}
			send(request);
		}
	}

}
