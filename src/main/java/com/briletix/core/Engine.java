/*
 * Static facade that forwards drawing, clipping, font, input and touch queries to one shared
 * DrawCanvas, and holds a Main reference used for input dialogs. setDisplay must run before any
 * drawing or query call, because the forwarding methods dereference display directly. status and
 * message form a small shared result slot: showInputDialog resets status to 0, and getMessage
 * returns message only while status is 1. Scene extends this class, so scene subclasses call these
 * helpers unqualified.
 */
package com.briletix.core;

import com.briletix.local.DrawCanvas;
import com.briletix.main.Main;

public abstract class Engine {
	/**
	 * Null until setDisplay is called, and shared by every static method here.
	 */
	private static DrawCanvas display;
	public static String platform = "Android";
	public static String appClassName = "com.bradania.pririvex.PririvexApp";
	public static Main app;	
	public static int status;
	public static String message;

	public static DrawCanvas getDisplay() {
		return display;
	}

	public static void setPaintColor(int color) {
		display.setPaintColor(color);
	}

	public static void translate(int x, int y) {
		display.translate(x, y);
	}

	public static void setClip(int x, int y, int w, int h) {
		display.setClip(x, y, w, h);
	}

	public static void strokeTriangle(int x1, int y1, int x2, int y2, int x3,
			int y3) {
		display.strokeTriangle(x1, y1, x2, y2, x3, y3);
	}

	/**
	 * A null image is skipped without touching display, so a null result from
	 * ResourceIndex.fromName or fromStream can be passed straight in.
	 */
	public static void drawSprite(ResourceIndex image, int x, int y, int anchor) {
		if (image != null) {
			display.drawSprite(image, x, y, anchor);
		}
	}

	public static void drawSpriteScaled(ResourceIndex image, int x, int y,
			int w, int h, int anchor) {
		if (image != null) {
			display.drawSpriteScaled(image, x, y, w, h, anchor);
		}
	}

	/**
	 * Unlike drawSprite, this does no null check, and it forwards the transform to the canvas's
	 * drawSpriteRotated.
	 */
	public static void drawSpriteRegion(ResourceIndex sprite, int srcX, int srcY,
			int width, int height, int transform, int destX, int destY, int anchor) {
		display.drawSpriteRotated(sprite, srcX, srcY, width, height, transform, destX, destY, anchor);
	}

	public static void setDisplay(DrawCanvas aDisplay) {
		display = aDisplay;
	}

	public static void setApplication(Main aApplication) {
		app = aApplication;
	}

	/**
	 * Text is drawn 4 pixels above the requested y, so aY 20 draws at 16, and null text is
	 * ignored.
	 */
	public static void drawText(String aText, int aX, int aY, int aStyle) {
		if (aText != null) {
			display.drawText(aText, aX, aY - 4, aStyle);
		}
	}

	public static void setKeepAlive(boolean isOff) {
		
	}

	public static boolean showInputDialog(int id, int requestMethod,
			int requestType, int outputType, String url, String defaultText,
			int ttl, int requestCode) {
		// Only the default text and request code reach the app's input dialog; the other arguments
		// are not used, and status is always reset to 0.
		app.showInputDialog(defaultText, requestCode);
		
		status = 0;
		return true;
	}

	public static void setFont(int fontFlags) {
		display.setFont(fontFlags);
	}

	public static void strokeLine(int x1, int y1, int x2, int y2) {
		display.strokeLine(x1, y1, x2, y2);
	}

	public static void fillRoundRect(int x, int y, int w, int h, int hRound,
			int vRound) {
		display.fillRoundRect(x, y, w, h, hRound, vRound);
	}

	public static void fillRect(int x, int y, int w, int h) {
		display.fillRect(x, y, w, h);
	}

	public static void strokeRoundRect(int x, int y, int w, int h, int hRound,
			int vRound) {
		display.strokeRoundRect(x, y, w, h, hRound,
				vRound);
	}

	public static void strokeRect(int x, int y, int w, int h) {
		display.strokeRect(x, y, w, h);
	}

	public static int getWidth() {
		return display.getWidth();
	}

	public static int getHeight() {
		return display.getHeight();
	}

	/**
	 * Screen size is the display size, because both getters delegate to getWidth and getHeight.
	 */
	public static int getScreenWidth() {
		return getWidth();
	}

	public static int getScreenHeight() {
		return getHeight();
	}

	public static int getClipX() {
		return display.getClipX();
	}

	public static int getClipY() {
		return display.getClipY();
	}

	public static int getClipWidth() {
		return display.getClipWidth();
	}

	public static int getClipHeight() {
		return display.getClipHeight();
	}

	public static void updateInputState() {
		display.updateInputState();
	}

	public static int getTriggeredKey() {
		return display.getTriggeredKey();
	}

	public static int getReleasedKey() {
		return display.getReleasedKey();
	}

	/**
	 * getPreviousTouch indices 0 and 1 serve the start coordinates here, and indices 2 and 3 serve
	 * the end coordinates in getTouchEndX and getTouchEndY.
	 */
	public static int getTouchStartX() {
		return display.getPreviousTouch(0);
	}

	public static int getTouchStartY() {
		return display.getPreviousTouch(1);
	}

	public static int getTouchX() {
		// Returns 0 unless getCurrentTouch yields a two-element array, whose element 0 is x here
		// and element 1 is y in getTouchY.
		int[] xyCoordinates = display.getCurrentTouch();
		if ((xyCoordinates != null) && (xyCoordinates.length == 2)) {
			return display.getCurrentTouch()[0];
		} else {
			return 0;
		}
	}

	public static int getTouchY() {
		int[] xyCoordinates = display.getCurrentTouch();
		if ((xyCoordinates != null) && (xyCoordinates.length == 2)) {
			return display.getCurrentTouch()[1];
		} else {
			return 0;
		}
	}

	public static int getTouchEndX() {
		return display.getPreviousTouch(2);
	}

	public static int getTouchEndY() {
		return display.getPreviousTouch(3);
	}

	public static void flushBuffer() {
		display.render();
	}

	/**
	 * ORs the current font's style, face and size back into one flag word. Their masks in
	 * FontCache.get do not overlap, so a font from get(0x2A) gives face 0x20, style 0x02 and size
	 * 0x08, which recombine to 0x2A.
	 */
	public static int getFontFlags() {
		int aStyle = 0;

		FontCache aFont = display.getFont();
		aStyle |= aFont.getStyleBits();
		aStyle |= aFont.getFace();
		aStyle |= aFont.getSize();

		return aStyle;
	}

	public static int getStatus() {

		return Engine.status;
	}

	/**
	 * Any status other than 1, including the 0 set by showInputDialog, yields null.
	 */
	public static String getMessage() {
		if (Engine.status == 1) {
			return Engine.message;
		} else {
			return null;
		}
	}
}
