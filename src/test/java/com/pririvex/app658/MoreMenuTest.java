/*
 * Presses each more-menu button through MoreMenuRefreshTest.more: login before and after logging
 * in, favourites, subscriptions, and exit with its confirmation.
 */
package com.pririvex.app658;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradania.pririvex.menu.LoginScreen;
import com.bradania.pririvex.menu.PromptDialog;
import com.bradania.pririvex.ui.SubscriptionPage;
import com.ui.widget.ScreenManager;
import com.ui.widget.Widget;

import org.junit.Test;

/** Job 17, the other buttons: login (or that one is logged in already), favourites, subscriptions and exit. */
public class MoreMenuTest extends AppTest {
	@Test
	public void eachButtonDoesWhatItSays() {
		closePushNotice();
		MoreMenuRefreshTest.more(2051);
		assertTrue(ScreenManager.getInstance().top() instanceof LoginScreen);
		// Leaves the login dialog without logging in, so logIn can then run on its own.
		tap(link((Widget) ScreenManager.getInstance().top(), 258)); // 看看再说
		logIn();
		MoreMenuRefreshTest.more(2051);
		// Once logged in, the same button shows only a message instead of the dialog.
		assertEquals("您已经登陆，无需重复登陆", toast());

		MoreMenuRefreshTest.more(2048);
		assertEquals("我的收藏", field(screen(), "keyword"));
		MoreMenuRefreshTest.more(2052);
		assertEquals("我的订阅", field(screen(), "keyword"));
		assertTrue(screen() instanceof SubscriptionPage);

		MoreMenuRefreshTest.more(2053);
		PromptDialog prompt = (PromptDialog) ScreenManager.getInstance().top();
		assertEquals("您确定要退出客户端吗？", field(prompt, "message"));
		tap(button(prompt, 256)); // 确定
		// Confirming the exit prompt finishes the activity.
		assertTrue(activity.isFinishing());
	}
}
