package com.pririvex.app658;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradania.pririvex.ui.FeedbackPanel;

import java.util.Map;

import org.junit.Test;

/** Job 18: feedback with an empty text, a bad phone number or a bad e-mail is refused; a good one is sent; one that can't be sent says so. */
public class FeedbackTest extends AppTest {
	FeedbackPanel panel;

	/** Types a text into a field of the form. */
	void enter(String fieldName, String text) {
		tap(field(panel, fieldName));
		type(text, true);
	}

	/** Submits the form and returns the message shown. */
	String submit() {
		tap(button(panel, 2145)); // 提交
		return toast();
	}

	@Test
	public void badFieldsAreRefusedAndAGoodFeedbackIsSent() {
		closePushNotice();
		MoreMenuRefreshTest.more(2049);
		// 2049 in the more menu opens the feedback screen; the cast fails if another screen is
		// shown.
		panel = (FeedbackPanel) screen();

		// An empty form is refused on its text before the phone or e-mail is checked.
		assertEquals("反馈内容不能为空", submit());
		enter("feedbackField", "搜索很好用");
		enter("phoneField", "1381234567"); // ten digits
		assertEquals("请输入正确的11位手机号码", submit());
		enter("phoneField", "17712345678");
		enter("emailField", "me@example");
		assertEquals("请输入正确的邮箱格式", submit());
		// None of the refusals reached the server, so the first recorded feedback below is the
		// good one.
		assertTrue(server.feedback().isEmpty());

		enter("emailField", "me@example.com");
		assertEquals("反馈成功", submit());
		Map<String, String> sent = server.feedback().get(0);
		assertEquals("搜索很好用", sent.get("adviceContent"));
		assertEquals("17712345678", sent.get("advicePhone"));
		assertEquals("me@example.com", sent.get("email"));

		// The form still holds the good fields, so only the send can fail here.
		System.setProperty("http.proxyPort", "1"); // the server can't be reached
		assertEquals("反馈失败，请稍后重试", submit());
	}
}
