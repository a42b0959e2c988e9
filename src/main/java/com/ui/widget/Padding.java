/*
 * Holds four public, mutable insets; the constructor takes them in left, top, right, bottom order.
 */
package com.ui.widget;

public class Padding {
	public int left;
	public int right;
	public int top;
	public int bottom;

	Padding(int left, int top, int right, int bottom) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}
}
