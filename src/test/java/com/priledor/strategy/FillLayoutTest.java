/*
 * Lays out a 100 x 40 row with FillLayout and gap 5. A 10 x 10 child is added under the "Fill"
 * constraint, and the other boxes follow it. The tests then check where the children land and how
 * wide the fill child becomes.
 */
package com.priledor.strategy;

import static org.junit.Assert.assertEquals;

import com.briletix.core.Engine;
import com.ui.widget.ComponentGroup;
import com.ui.widget.Widget;

import org.junit.Test;

public class FillLayoutTest {
	/**
	 * Builds a widget that paints nothing. Its preferred and current size are both w x h, and its
	 * visibility is fixed.
	 */
	static Widget box(int w, int h, final boolean visible) {
		Widget box = new Widget() {
			public boolean isVisible() {
				return visible;
			}
			protected void paint(Engine g) {
			}
			protected void paintFrame(Engine g) {
			}
		};
		box.setPrefSize(w, h);
		box.setSize(w, h);
		return box;
	}

	/** A 100 x 40 row with gap 5: the fill widget first, then the other children. */
	static ComponentGroup row(Widget... after) {
		ComponentGroup row = new ComponentGroup();
		FillLayout layout = new FillLayout(0, 5);
		row.setHandler(layout);
		row.setBounds(0, 0, 100, 40);
		row.addChild(box(10, 10, true), "Fill");
		for (Widget w : after)
			row.appendChild(w);
		layout.layoutContainer(row);
		return row;
	}

	@Test
	public void aChildAfterTheFillWidgetStaysCentred() {
		// A 10-high box in a 40-high row is centred at (40 - 10) / 2 = 15.
		assertEquals(15, row(box(20, 10, true)).getChild(1).getY());
	}

	@Test
	public void aHiddenChildAfterTheFillWidgetTakesNoRoom() {
		ComponentGroup row = row(box(30, 10, false), box(20, 10, true));
		assertEquals(70, row.getChild(0).getWidth());
		// Child 0's width of 70 plus one gap of 5 puts child 2 at 75, so the hidden child 1 adds
		// neither width nor a gap between them.
		assertEquals(75, row.getChild(2).getX());
	}
}
