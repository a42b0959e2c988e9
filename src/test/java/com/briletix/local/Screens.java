package com.briletix.local;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** Test helper: what the drawing surface shows now, as the canvas copies it out in render. */
public class Screens {
	public static Bitmap shot(DrawCanvas display) {
		Bitmap picture = Bitmap.createBitmap(display.width, display.height, Bitmap.Config.ARGB_8888);
		// Draws the view's current buffer onto a fresh ARGB bitmap of its size, so pixels can be
		// read back.
		display.drawBuffer(new Canvas(picture));
		return picture;
	}
}
