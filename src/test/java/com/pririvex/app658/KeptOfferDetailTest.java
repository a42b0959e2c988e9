/*
 * Writes one kept publish record to the saved publish list before the app starts, logs in, opens
 * 我的发布 from the member centre and that record's detail. Then it checks that the call link only
 * shows a message and starts no activity.
 */
package com.pririvex.app658;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.bradania.pririvex.menu.MainMenu;
import com.bradania.pririvex.ui.MemberPanel;
import com.bradania.pririvex.ui.ProductDetailScreen;
import com.bradania.pririvex.ui.SubscriptionPage;
import com.ui.widget.ChoiceList;

import org.junit.Test;

/** Job 12's error path: a kept publish opened from 我的发布 has no number, so call shows 空号！ and starts nothing. */
public class KeptOfferDetailTest extends AppTest {
	@Override
	public void startApp() throws Exception {
		// The record has userName, type, title, count, price and description but no phone element,
		// so its detail has no number to call; it is written before super.startApp so the app
		// reads it on start.
		writeStore("pririvex_publishlist.xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<PublishList><Publish><userName>test01</userName>"
				+ "<businessType>1</businessType><businessTitle>二手冰柜转让</businessTitle><num>1</num>"
				+ "<businessPrice>800</businessPrice><businessDescription>九成新</businessDescription></Publish></PublishList>");
		super.startApp();
	}

	@Test
	public void callWithoutANumberIsRefused() {
		closePushNotice();
		logIn();
		tap(MainMenu.getInstance().getChild(3));
		waitFor("the member centre", () -> screen() instanceof MemberPanel);
		MemberPanel member = (MemberPanel) screen();
		tap(button(member, 2114)); // 我的发布
		waitFor("my publishes", () -> screen() instanceof SubscriptionPage);
		ChoiceList kept = field(screen(), "list");
		// Waits for a width so the row tap lands on a laid-out row.
		waitFor("their layout", () -> kept.getWidth() > 0);
		tapItem(kept, 0);
		waitFor("the kept offer", () -> screen() instanceof ProductDetailScreen);
		ProductDetailScreen detail = (ProductDetailScreen) screen();
		assertEquals("二手冰柜转让", field(detail, "title"));
		// The price is the businessPrice text from the saved record, compared as a string.
		assertEquals("800", field(detail, "price"));
		tap(link(detail, 1030)); // 电话
		assertEquals("空号！", toast());
		// getNextStartedActivity returns null when nothing was started, so this proves the call
		// link launched no intent.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
