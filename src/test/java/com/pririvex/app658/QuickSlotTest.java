/*
 * Seeds the class list store with three saved slots before the app starts. Each of the first three
 * home buttons must open a list page whose keyword is the slot's list name and whose first item
 * belongs to that slot's list id. The fourth button opens the category picker; choosing a list
 * there and confirming closes the picker, relabels slot one, puts the choice first in
 * ClassifyList, and makes save write it.
 */
package com.pririvex.app658;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bradania.pririvex.api.ClassInfo;
import com.bradania.pririvex.api.Item;
import com.bradania.pririvex.menu.ButtonItem;
import com.bradania.pririvex.menu.CategoryPanel;
import com.bradania.pririvex.ui.ClassifyList;
import com.bradania.pririvex.ui.HomeScreen;
import com.bradania.pririvex.ui.SubscriptionPage;
import com.ui.widget.ChoiceList;
import com.ui.widget.ComponentGroup;
import com.ui.widget.ScreenManager;

import org.junit.Before;
import org.junit.Test;

/** Job 4: the saved quick slots open their lists; the add slot's picker puts the chosen list in slot one and keeps it. */
public class QuickSlotTest extends AppTest {
	@Before
	@Override
	public void startApp() throws Exception {
		// the slots a previous start saved, as ClassifyList.save writes them
		writeStore("pririvex_classifylist.xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<classifyList><comGroupId>1001</comGroupId>"
				+ "<Classify><classId>1</classId><listId>12</listId><listName>优惠活动</listName></Classify>"
				+ "<Classify><classId>2</classId><listId>22</listId><listName>经营指南</listName></Classify>"
				+ "<Classify><classId>3</classId><listId>32</listId><listName>招聘求职</listName></Classify></classifyList>");
		super.startApp();
	}

	@Test
	public void slotsOpenTheirListsAndThePickerReplacesSlotOne() throws Exception {
		closePushNotice();
		ButtonItem[] slots = HomeScreen.getInstance().actionButtons;
		int[] listIds = {12, 22, 32};
		// slots[i] pairs with listIds[i] through the stored order; for example, slot 1 was saved
		// with list id 22.
		for (int i = 0; i < 3; i++) {
			tap(slots[i]);
			waitFor("the list of slot " + i, () -> screen() instanceof SubscriptionPage);
			settle();
			assertEquals(((ClassInfo) slots[i].getValue()).listName, field(screen(), "keyword"));
			ChoiceList list = field(screen(), "list");
			assertEquals(listIds[i], ((Item) list.getItem(0)).itemListId);
			tap(button(screen(), 1536)); // 返回
			waitFor("the home screen", () -> screen() instanceof HomeScreen);
		}

		tap(slots[3]);
		waitFor("the list picker", () -> ScreenManager.getInstance().top() instanceof CategoryPanel);
		CategoryPanel picker = (CategoryPanel) ScreenManager.getInstance().top();
		ComponentGroup[] groups = field(picker, "groupPanels");
		// The picker's groups start closed, so the second group's header, the first child of its
		// parent, is tapped before an entry in that group can be chosen.
		tap(((ComponentGroup) groups[1].getParent()).getChild(0)); // 行业动态 opens
		tap(groups[1].getChild(0)); // 市场行情
		tap(button(picker, 1001)); // confirm
		assertNull(ScreenManager.getInstance().top());
		assertEquals("市场行情", field(slots[0], "label"));
		assertEquals("市场行情", ((ClassInfo) ClassifyList.getInstance().getClassifies().elementAt(0)).listName);
		ClassifyList.getInstance().save(); // as the app does when it ends
		// The expected text has the new slot (class 2, list 21) followed directly by the former
		// second slot. This shows that the first saved slot was replaced and the rest were kept in
		// order.
		assertTrue(readStore("pririvex_classifylist.xml").contains("<Classify><classId>2</classId><listId>21</listId><listName>市场行情</listName></Classify><Classify><classId>2</classId><listId>22</listId>"));
	}
}
