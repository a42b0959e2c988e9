/*
 * Walks the category page. It folds and unfolds the first class group, opens a list, subscribes to
 * it twice, goes back and reopens it, then opens another list of the same class. Along the way it
 * checks visibility, row counts, the subscribe button's label and what SubscribeList holds, which
 * outlasts the pages that show it.
 */
package com.pririvex.app658;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bradania.pririvex.api.ClassInfo;
import com.bradania.pririvex.menu.MainMenu;
import com.bradania.pririvex.ui.CategoryPage;
import com.bradania.pririvex.ui.SubscribeList;
import com.bradania.pririvex.ui.SubscriptionPage;
import com.ui.widget.ChoiceList;
import com.ui.widget.Widget;

import org.junit.Test;

/** Job 7: class groups open and close; a list opens its items; subscribing keeps the list and marks it subscribed. */
public class CategoryTest extends AppTest {
	/** Opens a list of the first class from the category page. */
	static SubscriptionPage openList(CategoryPage page, int row) {
		// openList always uses the first class's ChoiceList, and row chooses the list within it.
		ChoiceList lists = ((ChoiceList[]) field(page, "lists"))[0];
		tapItem(lists, row);
		waitFor("the list's items", () -> screen() instanceof SubscriptionPage);
		// Waiting for the subscribe button to settle ensures the page is drawn before its fields
		// are read or tapped.
		steady(field(screen(), "subscribeButton"));
		return (SubscriptionPage) screen();
	}

	@Test
	public void groupsFoldListsOpenAndSubscribingMarksTheList() {
		closePushNotice();
		tap(MainMenu.getInstance().getChild(1));
		waitFor("the categories", () -> screen() instanceof CategoryPage);
		CategoryPage page = (CategoryPage) screen();
		ChoiceList lists = ((ChoiceList[]) field(page, "lists"))[0];
		Widget header = ((Widget[]) field(page, "toggleButtons"))[0];
		steady(header);
		// The group starts folded and each header tap toggles it. The third tap, just below,
		// leaves it open for openList.
		assertFalse(lists.isVisible());
		tap(header);
		assertTrue(lists.isVisible());
		assertEquals("本地商讯", ((ClassInfo) lists.getItem(0)).listName);
		tap(header);
		assertFalse(lists.isVisible());
		tap(header);

		SubscriptionPage items = openList(page, 0);
		assertEquals("本地商讯", field(items, "keyword"));
		// The opened list shows 11 rows.
		assertEquals(11, ((ChoiceList) field(items, "list")).getItemCount());
		Widget subscribe = field(items, "subscribeButton");
		assertEquals("未订阅", field(subscribe, "label"));
		tap(subscribe);
		assertEquals("订阅成功！", toast());
		assertEquals("已订阅", field(subscribe, "label"));
		assertEquals(11, ((ClassInfo) SubscribeList.getInstance().getSubscriptions().elementAt(0)).listId);
		// A second tap only shows the 已订阅 toast, and the store keeps its single subscription.
		tap(subscribe);
		assertEquals("已订阅", toast());
		assertEquals("subscribed once", 1, SubscribeList.getInstance().getSubscriptions().size());

		tap(button(items, 1536)); // 返回
		waitFor("the categories", () -> screen() == page);
		// Opening the same list again shows its button already reading 已订阅.
		assertEquals("已订阅", field(field(openList(page, 0), "subscribeButton"), "label"));
		tap(button(screen(), 1536));
		waitFor("the categories", () -> screen() == page);
		// Row 1 is a different list, so its button still reads 未订阅 even though it belongs to the
		// subscribed list's class.
		SubscriptionPage other = openList(page, 1); // 优惠活动, of the same class
		assertEquals("优惠活动", field(other, "keyword"));
		assertEquals("未订阅", field(field(other, "subscribeButton"), "label"));
	}
}
