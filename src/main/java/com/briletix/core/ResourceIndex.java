/*
 * Holds an integer picture id obtained from DataStore, either from a ByteStore's handle or from a
 * resource name, and looks up width and height by that id. Both factories return null when
 * DataStore reports -1.
 */
package com.briletix.core;

import android.util.Log;

import com.briletix.local.DataStore;

public class ResourceIndex {
	private int index = -1;

	public ResourceIndex(int id) {
		this.index = id;
	}

	public static ResourceIndex fromStream(ByteStore aRecord) {
		int id = DataStore.createPictureFromStream(aRecord.getHandle());

		if (id == -1) {
			return null;
		} else {
			return new ResourceIndex(id);
		}
	}

	public static ResourceIndex fromName(String aResourceName) {
		// A leading slash is stripped, so "/a.png" and "a.png" load the same name, and an empty
		// name throws StringIndexOutOfBoundsException here.
		if (aResourceName.charAt(0) == '/') {
			aResourceName = aResourceName.substring(1);
		}
		
		int id = DataStore.loadPicture(aResourceName);
		Log.d("index:", aResourceName + ":" + id);
		if (id == -1) {
			return null;
		} else {
			return new ResourceIndex(id);
		}
	}

	public int getWidth() {
		return DataStore.getPictureWidth(index);
	}

	public int getHeight() {
		return DataStore.getPictureHeight(index);
	}

	public int getIndex() {
		return index;
	}
}
