package com.pririvex.app658;

import static org.junit.Assert.assertEquals;

import com.bradania.pririvex.menu.MainMenu;
import com.bradania.pririvex.ui.BusinessDetailView;
import com.bradania.pririvex.ui.CategoryPage;
import com.bradania.pririvex.ui.FeedbackPanel;
import com.bradania.pririvex.ui.HomeScreen;
import com.bradania.pririvex.ui.ProductDetailScreen;
import com.bradania.pririvex.ui.SupplyDemandPanel;
import com.ui.widget.ChoiceList;
import com.ui.widget.ComponentGroup;
import com.ui.widget.ScreenManager;
import com.ui.widget.Widget;

import org.junit.Test;

/** Job 17, refresh: the more menu's refresh asks again for what the shown screen shows; elsewhere it says it cannot. */
public class MoreMenuRefreshTest extends AppTest {
	/** Taps a button of the more menu. */
	static void more(int actionId) {
		tap(MainMenu.getInstance().getChild(4));
		// After tab 4 is tapped, the more menu is the top screen, and its buttons are looked up
		// there.
		tap(button((Widget) ScreenManager.getInstance().top(), actionId));
	}

	/** Refreshes and waits until the screen part filled from the reply is a new one. */
	static void refreshes(Object owner, String part) {
		// Compared by identity: refresh must put a new object in the part, and equal content alone
		// would not end the wait.
		Object before = field(owner, part);
		more(2054);
		waitFor("the reloaded " + part, () -> field(owner, part) != before);
		settle(); // and laid out
	}

	@Test
	public void refreshReloadsTheShownScreen() {
		closePushNotice();
		ComponentGroup tabs = MainMenu.getInstance();
		tap(tabs.getChild(1));
		waitFor("the categories", () -> screen() instanceof CategoryPage);
		refreshes(screen(), "data");
		tap(tabs.getChild(0)); // the home screen, shown again after another screen
		HomeScreen home = HomeScreen.getInstance();
		refreshes(home, "checkBoxes");
		ChoiceList[] groups = field(home, "checkBoxes");
		// Taps the middle of the second row of the first group: one and a half heights of row 0
		// below the group's top.
		tap(groups[0].getX() + 50, groups[0].getY() + groups[0].getItemHeight(0) * 3 / 2);
		waitFor("the article", () -> screen() instanceof BusinessDetailView);
		refreshes(screen(), "title");

		tap(tabs.getChild(2));
		waitFor("the supply and demand list", () -> screen() instanceof SupplyDemandPanel);
		ChoiceList offers = field(screen(), "listView");
		refreshes(offers, "items");
		// The middle of the first row.
		tap(offers.getX() + 50, offers.getY() + offers.getItemHeight(0) / 2);
		waitFor("the offer detail", () -> screen() instanceof ProductDetailScreen);
		refreshes(screen(), "title");

		more(2049);
		waitFor("the feedback screen", () -> screen() instanceof FeedbackPanel);
		// The feedback screen has nothing to reload, so refresh only shows a message.
		more(2054);
		assertEquals("该界面不支持刷新", toast());
	}
}
