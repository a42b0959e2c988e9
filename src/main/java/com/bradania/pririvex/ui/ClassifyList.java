/*
 * Keeps one shared, ordered list of ClassInfo entries in memory and stores it as an XML file on
 * the storecard path. Callers fill the list with addClassify or replaceFirst, and save then writes
 * a classifyList root. Its first child is comGroupId, taken from AppConfig.groupId, followed by
 * one Classify element per entry in list order. load reads that file back, keeps the group id for
 * getComGroupId and turns each later child into a new ClassInfo, so its loop relies on the layout
 * that save writes.
 */
package com.bradania.pririvex.ui;

import com.bradania.pririvex.network.ShopRequestFactory;
import com.briletix.core.ByteStore;
import com.briletix.core.FileRecord;
import com.briletix.xml.FileHandle;
import com.briletix.xml.XmlNode;
import com.briletix.xml.XmlReader;
import com.bradania.pririvex.api.AppConfig;
import com.bradania.pririvex.api.ClassInfo;

import java.util.Vector;

public class ClassifyList {
	private String comGroupId;

	private static ClassifyList instance;

	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call.
	 */
	public static ClassifyList getInstance() {
		if (instance == null) {
			instance = new ClassifyList();
		}
		return instance;
	}

	private ClassifyList() {
	}

	/**
	 * Needs at least one entry; on an empty list Vector.set throws ArrayIndexOutOfBoundsException.
	 */
	public void replaceFirst(ClassInfo info) {
		classifies.set(0, info);
	}

	/**
	 * Returns the live Vector, so any change made through it is what the next save writes.
	 */
	public Vector getClassifies() {
		return classifies;
	}

	public void addClassify(ClassInfo info) {
		classifies.add(info);
	}

	public void clear() {
		classifies.clear();
	}

	public void save() {
		try {
			FileHandle file = FileHandle.open("file://storecard/pririvex_classifylist.xml", 3);
			if (!file.exists()) {
				file.create();
			}
			ByteStore stream = file.openWriteStream();

			// An empty list writes the text "null"; load cannot parse it and adds nothing.
			if (classifies.size() > 0) {
				StringBuffer builder = new StringBuffer();
				builder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n");
				builder.append("<classifyList>");
				builder.append("<comGroupId>");
				builder.append(AppConfig.groupId);
				builder.append("</comGroupId>");
				for (int i = 0; i < classifies.size(); i++) {
					ClassInfo cls = (ClassInfo) classifies.elementAt(i);
					builder.append("<Classify>");
					builder.append("<classId>");
					builder.append(cls.classId);
					builder.append("</classId>");
					builder.append("<listId>");
					builder.append(cls.listId);
					builder.append("</listId>");
					builder.append("<listName>");
					builder.append(ShopRequestFactory.escapeXml(cls.listName));
					builder.append("</listName>");
					builder.append("</Classify>");
				}
				builder.append("</classifyList>");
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
	 * @return the comGroupId
	 */
	public String getComGroupId() {
		// Gives an empty string instead of null until load has read a group id.
		if (comGroupId == null)
			comGroupId = "";
		return comGroupId;
	}
	

	/**
	 * Appends to the current list without clearing it, so calling load twice adds every stored
	 * entry twice.
	 */
	public void load() {
		try {
			FileHandle file = FileHandle.open("file://storecard/pririvex_classifylist.xml", 3);
			// A missing or zero-length file leaves the list unchanged.
			if (file.exists() && file.length() > 0) {
				FileRecord frs = file.openReadStream();
				String cordData = frs.readText();
				// The read record is closed right after reading.
				frs.close();
				XmlNode root = XmlReader.parse(cordData.getBytes()).getRoot();
				if (root != null) {
					int n = root.getChildCount();
					comGroupId = root.getText("classifyList/comGroupId");
					// Child 0 holds the group id; the classifies follow it
					for (int i = 1; i < n; i++) {
						XmlNode node = root.getChildAt(i);
						ClassInfo classInfo = new ClassInfo();
						// A classId or listId that is not an integer throws here and the catch
						// prints it; entries read before it stay in the list and the rest are
						// skipped.
						classInfo.classId = Integer.parseInt(node
								.getText("Classify/classId"));
						classInfo.listId = Integer.parseInt(node
								.getText("Classify/listId"));
						classInfo.listName = node.getText("Classify/listName");
						classifies.addElement(classInfo);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Entries in insertion order, which is also the order save writes them.
	 */
	private Vector classifies = new Vector();
}
