/*
 * Keeps one process-wide list of favourite items and stores it as an XML document on the storage
 * card. getInstance lazily creates the single store. add and contains work on the in-memory
 * vector. save rewrites the file from that vector, and load parses the file and appends its
 * entries. Other screens read the live vector through getItems.
 */
package com.bradania.pririvex.ui;

import com.bradania.pririvex.network.ShopRequestFactory;
import com.briletix.core.ByteStore;
import com.briletix.core.FileRecord;
import com.briletix.xml.FileHandle;
import com.briletix.xml.XmlNode;
import com.briletix.xml.XmlParser;
import com.bradania.pririvex.api.Item;

import java.util.Vector;

public class FavoriteStore {

	private static FavoriteStore instance = null;

	private Vector items;

	private FavoriteStore() {
		items = new Vector();
	}

	/**
	 * Creates the store on the first call and returns that same store on every later call.
	 */
	public static FavoriteStore getInstance() {
		if (instance == null) {
			instance = new FavoriteStore();
		}
		return instance;
	}

	public void add(Item item) {
		items.addElement(item);
	}

	/**
	 * Matches by itemId alone, so two items with the same id but different names count as one
	 * favourite. Returns false for an empty list or when no id matches.
	 */
	public Boolean contains(Item item) {
		if (items.size() == 0) {
			return false;
		}

		for (int j = 0; j < items.size(); j++) {
			Item _item = (Item) items.elementAt(j);
			if (item.itemId == _item.itemId) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the store's own vector, so changes made by the caller show up in the store and in
	 * the next save.
	 */
	public Vector getItems() {
		return items;
	}

	public void clear() {
		// clear
		items.clear();
	}

	/**
	 * Writes one Favorite element per item with its id, name, class id, list id and end flag. Only
	 * the name goes through escapeXml; the numeric fields are written as they are. Exceptions are
	 * printed, not thrown.
	 */
	public void save() {
        try {
            FileHandle fh = FileHandle.open(
            	"file://storecard/pririvex_favoritelist.xml",
            	3);
            if (!fh.exists()) {
                fh.create();
            }

            ByteStore stream = fh.openWriteStream();

            // start to save
            if (items.size() > 0) {
            	StringBuffer sb = new StringBuffer();

				sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n");
				sb.append("<FavoriteList>");
				for (int i = 0; i < items.size(); i++) {
					Item _item = (Item) items.elementAt(i);
					sb.append("<Favorite>");
					sb.append("<itemId>").append(_item.itemId).append("</itemId>");
					sb.append("<itemName>").append(ShopRequestFactory.escapeXml(_item.itemName)).append("</itemName>");
					sb.append("<itemClassId>").append(_item.itemClassId).append("</itemClassId>");
					sb.append("<itemListId>").append(_item.itemListId).append("</itemListId>");
					sb.append("<itemIsEnd>").append(_item.itemIsEnd).append("</itemIsEnd>");
					sb.append("</Favorite>");
				}
				sb.append("</FavoriteList>");

				stream.writeText(sb.toString());
				stream.close();
            } else {
				stream.writeText(null);
				stream.close();
            	return;
            }
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
	}

	public void load() {
        try {
            FileHandle fh = FileHandle.open(
            	"file://storecard/pririvex_favoritelist.xml",
            	3);

            // A missing or empty file means there are no saved favourites, and the in-memory list
            // is left unchanged.
            if (!fh.exists() || (fh.length() <= 0)) {
                return;
            }

            FileRecord record = fh.openReadStream();
            String st = record.readText();
            // close ends only the read stream; the file itself stays.
            record.close();

			XmlNode root = XmlParser.parse(st.getBytes()).getRoot();
			if (root == null) {
				return;
			}		

			// Appends every parsed entry to the current list without clearing it first, so calling
			// load twice puts each entry in the list twice.
			int size = root.getChildCount();
			for (int i = 0; i < size; i++) {
				XmlNode comment = root.getChildAt(i);
				Item business = new Item();
				business.itemId = comment.getInt("Favorite/itemId");
				business.itemName = comment.getText("Favorite/itemName");
				business.itemClassId = comment.getInt("Favorite/itemClassId");
				business.itemListId = comment.getInt("Favorite/itemListId");
				business.itemIsEnd = comment.getInt("Favorite/itemIsEnd");
				items.addElement(business);
			}
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
	}

}
