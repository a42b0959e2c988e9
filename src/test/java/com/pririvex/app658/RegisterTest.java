/*
 * Opens the register form from the login dialog and submits it repeatedly, reading the toast each
 * time. Each submission fills only as many fields as the check under test needs. The helper types
 * values into FIELDS in order, so a shorter call leaves later fields holding what an earlier call
 * typed. After the format checks, a taken name is refused, an unreachable server gives the failure
 * toast, and a reachable one registers the user, leaves the form and lets the new name log in.
 */
package com.pririvex.app658;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradania.pririvex.Layout;
import com.bradania.pririvex.menu.LoginScreen;
import com.bradania.pririvex.menu.MainMenu;
import com.bradania.pririvex.ui.RegisterPanel;
import com.ui.widget.ScreenManager;
import com.ui.widget.Widget;

import org.junit.Test;

/** Job 15: each register field refuses bad input; a taken name is refused; a new name registers and logs in. */
public class RegisterTest extends AppTest {
	private static final String[] FIELDS = {"usernameField", "passwordField", "confirmPasswordField", "emailField", "phoneField"};

	/** Types the values into the first fields of the form, presses 注册 and returns the message. */
	private static String register(RegisterPanel form, String... values) {
		for (int i = 0; i < values.length; i++) {
			tap((Widget) field(form, FIELDS[i]));
			type(values[i], true);
		}
		tap(button(form, 1793));
		return toast();
	}

	@Test
	public void fieldChecksTakenNameAndNewUser() {
		closePushNotice();
		tap(MainMenu.getInstance().getChild(3));
		waitFor("the login dialog", () -> ScreenManager.getInstance().top() instanceof LoginScreen);
		tap(button((Widget) ScreenManager.getInstance().top(), 257)); // 注册
		waitFor("the register form", () -> screen() instanceof RegisterPanel);
		RegisterPanel form = (RegisterPanel) screen();
		waitFor("its layout", () -> button(form, 1793).getWidth() > 0);

		assertEquals("用户名应该由3-16个字母、数字、下划线组成", register(form, "a"));
		assertEquals("密码应该由6-20个字母、数字组成", register(form, "newbie", "abc_12"));
		assertEquals("两次密码输入不一致", register(form, "newbie", "abc123", "abc124"));
		assertEquals("请输入正确的邮箱格式", register(form, "newbie", "abc123", "abc123", "newbie@"));
		assertEquals("请输入正确的11位手机号码", register(form, "newbie", "abc123", "abc123", "newbie@example.com", "12912345678"));
		assertEquals("抱歉，该用户已注册，请重新填写信息！",
				register(form, "test01", "abc123", "abc123", "newbie@example.com", "13912345678"));
		// Refusing the taken name must not add to the server's users, which still hold only the
		// one existing user.
		assertEquals(1, server.users().size());
		System.setProperty("http.proxyPort", "1"); // the server can't be reached
		// Only the name is retyped here. The passwords, email and valid phone number from the
		// previous call are still in the form, so only the unreachable server can make this
		// submission fail.
		assertEquals("注册失败，请稍后重试！", register(form, "newbie"));
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		assertEquals("恭喜您，注册成功！", register(form, "newbie"));
		assertTrue(screen() != form);
		assertEquals("newbie@example.com", server.users().get(1).get("email"));

		tap(MainMenu.getInstance().getChild(3));
		waitFor("the login dialog", () -> ScreenManager.getInstance().top() instanceof LoginScreen);
		Widget login = (Widget) ScreenManager.getInstance().top();
		tap((Widget) field(login, "usernameField"));
		type("newbie", true);
		tap((Widget) field(login, "passwordField"));
		type("abc123", true);
		tap(button(login, 256));
		assertEquals("恭喜您，登陆成功！", toast());
		assertEquals("newbie", Layout.userName);
	}
}
