/*
 * Lays out 20-high boxes in a 100 x 100 group with RowLayout, whose alignment is an int of flags
 * joined with |. The tests check where rows start with top padding and with bottom alignment, and
 * the group's preferred size including padding.
 */
package com.priledor.strategy;

import static org.junit.Assert.assertEquals;
import static com.priledor.strategy.FillLayoutTest.box;

import com.ui.widget.ComponentGroup;
import com.ui.widget.Size;

import org.junit.Test;

public class RowLayoutTest {
	static ComponentGroup group(int alignment, int top, int... widths) {
		ComponentGroup group = new ComponentGroup();
		RowLayout layout = new RowLayout(alignment);
		group.setHandler(layout);
		group.setBounds(0, 0, 100, 100);
		group.setPadding(top, 0, 0, 0); // the first value is the top padding in the layouts
		for (int w : widths)
			group.appendChild(box(w, 20, true));
		layout.layoutContainer(group);
		return group;
	}

	@Test
	public void rowsStartBelowTheTopPadding() {
		// With a top padding of 10 and one box, the first row begins at y = 10, not at 0.
		assertEquals(10, group(4 | 16, 10, 20).getChild(0).getY());
	}

	@Test
	public void bottomAlignedRowsCountTheirGapsAndEndAtTheBottom() {
		// Three 60 px boxes can't share a 100 px row. The rows take 20 + 5 + 20 + 5 + 20 = 70, so
		// bottom alignment starts them at 30, and the third row lands at 80.
		assertEquals(80, group(4 | 32, 0, 60, 60, 60).getChild(2).getY()); // one row each, gap 5
	}

	@Test
	public void thePreferredSizeIncludesThePadding() {
		ComponentGroup group = group(3, 0, 20);
		// The padding is set after layout, so it reaches only getPreferredSize. The 20 x 20 box
		// plus 10 on each side gives 40 x 40.
		group.setPadding(10, 10, 10, 10);
		Size size = group.getPreferredSize();
		assertEquals(40, size.width);
		assertEquals(40, size.height);
	}
}
