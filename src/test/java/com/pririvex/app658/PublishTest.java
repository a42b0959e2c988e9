/*
 * Fills and publishes an offer through the app's widgets. Opening the form is refused until the
 * user logs in. After that, each press of 发布 is refused with the first empty field's message until
 * the loop has filled all four fields. A picture picked through the gallery intent comes back as a
 * PNG registered on the content resolver and becomes the image field's icon at its own size. The
 * publish helper presses 发布 and confirms the dialog. With the server unreachable, the form and the
 * store's record count stay as they were; once the server is reachable, it receives the typed
 * fields and the store gains the record.
 */
package com.pririvex.app658;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bradania.pririvex.api.SpareRecord;
import com.bradania.pririvex.menu.MainMenu;
import com.bradania.pririvex.menu.PromptDialog;
import com.bradania.pririvex.ui.PublishListStore;
import com.bradania.pririvex.ui.PublishView;
import com.bradania.pririvex.ui.SupplyDemandPanel;
import com.briletix.core.ResourceIndex;
import com.ui.widget.ScreenManager;
import com.ui.widget.Widget;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

/** Job 13: the publish form refuses empty fields in order, shows a picked picture, and publishes after its confirmation, keeping the form when that fails. */
public class PublishTest extends AppTest {
	/** Presses 发布, confirms and returns the message shown. */
	static String publish(PublishView form) {
		// The press only raises the confirmation dialog; the send happens after its button is
		// tapped, and the toast read afterwards is the outcome of that send.
		tap(button(form, 2097));
		waitFor("the confirmation", () -> ScreenManager.getInstance().top() instanceof PromptDialog);
		tap(button((Widget) ScreenManager.getInstance().top(), 256)); // 确定
		return toast();
	}

	@Test
	public void emptyFieldsPictureAndPublish() {
		closePushNotice();
		tap(MainMenu.getInstance().getChild(2));
		waitFor("the supply offers", () -> screen() instanceof SupplyDemandPanel);
		SupplyDemandPanel offers = (SupplyDemandPanel) screen();
		tap(button(offers, 770)); // 我要发布
		assertEquals("您还未登陆，请先登陆", toast());
		logIn();
		tap(button(offers, 770));
		waitFor("the publish form", () -> screen() instanceof PublishView);
		PublishView form = (PublishView) screen();
		waitFor("its layout", () -> button(form, 2097).getWidth() > 0);

		String[] inputs = {"titleInput", "priceInput", "countInput", "detailInput"};
		String[] refusals = {"标题为空", "价格为空", "数量为空", "详情为空"};
		String[] values = {"供应二手书架", "120", "4", "九成新，可送货"};
		// The three arrays line up by index, and press i finds fields 0 to i-1 already filled. For
		// example, on the second pass the title holds 供应二手书架, so the price is the field named in
		// the refusal.
		for (int i = 0; i < 4; i++) {
			tap(button(form, 2097)); // 发布
			assertEquals(refusals[i], toast());
			tap((Widget) field(form, inputs[i]));
			type(values[i], true);
		}

		tap((Widget) field(form, "imageLink"));
		Intent[] pick = new Intent[1];
		waitFor("the gallery", () -> (pick[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_GET_CONTENT, pick[0].getAction());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 6 by 5 picture lets the icon be checked by its exact width and height.
		Bitmap.createBitmap(6, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri picture = Uri.parse("content://media/external/images/media/7");
		shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(activity).receiveResult(pick[0], Activity.RESULT_OK, new Intent().setData(picture));
		Widget image = field(form, "imageLink");
		waitFor("the picture on the image field", () -> ((ResourceIndex) field(image, "icon")).getWidth() == 6);
		assertEquals(5, ((ResourceIndex) field(image, "icon")).getHeight());

		int stored = PublishListStore.getInstance().getRecords().size();
		System.setProperty("http.proxyPort", "1"); // the server can't be reached
		assertEquals("发布商机失败！", publish(form));
		assertEquals(stored, PublishListStore.getInstance().getRecords().size());
		assertTrue(screen() == form);
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		assertEquals("发布商机成功！", publish(form));
		// The last business the server received must carry each typed value, the logged-in user
		// name and business type 1.
		List<Map<String, String>> sent = server.businesses();
		Map<String, String> offer = sent.get(sent.size() - 1);
		assertEquals("供应二手书架", offer.get("businessTitle"));
		assertEquals("120", offer.get("productPrice"));
		assertEquals("4", offer.get("productNum"));
		assertEquals("九成新，可送货", offer.get("businessDesc"));
		assertEquals("test01", offer.get("userName"));
		assertEquals("1", offer.get("businessType"));
		Vector kept = PublishListStore.getInstance().getRecords();
		assertEquals("供应二手书架", ((SpareRecord) kept.lastElement()).title);
		assertTrue(screen() instanceof SupplyDemandPanel);
	}
}
