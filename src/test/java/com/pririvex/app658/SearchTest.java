/*
 * Uses the search field and button in the home screen's top panel. A press with no keyword still
 * leaves the home screen showing after a 1.5 second wait. A typed keyword opens a results page
 * listing three items, and tapping the first item opens its article with the same title.
 */
package com.pririvex.app658;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradania.pririvex.api.Item;
import com.bradania.pririvex.ui.BusinessDetailView;
import com.bradania.pririvex.ui.HomeScreen;
import com.bradania.pririvex.ui.SubscriptionPage;
import com.ui.widget.ChoiceList;
import com.ui.widget.ComponentGroup;
import com.ui.widget.Widget;

import org.junit.Test;

/** Job 3: a keyword typed into the home search field lists the matching items; a found item opens its article. */
public class SearchTest extends AppTest {
	@Test
	public void keywordListsMatchesAndAFoundItemOpensItsArticle() {
		closePushNotice();
		ComponentGroup header = field(HomeScreen.getInstance(), "topPanel");
		Widget searchField = header.getChild(1), searchButton = header.getChild(2);

		tap(searchButton);
		long end = System.currentTimeMillis() + 1500;
		// The wait gives any reply time to arrive, so the home screen still showing afterwards
		// means no search was started.
		waitFor("a reply that would have come", () -> System.currentTimeMillis() > end);
		assertTrue("an empty keyword sends nothing", screen() instanceof HomeScreen);

		tap(searchField);
		type("步行街", true);
		tap(searchButton);
		waitFor("the search results", () -> screen() instanceof SubscriptionPage);
		settle();
		ChoiceList list = field(screen(), "list");
		assertEquals(3, list.getItemCount());
		Item first = (Item) list.getItem(0);
		assertEquals("城南步行街新增二十家特色小吃店", first.itemName);

		tapItem(list, 0);
		waitFor("the article", () -> screen() instanceof BusinessDetailView);
		assertEquals(first.itemName, field(screen(), "title"));
	}
}
