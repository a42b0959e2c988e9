package com.pririvex.app658;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bradania.pririvex.menu.MessageDialog;
import com.bradania.pririvex.ui.PushCache;
import com.ui.widget.ComponentGroup;
import com.ui.widget.ScreenManager;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** Job 2: a push whose time differs from the kept one is shown and its time kept (PushSeenTest: the next start). */
public class PushTest extends AppTest {
	/** The push store as PushCache.saveToFile writes it, keeping one time. */
	static void keepPushTime(String time) throws IOException {
		// There is a CRLF after the XML declaration, matching what saveToFile writes.
		writeStore("pririvex_push.xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<pushList><Push><updateTime>" + time
				+ "</updateTime></Push></pushList>");
	}

	@Before
	@Override
	public void startApp() throws Exception {
		// This time is older than the server's push, so the push differs and must be shown.
		keepPushTime("2024-05-01 08:00:00");
		super.startApp();
	}

	@Test
	public void aNewPushIsShownAndItsTimeKept() throws IOException {
		waitFor("the push notice", () -> ScreenManager.getInstance().top() instanceof MessageDialog);
		MessageDialog notice = (MessageDialog) ScreenManager.getInstance().top();
		assertEquals("新内容提示(2024-05-20 09:00:00)", field(notice, "title"));
		// The kept time is replaced, not added to, so exactly one time remains.
		assertEquals(Arrays.asList("2024-05-20 09:00:00"), PushCache.getInstance().getUpdateTimes());
		// Child 2 of the notice closes it; the next line shows the notice is gone and nothing else
		// is on top.
		tap(((ComponentGroup) notice).getChild(2));
		assertNull(ScreenManager.getInstance().top());

		PushCache.getInstance().saveToFile(); // as the app does when it ends
		// The file is checked with endsWith so the header line is left out of the comparison.
		assertTrue(readStore("pririvex_push.xml").endsWith("<pushList><Push><updateTime>2024-05-20 09:00:00</updateTime></Push></pushList>"));
	}
}
