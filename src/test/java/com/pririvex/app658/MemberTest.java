/*
 * Logs in, opens the member centre, checks the greeting, then opens each of the three list buttons
 * and finally the settings button. For each list it checks the page's title and that the list
 * widget holds the store's own Vector.
 */
package com.pririvex.app658;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bradania.pririvex.menu.MainMenu;
import com.bradania.pririvex.ui.FavoriteStore;
import com.bradania.pririvex.ui.MemberPanel;
import com.bradania.pririvex.ui.PublishListStore;
import com.bradania.pririvex.ui.SettingsPanel;
import com.bradania.pririvex.ui.SubscribeList;
import com.bradania.pririvex.ui.SubscriptionPage;
import com.ui.widget.ComponentGroup;

import java.util.Vector;

import org.junit.Test;

/** Job 16: the member centre greets the logged-in user and opens the three lists and the settings. */
public class MemberTest extends AppTest {
	@Test
	public void greetsTheUserAndOpensItsListsAndSettings() {
		closePushNotice();
		ComponentGroup tabs = MainMenu.getInstance();
		logIn();

		tap(tabs.getChild(3));
		waitFor("the member centre", () -> screen() instanceof MemberPanel);
		MemberPanel member = (MemberPanel) screen();
		// The user name is the label of the second child of the panel's first child group.
		assertEquals("test01", field(((ComponentGroup) member.getChild(0)).getChild(1), "label"));
		Vector[] stores = {SubscribeList.getInstance().getSubscriptions(), FavoriteStore.getInstance().getItems(),
				PublishListStore.getInstance().getRecords()};
		String[] titles = {"我的订阅", "我的收藏", "我的发布"};
		for (int i = 0; i < 3; i++) {
			// Buttons 2112, 2113 and 2114 open the lists in the order of stores and titles, so
			// index i pairs each button with its store and title.
			tap(button(member, 2112 + i));
			assertTrue(screen() instanceof SubscriptionPage);
			assertEquals(titles[i], field(screen(), "keyword"));
			// assertSame proves the widget's items field is the very Vector the store returns.
			assertSame(stores[i], field(field(screen(), "list"), "items"));
			// Going back shows the member panel again, so the next button can be tapped.
			tap(button(screen(), 1536)); // 返回
		}
		tap(button(member, 2115));
		assertTrue(screen() instanceof SettingsPanel);
	}
}
