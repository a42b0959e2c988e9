package com.pririvex.app658;

import static org.junit.Assert.assertEquals;

import com.bradania.pririvex.ui.BusinessDetailView;
import com.bradania.pririvex.ui.CommentListPanel;
import com.bradania.pririvex.ui.CommentPage;
import com.ui.widget.ComponentGroup;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Job 10: a comment needs a text, posts as 匿名 when so checked and else needs a login; the item's comments show it. */
public class CommentTest extends AppTest {
	/** Opens the article's comment form. */
	static CommentPage write(BusinessDetailView article) {
		tap(link(article, 1556)); // 我要评论
		waitFor("the comment form", () -> screen() instanceof CommentPage);
		steady(button(screen(), 1585));
		return (CommentPage) screen();
	}

	/** Presses 提交 and returns the toast it shows. */
	static String submit(CommentPage form) {
		tap(button(form, 1585));
		return toast();
	}

	/** The last comment the stand-in keeps for 1101, as person:content. */
	static String lastComment() {
		// The comments the server keeps for item 1101, oldest first.
		List<Map<String, String>> kept = server.comments(1101);
		Map<String, String> last = kept.get(kept.size() - 1);
		return last.get("commentPerson") + ":" + last.get("commentContent");
	}

	@Test
	public void aCommentNeedsATextAndALoginUnlessAnonymous() {
		BusinessDetailView article = ArticleTest.openArticle();
		CommentPage form = write(article);
		assertEquals("评论内容不能为空！", submit(form));
		// The article starts with three comments, so the empty text posted nothing.
		assertEquals("nothing sent", 3, server.comments(1101).size());
		tap(field(form, "input"));
		type("停车还是不方便", true);
		tap(field(form, "anonymousBox"));
		// A proxy on port 1 cannot be reached, so the post fails and the form stays open.
		System.setProperty("http.proxyPort", "1"); // the server can't be reached
		assertEquals("评论失败，请稍后重试！", submit(form));
		assertEquals(form, screen());
		// The same form, text and 匿名 tick are sent again.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		assertEquals("评论成功！", submit(form));
		assertEquals("匿名:停车还是不方便", lastComment());
		waitFor("the article", () -> screen() == article);
		steady(link(article, 1556));

		form = write(article);
		tap(field(form, "input"));
		type("卤味确实不错", true);
		// Without 匿名 and while logged out the post is refused before sending, so the count stays
		// at 4.
		assertEquals("您还未登陆，请先登陆", submit(form));
		assertEquals("nothing sent", 4, server.comments(1101).size());
		logIn();
		// Logging in leaves the form open, so the same form submits.
		assertEquals("评论成功！", submit(form));
		assertEquals("test01:卤味确实不错", lastComment());
		waitFor("the article", () -> screen() == article);
		steady(link(article, 1556));

		tap(link(article, 1557)); // 更多评论
		waitFor("the comments", () -> screen() instanceof CommentListPanel);
		ComponentGroup comments = field(screen(), "commentBox");
		// The three first comments and the two posted.
		assertEquals(5, comments.childCount());
		// The newest comment comes first on this screen.
		ComponentGroup newest = (ComponentGroup) comments.getChild(0);
		assertEquals("卤味确实不错", field(((ComponentGroup) newest.getChild(1)).getChild(0), "label"));
	}
}
