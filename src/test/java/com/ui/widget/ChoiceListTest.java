/*
 * Builds a two-row ChoiceList on a 480 by 800 canvas and sends raw pointer down and up events. A
 * press in the second row selects that row, and the listener counts one activation with id 9001. A
 * press below the last row adds no activation.
 */
package com.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.briletix.core.Engine;
import com.briletix.local.DrawCanvas;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChoiceListTest {
	@Test
	public void aTapActivatesItsItemOnceAndATapBelowTheLastItemNothing() {
		Engine.setDisplay(new DrawCanvas(Robolectric.buildActivity(Activity.class).setup().get(), 480, 800));
		ChoiceList list = new ChoiceList();
		Vector items = new Vector();
		items.addElement("a");
		items.addElement("b");
		list.setItems(items);
		list.setBounds(0, 0, 200, 300);
		list.setSelected(0);
		int[] activated = {0};
		list.setListener((id, item) -> activated[0] += id == 9001 ? 1 : 0);
		// With row height h, a y of 1.5h lands in the middle of row 1; for example, h = 40 gives y
		// = 60.
		int y = list.getDefaultItemHeight() * 3 / 2; // the middle of the second row
		list.onPointerDown(100, y);
		list.onPointerUp(100, y);
		assertEquals(1, list.getSelected());
		assertEquals(1, activated[0]);
		list.onPointerDown(100, 250); // below the last row
		list.onPointerUp(100, 250);
		assertEquals(1, activated[0]);
	}
}
