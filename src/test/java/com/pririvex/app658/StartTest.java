/*
 * Waits for the home screen's recommended item lists to exist and expects three of them, the first
 * non-empty. It then waits for the first quick slot to get its label and checks that label, and
 * finally waits for the push notice dialog.
 */
package com.pririvex.app658;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradania.pririvex.menu.ButtonItem;
import com.bradania.pririvex.menu.MessageDialog;
import com.bradania.pririvex.ui.HomeScreen;
import com.ui.widget.ChoiceList;
import com.ui.widget.ScreenManager;

import org.junit.Test;

/** Job 1: the splash asks for the class list, the recommendations and the push, and fills the home screen. */
public class StartTest extends AppTest {
	@Test
	public void homeScreenIsFilledFromTheServer() {
		HomeScreen home = HomeScreen.getInstance();
		waitFor("the recommended items", () -> field(home, "checkBoxes") != null);
		ChoiceList[] groups = field(home, "checkBoxes");
		assertEquals(3, groups.length);
		assertTrue(groups[0].getItemCount() > 0);
		ButtonItem[] slots = home.actionButtons;
		// An empty label means the slot has not been filled yet.
		waitFor("the quick slots", () -> !"".equals(field(slots[0], "label")));
		assertEquals("本地商讯", field(slots[0], "label"));
		waitFor("the push notice", () -> ScreenManager.getInstance().top() instanceof MessageDialog);
	}
}
