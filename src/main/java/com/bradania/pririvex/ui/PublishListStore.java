/*
 * Keeps one shared in-memory list of published SpareRecords and mirrors it to an XML file on the
 * storage card. getInstance creates the single store on first use, add appends non-null records,
 * and getRecords hands out the list itself. saveToFile rewrites the whole file from the list.
 * loadFromFile parses the file and appends its records to what the list already holds, so a second
 * load without clearRecords adds the same records again. Both file methods print and swallow any
 * exception, and records added before a failure stay in the list.
 */
package com.bradania.pririvex.ui;

import com.bradania.pririvex.network.ShopRequestFactory;
import com.briletix.core.ByteStore;
import com.briletix.core.FileRecord;
import com.briletix.xml.FileHandle;
import com.briletix.xml.XmlNode;
import com.briletix.xml.XmlReader;
import com.bradania.pririvex.api.SpareRecord;

import java.util.Vector;

public class PublishListStore {

    private static PublishListStore instance;

    private Vector publishList = new Vector();

    private PublishListStore() {
    }

    public static PublishListStore getInstance() {
        if (instance == null) {
            instance = new PublishListStore();
        }
        return instance;
    }

    /**
     * Returns false and stores nothing for null; otherwise the record is appended at the end.
     */
    public boolean add(SpareRecord item) {
        boolean added = false;
        if (item != null) {
            publishList.addElement(item);
            added = true;
        }
        return added;
    }

    public Vector getRecords() {
        // Returns the stored Vector itself, so callers that change it change the store.
        return publishList;
    }

    public void clearRecords() {
        publishList.clear();
    }

    public void saveToFile() {
        try {
            FileHandle file = FileHandle.open("file://storecard/pririvex_publishlist.xml", 3);
            // A missing file is created first; the write stream then receives the whole list each
            // time.
            if (!file.exists()) {
                file.create();
            }
            ByteStore stream = file.openWriteStream();
            if (publishList.size() > 0) {
                StringBuffer buf = new StringBuffer();
                // Layout: a PublishList root with one Publish element per record, holding the six
                // tags that loadFromFile reads back by the same names; businessType is an int and
                // is written without escaping.
                buf.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n");
                buf.append("<PublishList>");

                for (int i = 0; i < publishList.size(); i++) {
                    SpareRecord record = (SpareRecord) publishList.elementAt(i);
                    buf.append("<Publish>");
                    buf.append("<userName>");
                    // Text values are escaped, as the user may type < or &; null fields are written
                    // as "null".
                    buf.append(ShopRequestFactory.escapeXml(record.userName));
                    buf.append("</userName>");
                    buf.append("<businessType>");
                    buf.append(record.businessType);
                    buf.append("</businessType>");
                    buf.append("<businessTitle>");
                    buf.append(ShopRequestFactory.escapeXml(record.title));
                    buf.append("</businessTitle>");
                    buf.append("<num>");
                    buf.append(ShopRequestFactory.escapeXml(record.quantity));
                    buf.append("</num>");
                    buf.append("<businessPrice>");
                    buf.append(ShopRequestFactory.escapeXml(record.price));
                    buf.append("</businessPrice>");
                    buf.append("<businessDescription>");
                    buf.append(ShopRequestFactory.escapeXml(record.description));
                    buf.append("</businessDescription>");
                    buf.append("</Publish>");
                }
                buf.append("</PublishList>");
                stream.writeText(buf.toString());
                stream.close();
            } else {
                // With no records, writeText is given null instead of a document; loadFromFile
                // skips a file whose length is 0.
                stream.writeText((String) null);
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadFromFile() {
        try {
            FileHandle file = FileHandle.open("file://storecard/pririvex_publishlist.xml", 3);
            // A missing or empty file leaves the list unchanged.
            if (file.exists() && file.length() > 0L) {
                FileRecord record = file.openReadStream();
                String text = record.readText();
                // close ends only the read stream; the file itself stays.
                record.close();

                byte[] data = text.getBytes();
                XmlReader builder = XmlReader.parse(data);
                XmlNode parser = builder.getRoot();
                // Each child of the root is one Publish record, read by Publish/<tag> paths that
                // match the tags saveToFile writes.
                int size = parser.getChildCount();
                for (int i = 0; i < size; i++) {
                    XmlNode node = parser.getChildAt(i);
                    SpareRecord bean = new SpareRecord();
                    // A missing or non-numeric type makes parseInt throw; the catch below then
                    // ends the loop, and records appended before it remain.
                    bean.businessType = Integer.parseInt(node.getText("Publish/businessType"));
                    bean.userName = node.getText("Publish/userName");
                    bean.title = node.getText("Publish/businessTitle");
                    bean.quantity = node.getText("Publish/num");
                    bean.price = node.getText("Publish/businessPrice");
                    bean.description = node.getText("Publish/businessDescription");
                    publishList.addElement(bean);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
