/*
 * Starts the app with the push store already holding the time that the server's push carries. It
 * waits for the home screen to fill and then three more seconds for the push reply, and checks
 * that no message dialog is on top of the screen manager.
 */
package com.pririvex.app658;

import static org.junit.Assert.assertFalse;

import com.bradania.pririvex.menu.MessageDialog;
import com.bradania.pririvex.ui.HomeScreen;
import com.ui.widget.ScreenManager;

import org.junit.Before;
import org.junit.Test;

/** Job 2, next start: the push whose time was kept is not shown again. */
public class PushSeenTest extends AppTest {
	@Before
	@Override
	public void startApp() throws Exception {
		PushTest.keepPushTime("2024-05-20 09:00:00");
		super.startApp();
	}

	@Test
	public void theSamePushIsNotShownAgain() {
		waitFor("the recommended items", () -> field(HomeScreen.getInstance(), "checkBoxes") != null);
		long end = System.currentTimeMillis() + 3000;
		waitFor("the push reply", () -> System.currentTimeMillis() > end);
		assertFalse(ScreenManager.getInstance().top() instanceof MessageDialog);
	}
}
