/*
 * Caches font descriptors keyed by face, style and size flags, and applies each one to a single
 * static Paint, which init sets together with the Activity used for size resources. init must run
 * before any instance is built, because the constructor and getInstance call applyStyle on those
 * statics. All instances share one Paint, so the font last built or fetched through getInstance
 * decides what measureWidth and getLineHeight report, whichever instance they are called on.
 */
package com.briletix.core;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.pririvex.app658.R;

import java.util.Hashtable;

public class FontCache {
	private static FontCache instance = null;
	private static Paint paint = null;
	private static Activity m_Activity = null;
	private static Hashtable cache = new Hashtable(4);

	private int face = 0;
	private int style = 0;
	private int size = 0;

	private FontCache(int face, int style, int size) {
		super();

		this.face = face;
		this.style = style;
		this.size = size;

		applyStyle(size, face, style, paint);
	}

	public static FontCache getDefault() {
		if (instance == null) {
			instance = new FontCache(0, 0, 0);
		}
		return instance;
	}

	public static FontCache get(int aFlags) {
		// Splits the flags into face (0x60), style (0x07) and size (0x18), so 0x31 gives face
		// 0x20, style 1 and size 0x10.
		int aFace = aFlags & 0x60;
		int aStyle = aFlags & 0x07;
		int aSize = aFlags & 0x18;

		return getInstance(aFace, aStyle, aSize);
	}

	public static FontCache getInstance(int aFace, int aStyle, int aSize) {
		// Face must be 0, 0x20 or 0x40 and size 0, 8 or 16, and any other value throws
		// IllegalArgumentException before the cache is touched.
		if ((aFace != 0) && (aFace != 0x20) && (aFace != 0x40)) {
			throw new IllegalArgumentException("Unsupported face");
		}

		// only the low three style bits are allowed
		if ((aStyle & 7) != aStyle) {
			throw new IllegalArgumentException("Illegal style");
		}

		if ((aSize != 8) && (aSize != 0) && (aSize != 16)) {
			throw new IllegalArgumentException("Unsupported size");
		}

		// The three fields occupy disjoint bits, so each valid combination gets its own cache
		// entry.
		Integer key = new Integer(aFace | aStyle | aSize);
		FontCache font = (FontCache) cache.get(key);

		if (font == null) {
			font = new FontCache(aFace, aStyle, aSize);
			cache.put(key, font);
		}

		// Reapplied even on a cache hit, because the shared Paint may still hold another font's
		// settings.
		font.applyStyle(aSize, aFace, aStyle, paint);
		
		return font;
	}

	private void applyStyle(int pSize, int pFace, int pStyle, Paint paint) {
		// Sizes 0, 8 and 16 each read a string resource and parse it as the text size, using 16,
		// 14 or 20 when it is blank, and non-numeric text makes parseInt throw
		// NumberFormatException.
		switch (pSize) {
		case 0:
			if ("".equals(m_Activity.getResources().getString(
					R.string.font_small))) {
				paint.setTextSize(16);
			} else {
				paint.setTextSize(Integer.parseInt(m_Activity.getResources()
						.getString(R.string.font_small)));
			}
			break;
		case 8:
			if ("".equals(m_Activity.getResources().getString(
					R.string.groupID))) {
				paint.setTextSize(14);
			} else {
				paint.setTextSize(Integer.parseInt(m_Activity.getResources()
						.getString(R.string.groupID)));
			}
			break;
		case 16:
			if ("".equals(m_Activity.getResources().getString(
					R.string.font_middle))) {
				paint.setTextSize(20);
			} else {
				paint.setTextSize(Integer.parseInt(m_Activity.getResources()
						.getString(R.string.font_middle)));
			}
			break;
		default:
			break;
		}

		Typeface oldTypeface = null;
		// set the font type
		switch (pFace) {
		case 0:
			oldTypeface = Typeface.DEFAULT;
			break;
		case 32:
			oldTypeface = Typeface.MONOSPACE;
			break;
		case 64:
			oldTypeface = Typeface.DEFAULT;
			break;
		default:
			break;
		}

		// Styles 1 and 2 derive a typeface from the face choice and 4 replaces it with SERIF,
		// while other values, including combinations such as 3, keep the face's typeface.
		switch (pStyle) {
		case 1:
			oldTypeface = Typeface.create(oldTypeface, 1);
			break;
		case 2:
			oldTypeface = Typeface.create(oldTypeface, 2);
			break;
		case 4:
			oldTypeface = Typeface.SERIF;
			break;
		default:
			break;
		}

		// Guards the case where neither switch assigned a typeface, which leaves the Paint's
		// current one in place.
		if (oldTypeface != null) {
			paint.setTypeface(oldTypeface);
		}
	}

	public static void init(Paint aPaint, Activity aCallbackInstance) {
		paint = aPaint;
		m_Activity = aCallbackInstance;
	}

	public int measureWidth(String text) {
		return (int) paint.measureText(text);
	}

	public int measureRangeWidth(String text, int start, int end) {
		return (int) paint.measureText(text, start, start + end);
	}

	public int getFace() {
		return face;
	}

	public int getLineHeight() {
		// Line height is bottom minus top of the shared Paint's integer metrics.
		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		return (fontMetrics.bottom - fontMetrics.top);
	}

	public int getSize() {
		return size;
	}

	public int getStyleBits() {
		return style;
	}
}
