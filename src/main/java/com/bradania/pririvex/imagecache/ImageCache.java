package com.bradania.pririvex.imagecache;

import com.app.net.conn.ConnectionListener;
import com.a.a.source.ResourceSource;
import com.app.util.MessageQueue;
import com.app.ui.ImageTarget;
import com.briletix.core.ByteStore;
import com.briletix.core.ResourceIndex;
import com.briletix.xml.FileHandle;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class ImageCache implements ConnectionListener,Runnable{

	boolean closing;
	Hashtable pages = new Hashtable();
	Hashtable pendingNames = new Hashtable();
	Hashtable pendingTargets = new Hashtable();
	static private ImageCache instance;
	MessageQueue queue = new MessageQueue();
	
	Thread worker;
	boolean stopped;

	ImageListener callback;
	 
	 private ImageCache()
	 {
	 }

    public static ImageCache getInstance()
    {
        if (instance == null)
        {
            instance = new ImageCache();
        }
        return instance;
    }
    
    private ResourceIndex putPage(final String pageName, final ResourceIndex doc){
		synchronized(pages){
			pages.put(pageName, doc);
			return doc;
		}
	}

    private void stopWorker()
    {
        if (worker != null)
        {
            // The flag ends the run loop; waking the queue releases a worker blocked in take, and
            // the queue is then emptied of leftover tasks, whose streams are closed.
            stopped = true;
            queue.wakeAll();
            for (Object task; (task = queue.poll()) != null;)
            {
                try
                {
                    ((LoadTask) task).stream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            queue.clear();
            worker = null;
        }
    }
    
    private void enqueue(final LoadTask task)
    {
        // The worker thread is started lazily on the first task, or again after it has stopped.
        queue.put(task);
        if (worker == null)
        {
            this.worker = new Thread(this);
            worker.start();
        }
    }
    
	@Override
	public void onFailed(int id, int code, byte[] data, ResourceSource source) {
		 // Only the name entry is dropped; any stored target for this id is left in place.
		 if (pendingNames.containsKey(String.valueOf(id)))
         {
            pendingNames.remove(String.valueOf(id));
         }
	}


	@Override
	public void onData(int id, byte[] data, ResourceSource source) {
	}


	@Override
	public void onStream(int id, final InputStream response, long length, final ResourceSource source) {
		LoadTask task = new LoadTask();
		task.stream = response;
		task.key = String.valueOf(id);
		task.length=length;
		task.source = source;
		enqueue(task);
	}
	
	public void clearPages(){
		if(instance!= null){
			instance.pages.clear();
		}
	}
	public void cancelAll()
    {
        // The closing flag is never reset, so after a cancel the worker exits and later tasks are
        // not processed.
        closing = true;
        // The page-name table maps request ids to page names and holds no connection, so a cancel
        // drops each pending name; the worker then reads and drops that request's data.
        for (Enumeration e = pendingNames.keys();e.hasMoreElements();)
        {
            pendingNames.remove(e.nextElement());
        }
    }
	    public void shutdown()
	    {
	        cancelAll();

	        stopWorker();
	    }


	@Override
	public void run() {
		while(!stopped&&!closing){
			final Object obj = queue.take();
			if(obj!=null){
				LoadTask task = (LoadTask)obj;
				final InputStream response = task.stream;
				final String name = task.key;
				String pageName = null;
				// The file is created under the request id, then renamed to the hash of the page
				// name once that name is known.
				FileHandle fileHandle = FileHandle.open("file://storecard/"+name+".jpg", 3);
				try{
					int ret;
					if(!fileHandle.exists()){
						fileHandle.create();
					}
					final ByteStore output = new ByteStore();
					final byte[] buffer = new byte[2048];
	                // Reading into memory first lets the page be decoded and handed to the
	                // listener before anything is written to disk.
	                while ((ret = response.read(buffer)) != -1)
	                {
	                   output.writeRange(buffer, 0, ret);
	                   // A cancel stops reading early, and the partial bytes are dropped below.
	                   if (closing)
	                   {
	                      break;
	                   }
	                }

	                // Data for an id with no recorded page name, or cut short by a cancel, is
	                // dropped, and the file keeps its id-based name.
	                if (!closing && pendingNames.containsKey(name))
	                {
						pageName=(String)pendingNames.get(name);
	                   pendingNames.remove(name);
				       // An id with no stored target passes null, not a previous request's target.
				       currentTarget = null;
				       if (pendingTargets.containsKey(name))
				       {
				          currentTarget = (ImageTarget)pendingTargets.get(name);
				          pendingTargets.remove(name);
				       }
	                    // the cached file is named after the hash of the page name
	                    fileHandle.rename(pageName.hashCode()+".jpg");
	        			ResourceIndex page = ResourceIndex.fromStream(output);
	        			putPage(pageName, page);
	        			if(callback!=null){
	        				// The listener runs on the worker thread before the bytes are saved,
	        				// so a throwing listener prevents the file write.
	        				callback.onLoaded(page, pageName, currentTarget);
	        			}
	        			byte[] bs = output.toBytes();
	        			ByteStore fos = fileHandle.openWriteStream();
						if(fos != null){
							fos.write(bs);
							fos.close();
						}
	                }
				}catch (Exception e) {
					e.printStackTrace();
					
					// pageName is still null if the failure happened before the name lookup.
					if(callback!=null){
	        			callback.onError(pageName);
					}
				}finally {
					// The stream is closed on every path, so a cancelled or failed task never
					// leaves a connection open.
					try {
						response.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
			}
		}
    	// Clears the worker reference so the next enqueue starts a new thread.
    	stopWorker();
	}
	
	ImageTarget currentTarget;

}
