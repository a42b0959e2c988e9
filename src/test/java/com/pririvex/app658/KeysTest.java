package com.pririvex.app658;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.bradania.pririvex.menu.LoginScreen;
import com.bradania.pririvex.menu.MainMenu;
import com.bradania.pririvex.ui.RegisterPanel;
import com.ui.widget.ComponentGroup;
import com.ui.widget.ScreenManager;
import com.ui.widget.Widget;

import org.junit.Test;

/** Job 23: the D-pad moves the focus through the login dialog, and the centre key activates the focused link or button. */
public class KeysTest extends AppTest {
	/** The innermost focused widget under a group. */
	static Widget focused(Widget widget) {
		// Descends while a group has a focused child. It stops at a leaf, or at a group with
		// nothing focused, which is returned itself.
		while (widget instanceof ComponentGroup && ((ComponentGroup) widget).getFocused() != null) {
			widget = ((ComponentGroup) widget).getFocused();
		}
		return widget;
	}

	/** Opens the login dialog from the 会员 tab. */
	LoginScreen openLogin() {
		tap(MainMenu.getInstance().getChild(3));
		waitFor("the login dialog", () -> ScreenManager.getInstance().top() instanceof LoginScreen);
		return (LoginScreen) ScreenManager.getInstance().top();
	}

	/** Presses a key a number of times. */
	void keys(int keyCode, int times) {
		for (int i = 0; i < times; i++) {
			key(keyCode);
		}
	}

	@Test
	public void dpadMovesTheFocusAndCentreActivatesIt() {
		closePushNotice();
		LoginScreen login = openLogin();
		keys(KeyEvent.KEYCODE_DPAD_DOWN, 7); // name, the password label's row, password, 登陆, 注册, tip, link
		assertSame(link(login, 258), focused(login)); // 看看再说
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		// 看看再说 closes the dialog, leaving nothing on top of the screen manager.
		assertNull(ScreenManager.getInstance().top());

		login = openLogin();
		// By the order above, six downs end on the tip and one up goes back to 注册, button 257.
		keys(KeyEvent.KEYCODE_DPAD_DOWN, 6);
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertSame(button(login, 257), focused(login));
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(screen() instanceof RegisterPanel);
	}
}
