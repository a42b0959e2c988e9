/*
 * Tests ComponentGroup layout and pointer handling, each test using a Widget with empty paint
 * methods and a 72 by 44 preferred size. A group painted while it has no bounds leaves its child
 * at width 0, and the next paint after setBounds lays the child out at its preferred size. A group
 * whose child was pressed and then cleared must report a repaint, and the later pointer up must
 * not reach the removed child.
 */
package com.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.briletix.core.Engine;
import com.briletix.local.DrawCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComponentGroupTest {
	@Test
	public void aGroupPaintedBeforeItHasItsSizeIsLaidOutOnceItGetsIt() {
		Engine.setDisplay(new DrawCanvas(Robolectric.buildActivity(Activity.class).setup().get(), 480, 800));
		ComponentGroup screen = new ComponentGroup();
		Widget link = new Widget() {
			protected void paint(Engine g) {
			}
			protected void paintFrame(Engine g) {
			}
		};
		link.setPrefSize(72, 44);
		screen.appendChild(link);
		screen.paintIfDirty(null); // a frame reaches the screen before the navigator sizes it
		assertEquals(0, link.getWidth());
		screen.setBounds(0, 0, 480, 800);
		screen.paintIfDirty(null);
		assertEquals(72, link.getWidth());
		assertEquals(44, link.getHeight());
	}

	@Test
	public void clearRepaintsTheGroupAndTheClearedChildGetsNoRelease() {
		Engine.setDisplay(new DrawCanvas(Robolectric.buildActivity(Activity.class).setup().get(), 480, 800));
		ComponentGroup group = new ComponentGroup();
		int[] releases = {0};
		Widget link = new Widget() {
			protected void paint(Engine g) {
			}
			protected void paintFrame(Engine g) {
			}
			protected void onPointerUp(int x, int y) {
				releases[0]++;
			}
		};
		link.setPrefSize(72, 44);
		group.appendChild(link);
		group.setBounds(0, 0, 480, 800);
		// The first paint lays the child out, so its coordinates can aim the press.
		group.paintIfDirty(null);
		group.onPointerDown(link.getX() + 1, link.getY() + 1);
		group.paintIfDirty(null);
		group.clear();
		// paintIfDirty returning true shows that clear marked the group for repainting.
		assertTrue(group.paintIfDirty(null));
		group.onPointerUp(link.getX() + 1, link.getY() + 1);
		assertEquals(0, releases[0]);
	}
}
