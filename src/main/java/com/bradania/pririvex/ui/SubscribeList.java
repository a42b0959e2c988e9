/*
 * Keeps one shared list of subscribed ClassInfo entries and saves it to, or loads it from, an XML
 * file on the storecard path. add appends without checking, so isSubscribed is how callers find an
 * existing entry by listName. save writes a SubscribleList root with one Subscrible element per
 * entry and no group id. load turns every child of that root, starting from the first, back into a
 * ClassInfo and appends it to the list.
 */
package com.bradania.pririvex.ui;

import com.bradania.pririvex.network.ShopRequestFactory;
import com.briletix.core.ByteStore;
import com.briletix.core.FileRecord;
import com.briletix.xml.FileHandle;
import com.briletix.xml.XmlNode;
import com.briletix.xml.XmlReader;
import com.bradania.pririvex.api.ClassInfo;

import java.util.Vector;

public class SubscribeList {

	private static SubscribeList instance;

	public static SubscribeList getInstance() {
		if (instance == null)
			instance = new SubscribeList();
		return instance;
	}

	private SubscribeList() {
	}

	public void add(ClassInfo list) {
		subscriptions.addElement(list);
	}

	/**
	 * Matches on listName alone, with two nulls counting as equal. classId and listId are ignored,
	 * so lists with the same name in different classes count as one; an empty list returns false
	 * at once.
	 */
	public Boolean isSubscribed(ClassInfo list){
		if(subscriptions.size()==0)
			return false;
		for(int i=0;i<subscriptions.size();i++){
			ClassInfo curInfo=(ClassInfo)subscriptions.elementAt(i);
			if(list.listName == null ? curInfo.listName == null : list.listName.equals(curInfo.listName))
				return true;
		}
		return false;
	}
	
	/**
	 * Returns the live Vector, so changes made through it reach the next save.
	 */
	public Vector getSubscriptions() {
		return subscriptions;
	}

	/**
	 * Recreates the list if it is null, then empties it.
	 */
	public void clear() {
		if (subscriptions == null)
			subscriptions = new Vector();
		subscriptions.clear();
	}

	public void save() {
		try {
			FileHandle file = FileHandle.open("file://storecard/pririvex_subscriblelist.xml", 3);
			if (!file.exists()) {
				file.create();
			}
			ByteStore stream = file.openWriteStream();

			// With nothing subscribed, the text "null" is written; load cannot parse it and adds
			// nothing.
			if (subscriptions.size() > 0) {
				StringBuffer builder = new StringBuffer();
				builder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n");
				builder.append("<SubscribleList>");
				for (int i = 0; i < subscriptions.size(); i++) {
					ClassInfo item = (ClassInfo) subscriptions.elementAt(i);
					builder.append("<Subscrible>");
					builder.append("<classId>");
					builder.append(item.classId);
					builder.append("</classId>");
					builder.append("<listId>");
					builder.append(item.listId);
					builder.append("</listId>");
					builder.append("<listName>");
					builder.append(ShopRequestFactory.escapeXml(item.listName));
					builder.append("</listName>");
					builder.append("</Subscrible>");
				}
				builder.append("</SubscribleList>");
				stream.writeText(builder.toString());
				stream.close();
			} else {
				stream.writeText(null);
				stream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends to the current entries without clearing them, so a second load adds every stored
	 * entry again.
	 */
	public void load() {
		try {
			FileHandle file = FileHandle.open("file://storecard/pririvex_subscriblelist.xml", 3);
			// A missing or zero-length file leaves the list unchanged.
			if (file.exists() && file.length() > 0) {
				FileRecord frs = file.openReadStream();
				String cordData = frs.readText();
				// The read record is closed after it has been read.
				frs.close();
				XmlNode root = XmlReader.parse(cordData.getBytes()).getRoot();
				if (root != null) {
					int n = root.getChildCount();
					for (int i = 0; i < n; i++) {
						XmlNode node = root.getChildAt(i);
						ClassInfo classInfo = new ClassInfo();
						// Reads the ids with getInt here, while ClassifyList.load parses text with
						// Integer.parseInt.
						classInfo.classId = node.getInt("Subscrible/classId");
						classInfo.listId = node.getInt("Subscrible/listId");
						classInfo.listName = node.getText("Subscrible/listName");
						subscriptions.addElement(classInfo);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Vector subscriptions = new Vector();
}
