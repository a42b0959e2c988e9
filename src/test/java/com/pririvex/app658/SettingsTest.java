/*
 * Opens settings through the more menu and checks the cache-clear toast. Then, for each option
 * group, it taps that group's button twice and expects the group hidden, then shown with a height,
 * then hidden again.
 */
package com.pririvex.app658;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bradania.pririvex.ui.SettingsPanel;
import com.ui.widget.Widget;

import org.junit.Test;

/** Job 20: settings clears the picture cache with a message, and each option group opens and closes. */
public class SettingsTest extends AppTest {
	@Test
	public void clearsTheCacheAndOpensAndClosesEachGroup() {
		closePushNotice();
		MoreMenuRefreshTest.more(2055);
		SettingsPanel settings = (SettingsPanel) screen();
		tap(button(settings, 2144)); // 清除图片缓存
		assertEquals("清空缓存成功！", toast());

		String[] groups = {"updatePromptPanel", "browseRecordPanel", "displayModePanel"};
		for (int i = 0; i < 3; i++) {
			Widget options = field(settings, groups[i]);
			assertFalse(options.isVisible());
			// Button ids run consecutively from 2145, one per entry of groups and in the same
			// order.
			tap(button(settings, 2145 + i));
			assertTrue(options.isVisible());
			assertTrue(options.getHeight() > 0);
			tap(button(settings, 2145 + i));
			assertFalse(options.isVisible());
		}
	}
}
