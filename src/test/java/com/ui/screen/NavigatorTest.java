/*
 * Checks the screen stack's limits using an empty BaseScreen subclass. After six pushes, one pop
 * leaves the fifth page on top. Pushing a screen that is already at the bottom moves it rather
 * than adding a copy, so two pops empty the stack.
 */
package com.ui.screen;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ui.widget.Cursor;

import org.junit.Test;

public class NavigatorTest {
	static class Page extends BaseScreen {
		public Cursor[] getItems() {
			return null;
		}
		public void onDiscard() {
		}
		public void onShow() {
		}
	}

	@Test
	public void aSixthScreenDropsTheOldest() {
		Navigator navigator = new Navigator();
		Page[] pages = new Page[6];
		for (int i = 0; i < pages.length; i++)
			navigator.addScreen(pages[i] = new Page());
		navigator.pop();
		assertSame(pages[4], navigator.peek());
	}

	@Test
	public void reAddingTheBottomScreenMovesIt() {
		Navigator navigator = new Navigator();
		Page home = new Page();
		navigator.addScreen(home);
		navigator.addScreen(new Page());
		navigator.addScreen(home);
		navigator.pop();
		navigator.pop();
		assertNull(navigator.peek());
	}
}
