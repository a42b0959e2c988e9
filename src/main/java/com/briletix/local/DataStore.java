package com.briletix.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;

import com.briletix.core.Engine;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataStore
{
	/**
	 * Package used for every resource id lookup; replaced by setPackageName.
	 */
	private static String packageName="com.briletix.local";
	public final static String externalStoragePath=Environment.getExternalStorageDirectory().getPath();
	public final static String rootPath=Environment.getRootDirectory().getPath();
	/**
	 * Holds the literal placeholder until setPackageName fills it in, so prefix checks against
	 * dataPath before that call never match a real path.
	 */
	public static String dataPath="/data/data/%packagename%/files";
	/**
	 * Each table is indexed by handle, and a slot is free while it holds null; handles from one
	 * table mean nothing in another.
	 */
	public static DataInputStream[] inputStreams=new DataInputStream[256];
	public static DataOutputStream[] outputStreams=new DataOutputStream[256];
	/**
	 * Parallel to outputStreams: non-null only for slots made by createOutputStream, and cleared
	 * by openWriter when a file writer takes the slot.
	 */
	public static ByteArrayOutputStream[] byteBuffers=new ByteArrayOutputStream[256];
	public static StateItem[] pictures=new StateItem[256];
	public static MediaPlayer[] mediaPlayers=new MediaPlayer[256];
	private static byte[] copyBuffer=new byte[4096];
	/**
	 * Returns the first free output slot backed by an in-memory buffer, or -1 when all 256 are
	 * taken. The buffer stays in byteBuffers after the stream is closed, until openWriter takes
	 * the slot.
	 */
	public static int createOutputStream()
	{
		for (int i=0;i<outputStreams.length;i++){
			if (outputStreams[i]==null){
				ByteArrayOutputStream byteStream=new ByteArrayOutputStream();
				// Recorded under the same index as the stream so the written bytes can be read
				// back by handle.
				byteBuffers[i]=byteStream;
				DataOutputStream stream=new DataOutputStream(byteStream);
				outputStreams[i]=stream;
				return i;
			}
		}
		return -1;
	}
	/**
	 * Stores the bitmap under the name "image" plus its slot index, for example "image7" for slot
	 * 7; returns -1 when full or for a null bitmap, which takes no slot.
	 */
	public static int addPicture(Bitmap texturePeer){
		if (texturePeer==null) return -1;
		for (int i=0;i<pictures.length;i++){
			if (pictures[i]==null){
				String imageName="image"+i;
				StateItem state=new StateItem(imageName,texturePeer,i);
				pictures[i]=state;
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Same first-free-slot scan as addPicture, but the slot is stored under the caller's name,
	 * which is what loadPicture matches on for reuse, and a null bitmap is not rejected.
	 */
	private static int addPictureNamed(Bitmap texturePeer,String imageName){
		for (int i=0;i<pictures.length;i++){
			if (pictures[i]==null){
				Log.d("createPicture ", imageName+":"+i);
				StateItem state=new StateItem(imageName,texturePeer,i);
				pictures[i]=state;
				return i;
			}
		}
		return -1;
	}
	/**
	 * Needs the engine display to be set for its context; getIdentifier returns 0 when no resource
	 * has that name and type.
	 */
	private static int getResourceId(String name, String type, String packageName) {
		Context context=Engine.getDisplay().getContext();
		return context.getResources().getIdentifier(name,type,packageName);
	}
	/**
	 * Reads a length-prefixed modified UTF-8 string, as written by writeString; a handle that was
	 * never opened fails with an exception rather than returning null.
	 */
	public static String readString(int inputID) throws IOException{
		return inputStreams[inputID].readUTF();
	}
	public static void writeString(int outputID,String s) throws IOException{
		// A null string is written as the text "null", so the reader cannot tell it apart from the
		// string "null".
		if (s==null){
			outputStreams[outputID].writeUTF("null");
		}else{
			outputStreams[outputID].writeUTF(s);
		}
	}
	/**
	 * Raw bytes with no length prefix, so the reader must already know how many to read.
	 */
	public static void writeBytes(int outputID,byte[] bytes,int offset,int length) throws IOException{
		outputStreams[outputID].write(bytes, offset, length);
	}
	public static void drawPicture(Canvas canvas,Paint paint, int imageID,int dstx,int dsty){
		// Out-of-range handles, empty slots and slots without a bitmap draw nothing.
		if (imageID<0||imageID>=pictures.length) return;
			StateItem pictureState=pictures[imageID];
			if (pictureState != null) {	
				Bitmap texture=(Bitmap)pictureState.value;
				if (texture !=null){
					canvas.drawBitmap(texture, dstx,dsty, paint);
				}
			}
		}
	/**
	 * Stretches the whole bitmap into width by height at x,y; for example a 100 by 50 picture
	 * drawn at 200 by 100 is doubled on both axes.
	 */
	public static void drawPictureScaled(Canvas canvas,Paint paint, int imageID,int x,int y,int width,int height,int mode){
		if (imageID<0||imageID>=pictures.length) return;
		StateItem pictureState=pictures[imageID];
		if (pictureState != null) {	
			Bitmap texture=(Bitmap)pictureState.value;
			if (texture !=null){
				Rect src=new Rect(0,0,texture.getWidth(),texture.getHeight());
				Rect dst=new Rect(x,y,x+width,y+height);
				canvas.drawBitmap(texture, src, dst, paint);
			}
		}
	}
	/**
	 * Copies the width by height region at x,y to dstx,dsty unscaled. The matrix path crops the
	 * same region and draws the transformed bitmap at dstx,dsty.
	 */
	public static void drawPictureTransformed(Canvas canvas,Paint paint, int imageID,
			int x,int y,int width,int height,
			Matrix transformMatrix,
			int dstx,int dsty){
		if (imageID<0||imageID>=pictures.length) return;
		StateItem pictureState=pictures[imageID];
		if (pictureState != null) {	
			Bitmap texture=(Bitmap)pictureState.value;
			if (texture !=null){
				Rect src=new Rect(x, y, x+width, y+height);
				Rect dst=new Rect(dstx,dsty,dstx+width,dsty+height);
				// Without a real transform the region is copied straight from the source, so no
				// bitmap is created per draw.
				if ((transformMatrix!=null)&&(!transformMatrix.isIdentity())){
					// Builds a new bitmap from the region on every call, with filtering off; its
					// size follows the matrix, so a 90 degree rotation of a 40 by 20 region is 20
					// by 40, and its top-left lands at dstx,dsty.
					Bitmap bitmap=Bitmap.createBitmap(texture,x, y, width, height, transformMatrix, false);
					canvas.drawBitmap(bitmap, dstx,dsty, paint);
				}else{
					canvas.drawBitmap(texture, src, dst, paint);
				}
			}
		}
	}
	public static void setPackageName(String packageName){
		DataStore.packageName=packageName;
		// Replacing only works while the placeholder is still present; with "com.briletix.local"
		// the path becomes "/data/data/com.briletix.local/files", and a later call with another
		// name leaves dataPath as it is.
		dataPath=dataPath.replace("%packagename%", packageName);
		System.out.println("data path : "+DataStore.dataPath);
	}
	public static int openReader(String path) throws FileNotFoundException {
		InputStream stream=null;
		if (path.startsWith("file://")){
			path=resolvePath(path);
			if (path.startsWith(DataStore.dataPath)){
				// The extra 1 skips the slash after dataPath, so dataPath+"/save.dat" opens
				// "save.dat" in the app's private files.
				String internalPath=path.substring(dataPath.length()+1);
				stream=openAppFileInput(internalPath);
			}else{
				stream=new FileInputStream(new File(path));
			}
		}else if (path.startsWith("rms://")) {
			stream=openAppFileInput(path.substring("rms://".length()));
		}else{
			// Any other name is treated as a raw resource; openRawStream returns null on failure,
			// which ends in -1 below.
			stream=openRawStream(path);
		}
		// -1 both when nothing could be opened and when all 256 reader slots are taken.
		if (stream!=null){
			for (int i=0;i<inputStreams.length;i++){
				if (inputStreams[i]==null){
					inputStreams[i]=new DataInputStream(stream);
					return i;
				}
			}
		}
		return -1;
	}
	public static void closeInputStream(int inputID) throws IOException{
		// Setting the slot back to null is what frees the handle for the next openReader.
		if (inputStreams[inputID] !=null){
			inputStreams[inputID].close();
			inputStreams[inputID]=null;
		}
	}
	
	/**
	 * Same routing as openReader, but the caller owns and must close the stream; a missing raw
	 * resource gives null, a missing file throws FileNotFoundException.
	 */
	public static InputStream openStream(String path) throws FileNotFoundException{
		InputStream stream=null;
		if (path.startsWith("file://")){
			path=resolvePath(path);
			if (path.startsWith(DataStore.dataPath)){
				String internalPath=path.substring(dataPath.length()+1);// dataPath+"/" 
				stream=openAppFileInput(internalPath);
			}else{
				stream=new FileInputStream(new File(path));
			}
		}else if (path.startsWith("rms://")) {
			stream=openAppFileInput(path.substring("rms://".length()));
		}else{
			stream=openRawStream(path);
		}
		return stream;
	}
	public static void closeOutputStream(int outputID)throws IOException{
		if (outputID<0||outputID>=outputStreams.length) return;
		// byteBuffers is left as it is, so an in-memory stream can still be turned into a picture
		// after it is closed.
		if (outputStreams[outputID] !=null){
			outputStreams[outputID].close();
			outputStreams[outputID]=null;
		}
	}
	/**
	 * Decodes the bytes written so far to an in-memory output handle into a new picture. Returns
	 * -1 for a bad handle, one not made by createOutputStream, or bytes that do not decode.
	 */
	public static int createPictureFromStream(int streamID){
		Log.d("createPicture:","createPicture by stream :"+streamID);
		if ((streamID>-1)&&(streamID<byteBuffers.length)){
			ByteArrayOutputStream byteStream=byteBuffers[streamID];
			if (byteStream !=null){
				byte[] stream=byteStream.toByteArray();
				// decodeByteArray returns null for bytes that are not an image, and addPicture
				// turns that into -1.
				Bitmap image=BitmapFactory.decodeByteArray(stream, 0, stream.length);
				Log.d("createPicture: ok","");
				return addPicture(image);
			}else{
				Log.d("DataStoer:","createPicture streamID fail");
			}
		}
		return -1;
	}
	public static int openWriter(String path) throws FileNotFoundException{
		if (path==null) return -1;
		FileOutputStream stream=null;
		if (path.startsWith("file://")){
			path=resolvePath(path);
			if (path.startsWith(DataStore.dataPath)){
				String internalPath=path.substring(dataPath.length()+1);
				stream=openAppFileOutput(internalPath);
			}else{
				// FileOutputStream replaces an existing file's contents.
				stream=new FileOutputStream(new File(path));
			}
		}else if (path.startsWith("rms://")) {
			stream =openAppFileOutput(path.substring("rms://".length()));
		}
		if (stream!=null){
			for (int i=0;i<outputStreams.length;i++){
				if (outputStreams[i]==null){
					// Clearing the buffer keeps createPictureFromStream from decoding bytes left
					// by an earlier in-memory stream in this slot.
					byteBuffers[i]=null;
					outputStreams[i]=new DataOutputStream(stream);
					return i;
				}
			}
		}
		return -1;
	}
	public static int getPictureWidth(int imageID){
		// 0 for an out-of-range handle or an empty slot.
		if (imageID<0||imageID>=pictures.length) return 0;
		StateItem pictureState=pictures[imageID];
		if (pictureState != null) {	
			Bitmap texture=(Bitmap)pictureState.value;
			return texture.getWidth();
		}
		return 0;
	}
	public static String resolvePath(String path){
		if (path.startsWith("file://")){
			path=path.substring("file://".length());
			if (path.startsWith("local/")){
				path=dataPath+"/"+path.substring("local/".length());
			}else if (path.startsWith("storecard/")){
				path=externalStoragePath+"/"+path.substring("storecard/".length());
			}else if (path.startsWith("apppath/")){
				path=dataPath+"/"+path.substring("apppath/".length());
			}
		}
		return path;
	}
	public static int getPictureHeight(int imageID){
		if (imageID<0||imageID>=pictures.length) return 0;
		StateItem pictureState=pictures[imageID];
		if (pictureState != null) {	
			Bitmap texture=(Bitmap)pictureState.value;
			return texture.getHeight();
		}
		return 0;
	}
	
	public static File getFile(String path){
		// Only rewrites the path; nothing is created or checked on disk.
		String filePath=resolvePath(path);
		return  new File(filePath);
	}
	/**
	 * Maps a file path to an Android resource name: "Img\Hero-Big.PNG" becomes "img/hero_big.png",
	 * lastSlash is 3 and lastPoint 12, so the result is "hero_big".
	 */
	private static String toResourceName(String filePath){
		String name=filePath.replace('\\', '/').toLowerCase().replace('-','_');
		int lastSlash=name.lastIndexOf('/');
		int lastPoint=name.lastIndexOf('.');
		if ((lastSlash == -1) && (lastPoint == -1)) {
			return name;
		}
		if (lastSlash == -1) {
			return name.substring(0, lastPoint);
		}
		else if ((lastPoint != -1) && (lastSlash <= lastPoint)) {
			return name.substring(lastSlash + 1, lastPoint);
		}
		return name.substring(lastSlash + 1);
	}
	public static DataInputStream openRawStream(String fileName) {
		DataInputStream stream=null;
		// Every failure, including an unknown name whose id is 0, is swallowed and returns null.
		try{
			String resName=toResourceName(fileName);
			int resId=getResourceId(resName, "raw", packageName);
			
			Context  context=Engine.getDisplay().getContext();
			InputStream ins=context.getResources().openRawResource(resId);
			stream=new DataInputStream(ins);
		}catch(Exception e){}
		return stream;
	}
	/**
	 * Returns the existing handle when a picture with the same key is already loaded, so repeated
	 * loads share one slot.
	 */
	public static int loadPicture(String resName){
		try {
			int resId=-1;
			int scheme=-1;
			if (resName.startsWith("file://")){
				scheme=1;
			}else{
				scheme=-1;
			}
			// Resource pictures are stored by their resource name, so they are looked up by it.
			for (int i=0;i<pictures.length;i++){
				if ((pictures[i] != null) && (pictures[i].name.equals(scheme==1?resName:toResourceName(resName)))) {
					return i;
				}
			}
			if (scheme==1){
				// The file is opened through the same scheme routing as openStream and closed as
				// soon as it is decoded.
				InputStream inStream=openStream(resName);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false; 
				Bitmap bitmap = BitmapFactory.decodeStream(inStream, null, options); 
				inStream.close();
				if (bitmap != null) {
					for (int i=0;i<pictures.length;i++){
						if (pictures[i]==null){
							StateItem state=new StateItem(resName,bitmap,i);
							pictures[i]=state;
							return i;
						}
					}
					return addPictureNamed(bitmap,resName);
				}
			}else if (scheme==-1){
				String fileName=toResourceName(resName);
				// Looks the name up as a drawable and reads its file bytes directly, so
				// BitmapFactory decodes them without the drawable loader.
				resId=getResourceId(fileName, "drawable", packageName);
				Context context=Engine.getDisplay().getContext();
				InputStream inStream=context.getResources().openRawResource(resId);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				Bitmap bitmap = BitmapFactory.decodeStream(inStream, null, options); 
				inStream.close();
				if (bitmap != null) {
					for (int i=0;i<pictures.length;i++){
						if (pictures[i]==null){
							StateItem state=new StateItem(fileName,bitmap,i);
							pictures[i]=state;
							return i;
						}
					}
					return addPictureNamed(bitmap,fileName);
				}
			}
			}
		catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	private static FileInputStream openAppFileInput(String filename) throws FileNotFoundException {
		Log.d("DataStore:getFileInStream",filename);
		// Opens a file in the app's private files directory through the engine's app context.
		FileInputStream stream= Engine.app.openFileInput(filename);
		return stream;
	}
	private static FileOutputStream openAppFileOutput(String filename) throws FileNotFoundException {
		Log.d("DataStore:getFileOutStream",filename);
		// MODE_PRIVATE creates the file or replaces its contents, readable only by this app.
		FileOutputStream stream= Engine.app.openFileOutput(filename,Context.MODE_PRIVATE);
		return stream;
	}
}
