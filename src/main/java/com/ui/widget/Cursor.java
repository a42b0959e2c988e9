/*
 * Plain holder pairing a row and column position with an ItemListener target.
 */
package com.ui.widget;

public class Cursor {
	public int row, column;

	public ItemListener target;
}
