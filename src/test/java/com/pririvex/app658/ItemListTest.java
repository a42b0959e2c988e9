/*
 * Goes from the category tab into the first category's first list, checks the first page's rows,
 * opens an article and comes back, then taps the trailing more row and checks that the next page
 * is added to the same list widget. Titles and row counts depend on the fixed data the app is
 * served in these tests.
 */
package com.pririvex.app658;

import static org.junit.Assert.assertEquals;

import com.bradania.pririvex.api.Item;
import com.bradania.pririvex.menu.MainMenu;
import com.bradania.pririvex.ui.BusinessDetailView;
import com.bradania.pririvex.ui.CategoryPage;
import com.bradania.pririvex.ui.SubscriptionPage;
import com.ui.widget.ChoiceList;
import com.ui.widget.Widget;

import org.junit.Test;

/** Job 8: a list's rows show, a row opens its article and 点击查看更多 adds the next page below. */
public class ItemListTest extends AppTest {
	@Test
	public void rowsOpenArticlesAndTheMoreRowLoadsTheNextPage() {
		closePushNotice();
		tap(MainMenu.getInstance().getChild(1));
		waitFor("the categories", () -> screen() instanceof CategoryPage);
		Widget header = ((Widget[]) field(screen(), "toggleButtons"))[0];
		tap(header);
		SubscriptionPage page = CategoryTest.openList((CategoryPage) screen(), 0);
		ChoiceList list = field(page, "list");
		// Eleven rows means ten items plus the 点击查看更多 row at index 10, which is the row tapped
		// later to load more.
		assertEquals(11, list.getItemCount());
		assertEquals("城南步行街新增二十家特色小吃店", ((Item) list.getItem(0)).itemName);
		assertEquals("点击查看更多", ((Item) list.getItem(10)).itemName);

		tapItem(list, 1);
		waitFor("the article", () -> screen() instanceof BusinessDetailView);
		steady(button(screen(), 1552));
		assertEquals("建设路家居建材市场完成升级改造", field(screen(), "title"));
		tap(button(screen(), 1552)); // 返回
		// Going back must show the same page object again, so the list held in list stays the
		// widget the next page is added to.
		waitFor("the list", () -> screen() == page);

		// Drags the list before tapping row 10, the more row at the end of the first page.
		drag(240, 650, 150);
		tapItem(list, 10);
		// Fourteen rows: the first ten stay, three new items take indexes 10 to 12, and the more
		// row moves from 10 to 13, as the asserts below check.
		waitFor("the next page", () -> list.getItemCount() == 14);
		assertEquals("花鸟市场迁入新址", ((Item) list.getItem(10)).itemName);
		assertEquals("汽车美容店集中开展服务质量检查", ((Item) list.getItem(12)).itemName);
		assertEquals("点击查看更多", ((Item) list.getItem(13)).itemName);
	}
}
