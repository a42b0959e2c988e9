package com.pririvex.app658;

import static org.junit.Assert.assertEquals;

import com.bradania.pririvex.menu.ButtonItem;
import com.bradania.pririvex.ui.HomeScreen;

import org.junit.Before;
import org.junit.Test;

/** Job 4, a start whose saved slots are fewer than three: those fill their buttons and the add slot still shows. */
public class TwoSlotsTest extends AppTest {
	@Before
	@Override
	public void startApp() throws Exception {
		writeStore("pririvex_classifylist.xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<classifyList><comGroupId>1001</comGroupId>"
				+ "<Classify><classId>1</classId><listId>12</listId><listName>优惠活动</listName></Classify>"
				+ "<Classify><classId>2</classId><listId>22</listId><listName>经营指南</listName></Classify></classifyList>");
		super.startApp();
	}

	@Test
	public void twoSavedSlotsFillTheFirstTwoButtons() {
		ButtonItem[] slots = HomeScreen.getInstance().actionButtons;
		// The test waits on the add slot, since it shows only after the saved slots are placed.
		waitFor("the add slot", () -> "添加栏目".equals(field(slots[3], "label")));
		assertEquals("经营指南", field(slots[1], "label"));
		// Slot 2 stays empty; the add slot keeps index 3 instead of moving up.
		assertEquals("", field(slots[2], "label"));
	}
}
