/*
 * Writes the three saved-list files before the app starts, then logs in and opens 我的订阅, 我的收藏 and
 * 我的发布 from the member centre. Each list must show its saved record; subscriptions are followed to
 * their item lists, and each store is cleared through the confirmation dialog, with cancel tried
 * first on subscriptions. It ends by saving and reloading the subscription and favourite stores to
 * show that emptied stores stay empty.
 */
package com.pririvex.app658;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradania.pririvex.api.ClassInfo;
import com.bradania.pririvex.api.Item;
import com.bradania.pririvex.api.SpareRecord;
import com.bradania.pririvex.menu.MainMenu;
import com.bradania.pririvex.menu.PromptDialog;
import com.bradania.pririvex.ui.FavoriteStore;
import com.bradania.pririvex.ui.MemberPanel;
import com.bradania.pririvex.ui.PublishListStore;
import com.bradania.pririvex.ui.SubscribeList;
import com.bradania.pririvex.ui.SubscriptionPage;
import com.ui.widget.ChoiceList;
import com.ui.widget.ScreenManager;
import com.ui.widget.Widget;

import org.junit.Test;

/** Job 8: 我的订阅 / 我的收藏 / 我的发布 show the records a previous start saved; 清除记录 empties a store once confirmed. */
public class MyListsTest extends AppTest {
	/**
	 * XML declaration shared by the three seeded files.
	 */
	static final String HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n";

	@Override
	public void startApp() throws Exception {
		// the records as SubscribeList.save, FavoriteStore.save and PublishListStore.saveToFile write them
		writeStore("pririvex_subscriblelist.xml", HEAD + "<SubscribleList><Subscrible><classId>1</classId><listId>12</listId>"
				+ "<listName>优惠活动</listName></Subscrible>"
				+ "<Subscrible><classId>3</classId><listId>33</listId><listName>二手转让</listName></Subscrible></SubscribleList>");
		writeStore("pririvex_favoritelist.xml", HEAD + "<FavoriteList><Favorite><itemId>1203</itemId><itemName>步行街商户联合促销周</itemName>"
				+ "<itemClassId>1</itemClassId><itemListId>12</itemListId><itemIsEnd>1</itemIsEnd></Favorite></FavoriteList>");
		writeStore("pririvex_publishlist.xml", HEAD + "<PublishList><Publish><userName>test01</userName><businessType>1</businessType>"
				+ "<businessTitle>二手冰柜转让</businessTitle><num>1</num><businessPrice>800</businessPrice>"
				+ "<businessDescription>九成新</businessDescription></Publish></PublishList>");
		// Runs only after all three files are written, so the stores find them when the app
		// starts.
		super.startApp();
	}

	/** Opens one of the member centre's lists and returns its rows. */
	static ChoiceList open(MemberPanel member, int actionId) {
		tap(button(member, actionId));
		waitFor("the list", () -> screen() instanceof SubscriptionPage);
		// Waits for the list to settle before returning it, so callers can tap its rows by
		// position.
		steady(field(screen(), "list"));
		return field(screen(), "list");
	}

	/** Presses 清除记录 and answers the confirmation with OK (256) or cancel (257). */
	static void clear(int answer) {
		// Button 1538 is 清除记录 on the list page.
		tap(button(screen(), 1538));
		waitFor("the confirmation", () -> ScreenManager.getInstance().top() instanceof PromptDialog);
		Widget button = button((Widget) ScreenManager.getInstance().top(), answer);
		tap(button);
		// Waits until no dialog is on top, so the store has its final contents before the caller
		// checks it.
		waitFor("the dialog to close", () -> ScreenManager.getInstance().top() == null);
	}

	@Test
	public void savedRecordsShowAndClearingEmptiesTheStore() {
		closePushNotice();
		logIn();
		tap(MainMenu.getInstance().getChild(3));
		waitFor("the member centre", () -> screen() instanceof MemberPanel);
		MemberPanel member = (MemberPanel) screen();
		// Waits for the member buttons to settle so the first open taps a laid-out button.
		steady(button(member, 2112));

		ChoiceList subscriptions = open(member, 2112);
		SubscriptionPage page = (SubscriptionPage) screen();
		assertEquals("优惠活动", ((ClassInfo) subscriptions.getItem(0)).listName);
		tapItem(subscriptions, 0);
		// A subscription opens a new SubscriptionPage with that list's items, so waiting for a
		// screen other than page waits for it.
		waitFor("the list's items", () -> screen() != page);
		steady(field(screen(), "list"));
		assertEquals("母亲节鲜花礼盒满减活动", ((Item) ((ChoiceList) field(screen(), "list")).getItem(0)).itemName);
		tap(button(screen(), 1536)); // 返回
		waitFor("my subscriptions", () -> screen() == page);
		tapItem(subscriptions, 1); // a list the server has no items for
		waitFor("the empty list", () -> screen() != page);
		assertEquals(0, ((ChoiceList) field(screen(), "list")).getItemCount());
		tap(button(screen(), 1536));
		waitFor("my subscriptions", () -> screen() == page);
		// Cancel comes first to prove both records survive it; OK then empties the store.
		clear(257);
		assertEquals("cancel keeps them", 2, SubscribeList.getInstance().getSubscriptions().size());
		clear(256);
		assertTrue(SubscribeList.getInstance().getSubscriptions().isEmpty());
		// The list widget shown earlier also reports zero rows, so clearing empties the shown list
		// and not only the store.
		assertEquals(0, subscriptions.getItemCount());
		// The page object is used directly because it is still the shown screen after clearing.
		tap(button(page, 1536));

		waitFor("the member centre", () -> screen() == member);
		ChoiceList favourites = open(member, 2113);
		assertEquals("步行街商户联合促销周", ((Item) favourites.getItem(0)).itemName);
		clear(256);
		assertTrue(FavoriteStore.getInstance().getItems().isEmpty());
		tap(button(screen(), 1536));

		waitFor("the member centre", () -> screen() == member);
		ChoiceList published = open(member, 2114);
		// Published rows are SpareRecord objects read by title, unlike the Item rows of the other
		// two lists.
		assertEquals("二手冰柜转让", ((SpareRecord) published.getItem(0)).title);
		clear(256);
		assertTrue(PublishListStore.getInstance().getRecords().isEmpty());

		// emptied stores stay empty: saved as the app does when it ends, loaded as on the next start
		SubscribeList.getInstance().save();
		// Both stores are saved before either is loaded, so each load reads the emptied file.
		FavoriteStore.getInstance().save();
		SubscribeList.getInstance().load();
		FavoriteStore.getInstance().load();
		assertTrue(SubscribeList.getInstance().getSubscriptions().isEmpty());
		assertTrue(FavoriteStore.getInstance().getItems().isEmpty());
	}
}
