package com.bradania.pririvex.network;

import com.a.a.source.ResourceSource;
import com.netlib.core.request.HttpRequest;
import com.netlib.core.request.RequestListener;
import com.netlib.core.request.RequestSender;
import com.netlib.core.task.ResponseTask;
import com.netlib.core.task.Task;
import com.netlib.core.task.TaskHandler;
import com.netlib.core.task.TaskManager;

import java.io.InputStream;
import java.util.Hashtable;

/**
 * Sends HttpRequests for queued tasks and routes each outcome back through two tables. requestIds
 * maps a request id (Integer) to a task id (Short), and pendingRequests maps a task id to its
 * HttpRequest. Every access to either table holds the requestIds lock.
 */
public class RequestDispatcher extends TaskHandler implements RequestListener {
  
  Hashtable requestIds = new Hashtable();
  Hashtable pendingRequests = new Hashtable();
  
  RequestSender sender;
  public RequestDispatcher(TaskManager taskManager, RequestSender sender) {
   super(taskManager);
   this.sender = sender;
  }  
  @Override
  public void onComplete(int requestId, byte[] data, ResourceSource resource) {
	  synchronized (requestIds) {		    
		    try {
		     // the result code is only parsed, its value is not used
		     Integer.parseInt(resource.getHeader("result-code"));
		    } catch (NumberFormatException e) {
		     e.printStackTrace();
		    }
		    
		    Integer reqID = new Integer(requestId);
		    
		    // Unknown request ids are ignored. cancel and onError remove the mapping, so a reply
		    // arriving after either never reaches the task.
		    if (requestIds.containsKey(reqID)) {
		     Short taskId = (Short) requestIds.remove(reqID);
		     HttpRequest thisRequest = (HttpRequest) pendingRequests.remove(taskId);
		     
		     if (thisRequest != null && thisRequest.isCanceled()) {
		      // The request was aborted, do nothing
		      // No notification to the RequestTask, and the data has
		      // already been parsed, nothing is to be done.
		     } else {
		      ResponseTask response = new ResponseTask(taskManager, taskId, data);
		      taskManager.execute(response);
		     }
		    }
		   }
  }
  @Override
  public void onStream(int requestId, InputStream stream, long length, ResourceSource resource) {
   
  }
  @Override
  public void onError(int requestId, int errorCode, byte[] data, ResourceSource resource) {
	  if (data != null && resource != null) {
	     try {
	      // a failing header lookup drops the payload
	      resource.getHeader("Content-Encoding");
	     } catch (Exception e) {
	      e.printStackTrace();
	      data = null;
	     }
	    }

	    switch (errorCode) {
	     default:
	      synchronized (requestIds) {
	       // Every error code takes this path. The mapping is removed before notifying, so a task
	       // gets at most one error notification.
	       Short taskId = (Short)requestIds.remove(new Integer(requestId));
	       if (taskId != null) {
	        pendingRequests.remove(taskId);
	        taskManager.notifyError(taskId, errorCode, data);
	       }
	      }
	    }

  }
  @Override
  public void cancel(Task task) {
  
          synchronized (requestIds) {
           // if the task canceled is in the queue.
           // looking for it in the queue, and removing it if found
           Short rID = new Short(task.getId());
           if (pendingRequests.containsKey(rID)) {
            HttpRequest req = (HttpRequest)pendingRequests.remove(rID);
   
            req.cancel();
            
            // Remove the id from the request id list, if its already been sent.
            requestIds.remove(new Integer(req.getId()));
           }
          }	  

  }
  public void send(HttpRequest req, Task task) {
	  synchronized (requestIds) {
	   // Keep track of the requests in one table according to id and one
	   // according to handle
	   Short rID = new Short(task.getId());
	   Integer reqID = new Integer(req.getId());
	   // Both entries are made before sender.send and under the same lock that onComplete and
	   // onError take, so a reply for this request always finds its mapping.
	   requestIds.put(reqID, rID);
	   pendingRequests.put(rID, req);

	   // listen for the outcome and hand the request to the sender
	   req.setListener(this);
	   sender.send(req);
	  }
	 
  }  

  @Override
  public void handle(Object ctx, Task task) {
	  if (ctx instanceof HttpRequest) {
	   HttpRequest req = (HttpRequest) ctx;
	   send(req, task);
	  } else {
	   task.fail(new IllegalArgumentException());
	  }  }
}
