package com.app.util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Key table for decode; keys are replaced one after another, not in a single pass.
 */
public class HtmlEntities {
    public static final Hashtable entities = new Hashtable();

    static {
        entities.put("&lt;", "<");
        entities.put("&gt;", ">");
        entities.put("&amp;", "&");
        entities.put("&ldquo;", "\"");
        entities.put("&rdquo;", "\"");

        entities.put("&quot;", "\"");
        entities.put("&nbsp;", " ");
        entities.put("&emsp;", " ");
        entities.put("&ensp;", " ");
        entities.put("&times;", " ");
        entities.put("&divide;", " ");
        entities.put("\t", "");

        entities.put("&copy;", "??");
        entities.put("&reg;", "??");
        entities.put("??", "??");
    }

    /**
     * Hashtable key order is unspecified, so with "&amp;" in the table a text like "&amp;lt;" may
     * end as "<" or "&lt;" depending on which key is applied first.
     */
    public static String decode(String str) {
        Enumeration keys = entities.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            str = StringUtil.replace(str, key, (String) entities.get(key));
        }
        return str;
    }
}
