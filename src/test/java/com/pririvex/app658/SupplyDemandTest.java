/*
 * Walks the 供求 panel. The supply list arrives with ten offers plus a trailing 点击查看更多 row, and
 * tapping that row appends the next page ahead of a new trailing row. The filter button refuses an
 * empty keyword and must leave no MessageBox among the scheduler's tasks; with a keyword, the
 * filter replaces the list with the matches. Switching to the 求购 tab and back reloads the list,
 * and tapping an offer opens its detail screen.
 */
package com.pririvex.app658;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.app.render.TaskScheduler;
import com.bradania.pririvex.api.BusinessSummary;
import com.bradania.pririvex.menu.MainMenu;
import com.bradania.pririvex.menu.MessageBox;
import com.bradania.pririvex.ui.ProductDetailScreen;
import com.bradania.pririvex.ui.SupplyDemandPanel;
import com.ui.widget.ChoiceList;
import com.ui.widget.ComponentGroup;
import com.ui.widget.Widget;

import org.junit.Test;

/** Job 11: the 供求 tab lists supply and demand offers; the quick filter, the more row and an offer's detail. */
public class SupplyDemandTest extends AppTest {
	private static String title(ChoiceList list, int row) {
		return ((BusinessSummary) list.getItem(row)).businessTitle;
	}

	@Test
	public void tabsFilterMoreRowAndDetail() {
		closePushNotice();
		tap(MainMenu.getInstance().getChild(2));
		waitFor("the supply offers", () -> screen() instanceof SupplyDemandPanel);
		SupplyDemandPanel panel = (SupplyDemandPanel) screen();
		ChoiceList list = field(panel, "listView");
		waitFor("their layout", () -> list.getWidth() > 0);
		// Eleven rows: ten offers, with the more row at index 10.
		assertEquals(11, list.getItemCount());
		assertEquals("供应茶叶礼盒", title(list, 0));
		assertEquals("点击查看更多", title(list, 10));

		Widget filter = button(panel, 771);
		tap(filter);
		assertEquals("输入为空", toast());
		java.util.Vector<?> timers = field(TaskScheduler.getInstance(), "tasks");
		assertFalse("the gone message's timer is cancelled", timers.stream().anyMatch(t -> t instanceof MessageBox));

		drag(240, 650, 150);
		tapItem(list, 10);
		// Thirteen rows: the first ten, the two new offers at indexes 10 and 11, and the more row
		// moved to 12.
		waitFor("the next page", () -> list.getItemCount() == 13);
		assertEquals("供应实木办公桌椅", title(list, 10));
		assertEquals("供应散装红枣", title(list, 11));
		assertEquals("点击查看更多", title(list, 12));
		tap((Widget) field(panel, "searchField"));
		type("枣", true);
		tap(filter); // after a more row, the matches replace the list
		waitFor("the matching supply offers alone", () -> list.getItemCount() == 2);

		// The tab row is the first child of the panel's first child; its child 0 is 供应 and its
		// child 2 is 求购.
		ComponentGroup tabs = (ComponentGroup) ((ComponentGroup) panel.getChild(0)).getChild(0);
		tap(tabs.getChild(2)); // 求购
		waitFor("the demand offers", () -> "求购货架".equals(title(list, 0)));
		assertEquals(5, list.getItemCount());
		tap((Widget) field(panel, "searchField"));
		type("货架", true);
		tap(filter);
		waitFor("the matching demand offers alone", () -> list.getItemCount() == 2);
		assertEquals("求购货架", title(list, 0));
		tap(tabs.getChild(0)); // 供应
		waitFor("the supply offers again", () -> "供应茶叶礼盒".equals(title(list, 0)));

		tapItem(list, 0);
		waitFor("the offer's detail", () -> screen() instanceof ProductDetailScreen);
		assertEquals("供应茶叶礼盒", field(screen(), "title"));
	}
}
