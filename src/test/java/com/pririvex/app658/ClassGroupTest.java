/*
 * Works on the first class group of the home screen. It folds and unfolds the group by tapping its
 * header, then opens its first item's article and its last 查看更多 row. The group's ChoiceList sits
 * in a ComponentGroup whose child 0 is the header, and the next group's y shows how folding
 * reflows the page.
 */
package com.pririvex.app658;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bradania.pririvex.api.CatalogEntry;
import com.bradania.pririvex.api.Item;
import com.bradania.pririvex.ui.BusinessDetailView;
import com.bradania.pririvex.ui.HomeScreen;
import com.bradania.pririvex.ui.SubscriptionPage;
import com.ui.widget.ChoiceList;
import com.ui.widget.ComponentGroup;

import org.junit.Test;

/** Job 5: a class header folds its recommended items; an item opens its article; 查看更多 opens the whole list. */
public class ClassGroupTest extends AppTest {
	@Test
	public void headersFoldAndRowsOpenArticlesAndWholeLists() {
		HomeScreen home = HomeScreen.getInstance();
		waitFor("the recommended items", () -> field(home, "checkBoxes") != null);
		closePushNotice();
		ChoiceList group = ((ChoiceList[]) field(home, "checkBoxes"))[0];
		ComponentGroup header = (ComponentGroup) group.getParent();
		ComponentGroup next = (ComponentGroup) ((ChoiceList[]) field(home, "checkBoxes"))[1].getParent();
		// Folding moves the next group up by exactly the list's height, and unfolding restores the
		// saved y.
		int nextY = next.getY();
		tap(header.getChild(0));
		assertFalse(group.isVisible());
		assertEquals(nextY - group.getHeight(), next.getY());
		tap(header.getChild(0));
		assertTrue(group.isVisible());
		assertEquals(nextY, next.getY());

		CatalogEntry first = (CatalogEntry) group.getItem(0);
		tapItem(group, 0);
		waitFor("the article", () -> screen() instanceof BusinessDetailView);
		// The extra frames give the article time to set its title field before the title is
		// compared.
		settle();
		assertEquals(first.itemTitle, field(screen(), "title"));
		tap(button(screen(), 1552)); // 返回
		waitFor("the home screen", () -> screen() instanceof HomeScreen);

		// The group's last row is the 查看更多 entry rather than an item.
		int more = group.getItemCount() - 1;
		assertEquals("查看更多", ((CatalogEntry) group.getItem(more)).itemTitle);
		tapItem(group, more);
		waitFor("the whole list", () -> screen() instanceof SubscriptionPage);
		ChoiceList list = field(screen(), "list");
		// The first row of the whole list belongs to list 11.
		assertEquals(11, ((Item) list.getItem(0)).itemListId);
		assertEquals(11, list.getItemCount()); // ten items and the row that loads more
	}
}
