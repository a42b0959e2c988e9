package com.bradania.pririvex.ui;

import com.briletix.core.ByteStore;
import com.briletix.core.FileRecord;
import com.briletix.xml.FileHandle;
import com.briletix.xml.XmlNode;
import com.briletix.xml.XmlParser;

import java.util.Vector;

/**
 * Cache of push update times, stored in an XML file.
 */
public class PushCache {

    private static PushCache instance;
    private Vector updateTimes = new Vector();

    private PushCache() { }

    /**
     * Singleton.
     */
    public static PushCache getInstance() {
        if (instance == null) {
            instance = new PushCache();
        }
        return instance;
    }

    /**
     * Replace all updateTimes with the given one.
     * @param time the update time to keep
     */
    public void setUpdateTime(String time) {
        // The cache keeps at most one time after this call; loadFromFile may still append several.
        updateTimes.removeAllElements();
        updateTimes.addElement(time);
    }

    public Vector getUpdateTimes() {
        return updateTimes;
    }

    /**
     * Save the data to file.
     */
    public void saveToFile() {
        try {
            FileHandle file = FileHandle.open("file://storecard/pririvex_push.xml",
                    3);
            if (!file.exists()) {
                file.create();
            }

            // With no times nothing is written, so an existing file keeps its old contents.
            if (updateTimes.size() > 0) {
                // The write stream truncates the file, so nothing of a longer earlier save remains.
                ByteStore outStream = file.openWriteStream();
                StringBuffer sb = new StringBuffer();
                String time = null;

                sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n");
                sb.append("<pushList>");

                for (int i = 0; i < updateTimes.size(); i++) {
                    time = (String) updateTimes.elementAt(i);
                    sb.append("<Push>");
                    sb.append("<updateTime>");
                    sb.append(time);
                    sb.append("</updateTime>");
                    sb.append("</Push>");
                }

                sb.append("</pushList>");
                String writeStr = sb.toString();
                outStream.writeText(writeStr);
                outStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Load the data from file.
     */
    public void loadFromFile() {

        try {
            FileHandle file = FileHandle.open("file://storecard/pririvex_push.xml",
                    3);
            // A missing or empty file leaves updateTimes unchanged.
            if (!file.exists() || file.length() <= 0) {
                return;
            }

            FileRecord inStream = file.openReadStream();
            String content = inStream.readText();
            // The read handle is closed right after reading.
            inStream.close();

            XmlParser parser = XmlParser.parse(
                    content.getBytes());

            XmlNode rootNode = parser.getRoot();
            if (rootNode == null) {

                return ;
            }
            int count = rootNode.getChildCount();
            String time = null;
            // The path "Push/updateTime" starts at each Push child itself; loaded times are
            // appended to, not swapped for, existing ones.
            for (int i = 0; i < count; i++) {

                time = rootNode.getChildAt(i).getText("Push/updateTime");
                updateTimes.addElement(time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
