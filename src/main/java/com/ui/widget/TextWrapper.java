package com.ui.widget;

import com.briletix.core.FontCache;

import java.util.Vector;

public class TextWrapper {

	/**
	 * 按字符切割
	 * 
	 * @param str
	 *            原始字符串
	 * @param start
	 *            开始位置
	 * @param end
	 *            结束位置
	 * @return 切割结果
	 */
	public static String safeSubstring(String str, int start, int end) {
		return str == null ? "" : start > str.length() ? "" : end > str
				.length() ? str.substring(start) : str.substring(start, end);
	}

	/**
	 * Prefix fitting width.
	 * 
	 * @param txt
	 *            the txt
	 * @param width
	 *            the width
	 * @param font
	 *            the font
	 * @return the string
	 */
	private static String prefixFittingWidth(String txt, int width,
			FontCache font) {
		int used = 0;
		StringBuffer prefix = new StringBuffer();
		// Stops one character short of the end, so the last character is never included in the
		// prefix. The first character is always taken, even when it is wider than width.
		for (int i = 0; i < txt.length() - 1; i++) {
			String ch = txt.substring(i, i + 1);
			int charWidth = font.measureWidth(ch);
			if (i > 0 && used + charWidth > width)
				break;
			used += charWidth;
			prefix.append(ch);
		}
		return prefix.toString();
	}

	/**
	 * Wrap text.
	 * 
	 * @param astr
	 *            the astr
	 * @param width
	 *            the width
	 * @param maxLine
	 *            the max line
	 * @param font
	 *            the font
	 * @param out
	 *            the out
	 */
	public static void wrapText(String astr, int width, int maxLine,
			FontCache font, Vector out) {
		if (out == null || astr == null || astr.length() <= 0) {
			return;
		}
		int offset = 0;
		Vector lines = new Vector();
		String substring;
		try {
			// Splits on '\n' first, dropping a preceding '\r', then wraps each hard line
			// separately.
			while (offset < astr.length()) {
				int newline = astr.indexOf('\n', offset);
				if (newline >= 0) {
					substring = newline <= 0 ? safeSubstring(astr, offset,
							newline)
							: astr.charAt(newline - 1) == 13 ? safeSubstring(
									astr, offset, newline - 1) : safeSubstring(
									astr, offset, newline);
					offset = newline + 1;
				} else {
					substring = safeSubstring(astr, offset, astr.length());
					offset = astr.length();
				}
				// The second pass clears lines and replaces the first pass's result, so only the
				// width-based wrapping reaches out.
				wrapByChars(substring, width, font, lines);
				wrapByWidth(substring, width, font, lines);
				for (int i = 0; i < lines.size(); i++) {
					out.addElement(lines.elementAt(i));
					// A positive maxLine stops copying, and the remaining hard lines, once out
					// holds maxLine lines.
					if (maxLine > 0) {
						if (out.size() >= maxLine) {
							offset = astr.length();
							break;
						}
					}
				}
				lines.removeAllElements();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			System.out.println("astr:" + astr);
			System.out.println("offset:" + offset);
		}
	}

	/**
	 * Wrap text.
	 * 
	 * @param astr
	 *            the astr
	 * @param width
	 *            the width
	 * @param font
	 *            the font
	 * @param out
	 *            the out
	 */
	public static void wrapText(String astr, int width, FontCache font,
			Vector out) {
		wrapText(astr, width, -1, font, out);
	}

	/**
	 * Wrap by chars. 按字数换行
	 * 
	 * @param txt
	 *            the txt
	 * @param width
	 *            the width
	 * @param font
	 *            the font
	 * @param out
	 *            the out
	 */
	public static void wrapByChars(String txt, int width, FontCache font,
			Vector out) {
		try {
			if (out == null || txt == null || txt.length() == 0) {
				return;
			}
			out.removeAllElements();
			// Estimates characters per line from the width of one wide CJK glyph, e.g. width 120
			// and glyph width 12 gives 10.
			int charsPerLine = width
					/ font.measureWidth("\u6211");
			if (charsPerLine > 0 && txt.length() > charsPerLine) {
				int start = 0;
				int count = charsPerLine;
				// When a chunk of more than one character measures wider than width, one character
				// is dropped from that chunk only, then the count resets.
				for (int length = txt.length(); length > start;) {
					if (start + count >= length)
					{
						out.addElement(safeSubstring(txt, start, length));
						start = length;
					} else if (count > 1 && font.measureRangeWidth(txt, start, count) > width) {
						// 超出宽度时少取一个字
						count--;
						out.addElement(safeSubstring(txt, start, start
								+ count));
						start += count;
						count = charsPerLine;
					} else {
						out.addElement(safeSubstring(txt, start, start
								+ count));
						start += count;
						count = charsPerLine;
					}
				}
			} else {
				out.addElement(txt);
			}
		} catch (Exception exception) {
		}
	}

	/**
	 * 指定宽度以内的换行模式
	 * 
	 * @param txt
	 *            the txt
	 * @param width
	 *            the width
	 * @param font
	 *            the font
	 * @param out
	 *            the out
	 */
	public static void wrapByWidth(String txt, int width, FontCache font,
			Vector out) {
		try {
			if (out == null || txt == null || txt.length() == 0) {
				return;
			}
			out.removeAllElements();
			String line;
			// Repeatedly cuts the longest fitting prefix until the rest fits or is one character;
			// the remainder is added as the last line.
			for (; txt.length() > 1 && font.measureWidth(txt) > width; txt = txt.substring(line
					.length())) {
				line = prefixFittingWidth(txt, width, font);
				out.addElement(line);
			}
			out.addElement(txt);
		} catch (Exception exception) {
		}
	}
}
