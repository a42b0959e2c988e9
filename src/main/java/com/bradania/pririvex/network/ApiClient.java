/*
 * Exposes one method per server operation: each builds an ApiRequest through its matching static
 * factory, passing the shared task manager, then hands it to execute with the caller's callback
 * and returns the task's id. The private constructor creates that manager and a RequestDispatcher
 * built on it and a new RequestSender, and registers the dispatcher as a handler on the same
 * manager. The dispatcher also reports back through that manager: onComplete queues a ResponseTask
 * on it and onError calls its notifyError, so requests and their outcomes share one manager for
 * the life of the singleton.
 */
package com.bradania.pririvex.network;

import com.netlib.core.request.RequestSender;
import com.netlib.core.task.RequestTask;
import com.netlib.core.task.TaskCallback;
import com.netlib.core.task.TaskManager;
import com.bradania.pririvex.network.task.ApiRequest;

/**
 * Singleton that builds API tasks and queues them on one shared task manager.
 */
public class ApiClient {

  /**
   * Built on the first getInstance call and then reused, so every request method of the process
   * works with the one task manager this object owns.
   */
  private static ApiClient instance; 
  /**
   * Package-private and passed to every ApiRequest factory below; it is the same manager the
   * dispatcher was built with.
   */
  TaskManager taskManager;
  
  /**
   * The dispatcher registered on taskManager in the constructor; it holds that manager too, and
   * uses it to queue responses and report errors.
   */
  private RequestDispatcher dispatcher;
  
  private ApiClient() {
      taskManager = new TaskManager();
      // The manager must exist first, because the dispatcher keeps it to queue ResponseTask
      // objects and to call notifyError.
      dispatcher = new RequestDispatcher(taskManager, new RequestSender());
      // Registration comes last, once both objects exist; leaving it out would build a dispatcher
      // that is never registered on this manager.
      taskManager.addHandler(dispatcher);
  }
  
  /**
   * Lazy creation: the first call builds the client, its manager and its dispatcher, and each
   * later call returns that same object.
   */
  public static ApiClient getInstance() {
      if(instance == null)
          instance = new ApiClient();
      return instance;
  }
 


	 /**
	  * Every public request method has this shape: build the task, queue it with the callback, and
	  * return the id read from that same task object.
	  */
	 public int getBusinessInfo(TaskCallback callback,int businessId,String comGroupId,int businessType){
	  ApiRequest task = ApiRequest.newBusinessInfoRequest(taskManager, businessId,comGroupId,businessType);
	  execute(task,callback);
	  return task.getId();
	 }
	 
	 /**
	  * start and size go to the factory unchanged; this class checks no ranges, so zero or
	  * negative values reach the request as given.
	  */
	 public int getCommentList(TaskCallback callback,int itemId ,String comGroupId,int start,int size){
	  ApiRequest task = ApiRequest.newCommentListRequest(taskManager, itemId ,comGroupId,start,size);
	  execute(task,callback);
	  return task.getId();
	 }
	
	 public int getClassList(TaskCallback callback,String comGroupId){//获取分类列表
	  ApiRequest task = ApiRequest.newClassListRequest(taskManager,comGroupId);
	  execute(task,callback);
	  return task.getId();
	 }
	
	 public int getItemList(TaskCallback callback,String comGroupId,int classId,int listId,int start,int size){
	  ApiRequest task = ApiRequest.newItemListRequest(taskManager, comGroupId,classId,listId,start,size);
	  execute(task,callback);
	  return task.getId();
	 }
	
	 public int addComment(TaskCallback callback,String comGroupId,int classId,int listId,int itemId,String commentUser,String commentContent,String commentIp){
	  ApiRequest task = ApiRequest.newAddCommentRequest(taskManager, comGroupId,classId,listId,itemId,commentUser,commentContent,commentIp);
	  execute(task,callback);
	  return task.getId();
	 }
	 
	 public int getBusinessList(TaskCallback callback,String comGroupId,int businessType,String keyword,int start,int size){
	  ApiRequest task = ApiRequest.newBusinessListRequest(taskManager, comGroupId,businessType,keyword,start,size);
	  execute(task,callback);
	  return task.getId();
	 }	 
	 
	 /**
	  * All nine values are forwarded in order; number and price are strings at this level and pass
	  * through untouched.
	  */
	 public int doPubBusiness(TaskCallback callback,String comGroupId,int businessType,String businessTitle,String businessNum,String businessPrice,String businessDes,String userName,int businessWhere,String businessImage){
	  ApiRequest task = ApiRequest.newPubBusinessRequest(taskManager, comGroupId,businessType,businessTitle,businessNum,businessPrice,businessDes,userName,businessWhere,businessImage);
	  execute(task,callback);
	  return task.getId();
	 }
	
	 public int getItemListSearch(TaskCallback callback,String comGroupId,String key,int start,int size){
	  ApiRequest task = ApiRequest.newItemListSearchRequest(taskManager, comGroupId, key, start, size);
	  execute(task,callback);
	  return task.getId();
	 }	
	 
	 public int doLogin(TaskCallback callback,String userName,String password,String comGroupId){
	  ApiRequest task = ApiRequest.newLoginRequest(taskManager, userName, password, comGroupId);
	  execute(task,callback);
	  return task.getId();
	 }	 
	 
	 public int doFeedback(TaskCallback callback,String comGroupId,String adviceContent,String advicePhone,String email){
	  ApiRequest task = ApiRequest.newFeedbackRequest(taskManager, comGroupId, adviceContent, advicePhone, email);
	  execute(task,callback);
	  return task.getId();
	 }		

	 public int doRegister(TaskCallback callback,String userName,String password,String qpassword,String email,String mobilephone,String comGroupId){
	  ApiRequest task = ApiRequest.newRegisterRequest(taskManager, userName, password, qpassword, email, mobilephone, comGroupId);
	  execute(task,callback);
	  return task.getId();
	 }	
	 /**
	  * The callback is set before the task is queued: once taskManager.execute runs the task may
	  * be processed, and a callback attached afterwards could miss the result.
	  */
	 protected int execute(RequestTask task,TaskCallback callback) {
			task.setCallback(callback);
		    taskManager.execute(task);
	        return task.getId();
	 }		 
	 
	 public int getRecommend(TaskCallback callback,String comGroupId) {
	  ApiRequest task = ApiRequest.newRecommendRequest(taskManager, comGroupId);
	  execute(task,callback);
	  return task.getId();
	 } 

	 /**
	  * itemIsEnd is a plain int forwarded with the three ids, with no check on its value.
	  */
	 public int getContentInfo(TaskCallback callback,String comGroupId,int classId,int listId,int itemId,int itemIsEnd) {
	  ApiRequest task = ApiRequest.newContentInfoRequest(taskManager, comGroupId, classId, listId, itemId, itemIsEnd);
	  execute(task,callback);
	  return task.getId();
	 } 	 

	 public int getPush(TaskCallback callback,String comGroupId) {
	  ApiRequest task = ApiRequest.newPushRequest(taskManager, comGroupId);
	  execute(task,callback);
	  return task.getId();
	 } 		 

	 public int getContactMe(TaskCallback callback,String comGroupId) {
	  ApiRequest task = ApiRequest.newContactMeRequest(taskManager, comGroupId);
	  execute(task,callback);
	  return task.getId();
	 }
}
