/*
 * Opens the second offer from the third main tab and checks the detail's fields. It then checks
 * that the call and SMS links start the matching intents, that subscribing succeeds, and that
 * publishing first asks for login and then opens the publish form.
 */
package com.pririvex.app658;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bradania.pririvex.menu.MainMenu;
import com.bradania.pririvex.ui.ProductDetailScreen;
import com.bradania.pririvex.ui.PublishView;
import com.bradania.pririvex.ui.SupplyDemandPanel;
import com.ui.widget.ChoiceList;

import org.junit.Test;

/** Job 12: an offer's detail shows its fields; call, SMS, subscribe, and publish once logged in. */
public class OfferDetailTest extends AppTest {
	/**
	 * Polls the shadow activity until an intent has been started, storing it in a one-element
	 * array because the lambda cannot assign a local variable; each call consumes the intent, so
	 * the call intent and then the SMS intent come back in turn.
	 */
	private Intent started() {
		Intent[] next = new Intent[1];
		waitFor("an intent", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void fieldsCallSmsSubscribeAndPublish() {
		closePushNotice();
		tap(MainMenu.getInstance().getChild(2));
		waitFor("the supply offers", () -> screen() instanceof SupplyDemandPanel);
		ChoiceList list = field(screen(), "listView");
		waitFor("their layout", () -> list.getWidth() > 0);
		tapItem(list, 1);
		waitFor("the offer's detail", () -> screen() instanceof ProductDetailScreen);
		ProductDetailScreen detail = (ProductDetailScreen) screen();
		// Waits for the call link's layout so the taps below land on it.
		waitFor("its layout", () -> link(detail, 1030).getWidth() > 0);
		assertEquals("供应纸箱包装定制", field(detail, "title"));
		assertEquals("面议", field(detail, "price"));
		assertEquals("不限", field(detail, "quantity"));
		assertEquals("下单后五天", field(detail, "supplyTime"));
		assertEquals("包装厂卫经理", field(detail, "contact"));
		assertEquals("13800138011", field(detail, "phone"));

		tap(link(detail, 1030)); // 电话
		Intent call = started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The data is tel: followed by the phone field shown above, so the shown number is the one
		// dialled.
		assertEquals("tel:13800138011", call.getDataString());
		tap(link(detail, 1031)); // 短信
		Intent sms = started();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800138011", sms.getDataString());
		// The SMS text is passed in the sms_body extra.
		assertEquals("三层、五层瓦楞纸箱，可印刷店铺标志，小批量也接单。", sms.getStringExtra("sms_body"));

		tap(button(detail, 1026)); // 订阅该信息
		assertEquals("订阅成功", toast());
		tap(button(detail, 1025)); // 我要发布
		// Before login, publish only shows this message; after logIn the same button opens
		// PublishView.
		assertEquals("您还未登陆，请先登陆", toast());
		logIn();
		tap(button(detail, 1025));
		waitFor("the publish form", () -> screen() instanceof PublishView);
	}
}
