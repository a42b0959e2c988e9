/*
 * Wraps a File that DataStore resolves from a path. Streams are opened through DataStore by that
 * same path and wrapped around the returned stream id. Opening failures are logged and return
 * null.
 */
package com.briletix.xml;

import android.util.Log;

import com.briletix.core.ByteStore;
import com.briletix.core.FileRecord;
import com.briletix.local.DataStore;

import java.io.File;

public class FileHandle  {
	public File file = null;
	public String path = ""; 
	int mode;
	private  FileHandle(String path, int mode) {
		this.path = path;
		file = DataStore.getFile(path); 
		this.mode = mode;
	} 
    
	public static FileHandle open(String path, int mode) { 
		return new FileHandle(path, mode);
	} 

	/**
	 * The new name is placed in the parent of the file's directory, not beside the file. Example:
	 * /a/b/c.txt renamed to d becomes /a/d.
	 */
	public void rename(String path) {
		String pp = file.getParentFile().getParent();
		file.renameTo(new File(pp, path));
	}

	/**
	 * Returns false when the file already exists or creation fails. Because the file does not
	 * exist at this point, isDirectory() is false and a regular file is created.
	 */
	public boolean create() {
		boolean isCreated = false;
		if (!file.exists()) {
			try { 
				File tf = file.getParentFile();
				if (!tf.exists())
					tf.mkdirs(); 
				if (file.isDirectory()) {
					isCreated = file.mkdir();
				} else {
					isCreated = file.createNewFile(); 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isCreated;
	}

	public boolean exists() {
		return file.exists();
	}
 
	public ByteStore openWriteStream() {
		ByteStore fileHandleStream = null;
	    try {
	    	Log.d("File.getDataWriteStream", this.path); 
	    	int strmId = DataStore.openWriter(this.path);
	        fileHandleStream = new ByteStore(strmId); 
	    } catch (Exception e) {
	    	Log.d("[Error] File.getDataWriteStream()", this.file.getPath()+":"+e.toString());
	    } 
	    return fileHandleStream; 
	}

	public FileRecord openReadStream() { 
		FileRecord fileHandleStream = null;
	    try {
        	int strmId = DataStore.openReader(this.path);
        	fileHandleStream = new FileRecord(strmId);  
	    } catch (Exception e) { 
	    	Log.d("[Error] File.openDataReadStream()", this.file.getPath()+":"+e.toString());
	    } 
	    return fileHandleStream; 
	}

	
	/**得到文件大小*/
	public long length(){
		return file.length();
	} 
}
