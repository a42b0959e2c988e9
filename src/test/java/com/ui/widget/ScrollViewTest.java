/*
 * Before each test, builds a scroll view holding a 20-row content group and a ten-row list placed
 * at rows 3 to 12, sized by the list's default row height. Each test then sends key codes to the
 * view. Key 11 moves the selection up inside a list that is already fully visible, without moving
 * the view's origin. Key 10 from a focused header moves focus into the list and scrolls the view.
 */
package com.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.briletix.core.Engine;
import com.briletix.local.DrawCanvas;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrollViewTest {
	ScrollView view;
	ComponentGroup content;
	ChoiceList list;
	int row;

	/** A view holding a group whose ten-row list starts three rows down the content. */
	@Before
	public void build() {
		Engine.setDisplay(new DrawCanvas(Robolectric.buildActivity(Activity.class).setup().get(), 480, 800));
		view = new ScrollView();
		content = new ComponentGroup();
		list = new ChoiceList();
		Vector items = new Vector();
		for (int i = 0; i < 10; i++) {
			items.addElement("item " + i);
		}
		list.setItems(items);
		view.appendChild(content);
		row = list.getDefaultItemHeight();
		content.setBounds(0, 0, 474, 20 * row);
		list.setBounds(0, 3 * row, 474, 10 * row);
	}

	@Test
	public void movingUpInAListShownWholeDoesNotScroll() {
		content.appendChild(list);
		view.setViewBounds(0, 0, 480, 12 * row);
		list.focus();
		list.setSelected(8);
		view.setOffset(0, -2 * row); // scrolled down two rows: the whole list shows
		view.handleKey(11);
		assertEquals(7, list.getSelected());
		// After the two-row offset, list rows 3 to 12 sit at view rows 1 to 10, inside the 12-row
		// view, so no scroll is needed.
		assertEquals(-2 * row, view.originY);
	}

	@Test
	public void movingDownIntoAListWithNothingSelectedScrollsTowardsIt() {
		Widget header = new Widget() {
			protected void paint(Engine g) {
			}
			protected void paintFrame(Engine g) {
			}
		};
		header.setBounds(0, 2 * row, 474, row);
		content.appendChild(header);
		content.appendChild(list);
		view.setViewBounds(0, 0, 480, 6 * row);
		header.focus();
		view.handleKey(10);
		assertSame(list, view.getInnermostFocus());
		assertEquals(-40, view.originY);
	}
}
