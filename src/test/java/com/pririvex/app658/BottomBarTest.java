/*
 * Taps each of MainMenu's five tabs in turn and checks what each brings up, and that exactly that
 * tab is marked. Tabs 1, 2 and 0 change the navigator's screen. Tabs 3 and 4 instead put a dialog
 * on top of ScreenManager, and the login dialog is dismissed before tab 4 is tried.
 */
package com.pririvex.app658;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bradania.pririvex.menu.LoginScreen;
import com.bradania.pririvex.menu.MainMenu;
import com.bradania.pririvex.menu.MenuScreen;
import com.bradania.pririvex.ui.CategoryPage;
import com.bradania.pririvex.ui.HomeScreen;
import com.bradania.pririvex.ui.SupplyDemandPanel;
import com.ui.widget.ComponentGroup;
import com.ui.widget.ScreenManager;

import org.junit.Test;

/** Job 6: the bottom bar's tabs open their screens (the login dialog while logged out) and mark the tab shown. */
public class BottomBarTest extends AppTest {
	/** The index of the marked tab, -1 when none is. */
	static int markedTab() {
		MainMenu bar = MainMenu.getInstance();
		int marked = -1;
		for (int i = 0; i < bar.childCount(); i++) {
			// Reads each tab's private selected flag. A second marked tab fails the test at once,
			// so the result is the only marked index.
			if (AppTest.<Boolean>field(bar.getChild(i), "selected")) {
				assertEquals("one tab marked", -1, marked);
				marked = i;
			}
		}
		return marked;
	}

	@Test
	public void tabsOpenTheirScreensAndMarkTheirTab() {
		// The push notice from the first start is on top of ScreenManager, so it is closed before
		// any tab is tapped.
		closePushNotice();
		MainMenu bar = MainMenu.getInstance();
		assertEquals(0, markedTab());

		tap(bar.getChild(1));
		waitFor("the categories", () -> screen() instanceof CategoryPage);
		assertEquals(1, markedTab());
		tap(bar.getChild(2));
		waitFor("supply and demand", () -> screen() instanceof SupplyDemandPanel);
		assertEquals(2, markedTab());
		tap(bar.getChild(0));
		waitFor("the home screen", () -> screen() instanceof HomeScreen);
		assertEquals(0, markedTab());

		tap(bar.getChild(3));
		waitFor("the login dialog", () -> ScreenManager.getInstance().top() instanceof LoginScreen);
		// Tab 3 becomes marked even though, while logged out, it shows the login dialog rather
		// than a screen.
		assertEquals(3, markedTab());
		ComponentGroup login = (ComponentGroup) ScreenManager.getInstance().top();
		// Child 1 of the row at child 5 of the dialog's first child is the 看看再说 button, which
		// closes the dialog and leaves nothing on top.
		tap(((ComponentGroup) ((ComponentGroup) login.getChild(0)).getChild(5)).getChild(1)); // 看看再说
		assertNull(ScreenManager.getInstance().top());

		tap(bar.getChild(4));
		waitFor("the more menu", () -> ScreenManager.getInstance().top() instanceof MenuScreen);
		assertEquals(4, markedTab());
	}
}
