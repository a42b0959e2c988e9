/*
 * Literal substring replacement built on indexOf, without regular expressions.
 */
package com.app.util;

public class StringUtil {
    public static String replace(String target, String from, String to) {
        // target 문자열에서 from 문자열을 to 로 모두 변경한다.
          StringBuffer sb = new StringBuffer();

          int index = 0;
          int count = 0;
          // from must be non-empty, since indexOf would keep returning count and the loop would
          // never advance. Example: "a-b-c", "-", "+" gives "a+b+c".
          while ((index = target.indexOf(from, count)) >= 0) {
            sb.append(target.substring(count, index));
            sb.append(to);
            count = index + from.length();
          }
          if (count < target.length()) {
            sb.append(target.substring(count));
          }

          return sb.toString();
    }
}
