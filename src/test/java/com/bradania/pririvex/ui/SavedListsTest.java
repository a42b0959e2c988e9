/*
 * Saves one entry whose name contains <, > and & through SubscribeList, FavoriteStore and
 * ClassifyList. Each list is cleared, reloaded from its file, and checked for the same first name.
 */
package com.bradania.pririvex.ui;

import static org.junit.Assert.assertEquals;

import com.bradania.pririvex.api.ClassInfo;
import com.bradania.pririvex.api.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Subscriptions, favourites and quick slots: a name with < or & loads back from the store's file as saved. */
@RunWith(RobolectricTestRunner.class)
public class SavedListsTest {
	static final String NAME = "特价<五折> & 包邮";

	static ClassInfo named(String name) {
		ClassInfo info = new ClassInfo();
		info.classId = 1;
		info.listId = 12;
		info.listName = name;
		return info;
	}

	@Test
	public void subscriptionLoadsBack() {
		SubscribeList list = SubscribeList.getInstance();
		list.add(named(NAME));
		list.save();
		// Clearing before load means the checked entry can only come from what save wrote.
		list.clear();
		list.load();
		assertEquals(NAME, ((ClassInfo) list.getSubscriptions().elementAt(0)).listName);
	}

	@Test
	public void favouriteLoadsBack() {
		FavoriteStore store = FavoriteStore.getInstance();
		Item item = new Item();
		item.itemId = 1203;
		item.itemName = NAME;
		store.add(item);
		store.save();
		store.clear();
		store.load();
		assertEquals(NAME, ((Item) store.getItems().elementAt(0)).itemName);
	}

	@Test
	public void quickSlotLoadsBack() {
		ClassifyList list = ClassifyList.getInstance();
		list.addClassify(named(NAME));
		list.save();
		list.clear();
		list.load();
		assertEquals(NAME, ((ClassInfo) list.getClassifies().elementAt(0)).listName);
	}
}
