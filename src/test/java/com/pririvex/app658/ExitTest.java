package com.pririvex.app658;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.bradania.pririvex.api.ClassInfo;
import com.bradania.pririvex.api.Item;
import com.bradania.pririvex.api.SpareRecord;
import com.bradania.pririvex.menu.PromptDialog;
import com.bradania.pririvex.ui.ClassifyList;
import com.bradania.pririvex.ui.FavoriteStore;
import com.bradania.pririvex.ui.PublishListStore;
import com.bradania.pririvex.ui.PushCache;
import com.bradania.pririvex.ui.SubscribeList;
import com.briletix.core.Scene;
import com.ui.widget.ComponentGroup;
import com.ui.widget.ScreenManager;

import org.junit.Test;

/**
 * Job 21: back asks to confirm; cancel keeps the app, OK finishes it. Main.onDestroy has the app save its five
 * stores and then ends the process, so here the app's onDestroy is called alone and the stores loaded back as
 * the next start loads them; created again, the app runs its loop again.
 */
public class ExitTest extends AppTest {
	@Test
	public void backAsksOkFinishesAndTheStoresComeBack() {
		closePushNotice();
		key(KeyEvent.KEYCODE_BACK);
		// The confirmation is on top right after one press and release of back.
		PromptDialog prompt = (PromptDialog) ScreenManager.getInstance().top();
		assertEquals("您确定要退出客户端吗？", field(prompt, "message"));
		tap(button(prompt, 257)); // 取消
		assertNull(ScreenManager.getInstance().top());
		assertFalse(activity.isFinishing());
		key(KeyEvent.KEYCODE_BACK);
		tap(button((ComponentGroup) ScreenManager.getInstance().top(), 256)); // 确定
		// Only the activity is finishing; the process goes on, since just the app's onDestroy is
		// called below.
		assertTrue(activity.isFinishing());

		// Added after finishing, so only the onDestroy call below can save them.
		Item favourite = new Item();
		favourite.itemId = 301;
		favourite.itemName = "城南步行街新增二十家特色小吃店";
		FavoriteStore.getInstance().add(favourite);
		ClassInfo subscription = new ClassInfo();
		subscription.classId = 1;
		subscription.listName = "商家资讯";
		SubscribeList.getInstance().add(subscription);
		SpareRecord published = new SpareRecord();
		published.title = "供应茶叶礼盒";
		PublishListStore.getInstance().add(published);
		String slots = names(ClassifyList.getInstance().getClassifies());
		assertFalse(slots.isEmpty()); // the home screen's quick slots
		// The push cache holds the update time from the first start.
		assertEquals("[2024-05-20 09:00:00]", PushCache.getInstance().getUpdateTimes().toString());

		((Scene) field(activity, "app")).onDestroy();
		// Cleared in memory, so what follows can only come from the saved files.
		FavoriteStore.getInstance().clear();
		SubscribeList.getInstance().clear();
		PublishListStore.getInstance().clearRecords();
		ClassifyList.getInstance().clear();
		PushCache.getInstance().getUpdateTimes().clear();
		// as PririvexApp loads them on the next start
		SubscribeList.getInstance().load();
		FavoriteStore.getInstance().load();
		PublishListStore.getInstance().loadFromFile();
		ClassifyList.getInstance().load();
		PushCache.getInstance().loadFromFile();

		Item loaded = (Item) FavoriteStore.getInstance().getItems().get(0);
		assertEquals(301, loaded.itemId);
		assertEquals(favourite.itemName, loaded.itemName);
		assertEquals("商家资讯", ((ClassInfo) SubscribeList.getInstance().getSubscriptions().get(0)).listName);
		assertEquals("供应茶叶礼盒", ((SpareRecord) PublishListStore.getInstance().getRecords().get(0)).title);
		// Compared as joined names, since the quick slots hold ClassInfo objects.
		assertEquals(slots, names(ClassifyList.getInstance().getClassifies()));
		assertEquals("[2024-05-20 09:00:00]", PushCache.getInstance().getUpdateTimes().toString());

		// the same app created again after its loop has ended ticks again
		Scene app = field(activity, "app");
		// onCreate runs only after the old loop has set thread back to null.
		waitFor("the loop to end", () -> field(app, "thread") == null);
		Object before = ScreenManager.getInstance().getActiveScreen();
		app.onCreate();
		// A new active screen shows the app has built its screens again.
		waitFor("the first screen again", () -> ScreenManager.getInstance().getActiveScreen() != before);
		settle();
		assertNotNull("the loop still runs", field(app, "thread"));
	}

	/**
	 * Each listName followed by ';', e.g. "A;B;" for two classes.
	 */
	static String names(java.util.Vector classes) {
		StringBuilder names = new StringBuilder();
		for (Object c : classes) {
			names.append(((ClassInfo) c).listName).append(';');
		}
		return names.toString();
	}
}
