/*
 * Opens contact us from the more menu, through MoreMenuRefreshTest.more with 2056, and checks the
 * header title and the contact text. The expected text holds plain quotes and spaces, so any
 * entities left undecoded would fail the comparison.
 */
package com.pririvex.app658;

import static org.junit.Assert.assertEquals;

import com.bradania.pririvex.ui.MessagePanel;
import com.ui.widget.ComponentGroup;
import com.ui.widget.ScrollView;

import org.junit.Test;

/** Job 19: contact us shows the server's contact text with its HTML entities decoded. */
public class ContactTest extends AppTest {
	@Test
	public void showsTheContactTextDecoded() {
		closePushNotice();
		MoreMenuRefreshTest.more(2056);
		waitFor("the contact screen", () -> screen() instanceof MessagePanel);
		// Child 0 of the screen is its header, whose child 1 holds the title label.
		ComponentGroup header = (ComponentGroup) screen().getChild(0);
		assertEquals("联系我们", field(header.getChild(1), "label"));
		// The contact text is the first label in the ComponentGroup inside the ScrollView at child
		// 1 of the screen.
		ComponentGroup text = (ComponentGroup) ((ScrollView) screen().getChild(1)).getChild(0);
		assertEquals("\"商铺导航\"客服中心  地址：城南区建设路88号商会大厦3楼  电话：0571-80000000  "
				+ "邮箱：service@example.com  工作时间：周一至周五 9:00-17:30", field(text.getChild(0), "label"));
	}
}
