/*
 * Drives the login dialog through each refusal in turn: a two-letter name, a three-character
 * password, a wrong password and an unreachable server, then logs in with the right password.
 * After that it checks the logged-in state on the member tab, the category page and an article.
 * Each step retypes only the field it changes, so the other field keeps its earlier value.
 */
package com.pririvex.app658;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bradania.pririvex.Layout;
import com.bradania.pririvex.menu.LoginScreen;
import com.bradania.pririvex.menu.MainMenu;
import com.bradania.pririvex.ui.BusinessDetailView;
import com.bradania.pririvex.ui.CategoryPage;
import com.bradania.pririvex.ui.HomeScreen;
import com.bradania.pririvex.ui.MemberPanel;
import com.ui.widget.ChoiceList;
import com.ui.widget.ScreenManager;
import com.ui.widget.Widget;

import org.junit.Test;

/** Job 14: the login dialog refuses a bad name or password, reports a mismatch, and logs test01 in. */
public class LoginTest extends AppTest {
	@Test
	public void refusalsMismatchAndLogin() {
		closePushNotice();
		tap(MainMenu.getInstance().getChild(3)); // 会员
		waitFor("the login dialog", () -> ScreenManager.getInstance().top() instanceof LoginScreen);
		Widget login = (Widget) ScreenManager.getInstance().top();
		Widget name = field(login, "usernameField"), password = field(login, "passwordField");

		tap(name);
		type("ab", true);
		// The password is still empty here, yet the name's message is shown, so the name rule is
		// checked before the password rule.
		tap(button(login, 256));
		assertEquals("用户名应该由3-16个字母、数字、下划线组成", toast());
		tap(name);
		type("test01", true);
		tap(password);
		type("123", true);
		tap(button(login, 256));
		assertEquals("密码应该由6-20个字母、数字组成", toast());
		tap(password);
		type("654321", true);
		tap(button(login, 256));
		// 654321 passes both format rules, so the mismatch message needs a reply, and the failed
		// login leaves Layout.loggedIn false.
		assertEquals("您的用户名和密码不匹配", toast());
		assertFalse(Layout.loggedIn);
		// With the proxy port set to 1 the request fails, giving the failure message instead of
		// the mismatch; the port is set back to the test server right after so later steps reach
		// it again.
		System.setProperty("http.proxyPort", "1"); // the server can't be reached
		tap(button(login, 256));
		assertEquals("登陆失败，请稍后重试", toast());
		System.setProperty("http.proxyPort", String.valueOf(server.port()));

		tap(password);
		type("123456", true);
		tap(button(login, 256));
		assertEquals("恭喜您，登陆成功！", toast());
		assertEquals("test01", Layout.userName);
		tap(MainMenu.getInstance().getChild(3));
		waitFor("the member centre", () -> screen() instanceof MemberPanel);
		tap(MainMenu.getInstance().getChild(1)); // 分类
		waitFor("the categories", () -> screen() instanceof CategoryPage);
		assertEquals("已登陆", field(CategoryPage.getInstance().loginButton, "label"));
		tap(MainMenu.getInstance().getChild(0)); // 首页
		waitFor("the home screen", () -> screen() instanceof HomeScreen);
		// The first list of the home screen's checkBoxes array; its width is awaited so tapItem
		// hits a laid-out row.
		ChoiceList news = ((ChoiceList[]) field(screen(), "checkBoxes"))[0];
		waitFor("its layout", () -> news.getWidth() > 0);
		tapItem(news, 0);
		waitFor("an article", () -> screen() instanceof BusinessDetailView);
		// Button 1553 on the article carries the same logged-in label as the category page's login
		// button.
		assertEquals("已登陆", field(button(screen(), 1553), "label"));
	}
}
