/*
 * Opens the first recommended item of the home screen and checks its detail screen field by field.
 * It then drives the favourite, forward, more-comments, related-item and write-comment actions in
 * that order, each step starting from the screen the previous one left. Labels and private parts
 * are read through AppTest.field, and each toast's text through AppTest.toast.
 */
package com.pririvex.app658;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bradania.pririvex.api.Item;
import com.bradania.pririvex.ui.BusinessDetailView;
import com.bradania.pririvex.ui.CommentListPanel;
import com.bradania.pririvex.ui.CommentPage;
import com.bradania.pririvex.ui.FavoriteStore;
import com.bradania.pririvex.ui.HomeScreen;
import com.ui.widget.ChoiceList;
import com.ui.widget.ComponentGroup;

import org.junit.Test;

/** Job 9: an article shows its fields and comments; related items, favourite, forward, comments and write work. */
public class ArticleTest extends AppTest {
	/**
	 * This expected article body is compared both with the info label and with the sms_body of the
	 * forward intent.
	 */
	static final String BODY = "城南步行街改造完成后，新引进二十家特色小吃店，涵盖面点、卤味、甜品等品类，营业时间延长至晚上十点。"
			+ "商户协会表示，后续还将增设休息座椅和临时停车位。";

	/** Opens the first recommended item of the home screen, 1101, and waits for it to be drawn. */
	static BusinessDetailView openArticle() {
		HomeScreen home = HomeScreen.getInstance();
		// checkBoxes stays null until the recommended lists load, and tapItem needs that array, so
		// the wait comes before the notice is closed.
		waitFor("the recommended items", () -> field(home, "checkBoxes") != null);
		closePushNotice();
		tapItem(((ChoiceList[]) field(home, "checkBoxes"))[0], 0);
		waitFor("the article", () -> screen() instanceof BusinessDetailView);
		// Waiting for link 1556 to stop moving ensures the screen is laid out before its labels
		// are read or its buttons tapped.
		steady(link(screen(), 1556));
		return (BusinessDetailView) screen();
	}

	@Test
	public void showsTheArticleAndItsActionsWork() {
		BusinessDetailView article = openArticle();
		assertEquals("城南步行街新增二十家特色小吃店", field(field(article, "titleLabel"), "label"));
		assertEquals("本地商讯", field(field(article, "categoryLabel"), "label"));
		assertEquals("2024-05-20 10:30", field(field(article, "timeLabel"), "label"));
		assertEquals(BODY, field(field(article, "infoLabel"), "label"));
		assertEquals(3, ((ComponentGroup) field(article, "commentRows")).childCount());

		tap(button(article, 1555)); // 收藏
		assertEquals("收藏成功", toast());
		// A second favourite of the same item is refused with a toast. The store then still holds
		// one entry, whose itemId is 1101.
		tap(button(article, 1555));
		assertEquals(" 已经收藏过了", toast());
		assertEquals(1, FavoriteStore.getInstance().getItems().size());
		assertEquals(1101, ((Item) FavoriteStore.getInstance().getItems().elementAt(0)).itemId);

		tap(button(article, 1554)); // 转发
		// The forward button starts an activity. The next started intent is an ACTION_SENDTO to a
		// bare smsto: address, with the body as sms_body.
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals(BODY, sms.getStringExtra("sms_body"));

		tap(link(article, 1557)); // 更多评论
		waitFor("the comments", () -> screen() instanceof CommentListPanel);
		steady(button(screen(), 1009));
		ComponentGroup comments = field(screen(), "commentBox");
		assertEquals(3, comments.childCount());
		assertEquals("小李(2024-05-21 08:12:45):", field(((ComponentGroup) ((ComponentGroup) comments.getChild(0)).getChild(0)).getChild(0), "label"));
		tap(button(screen(), 1009)); // 返回
		// Back returns to the same BusinessDetailView instance, so the later steps keep using
		// article.
		waitFor("the article", () -> screen() == article);
		steady(field(article, "relatedNewsList"));

		tapItem(field(article, "relatedNewsList"), 0);
		// A related item loads into the same screen rather than a new one. The wait is therefore
		// on the title field changing, and assertSame confirms the screen is still article.
		waitFor("the related article", () -> "社区便利店推出夜间代收快递服务".equals(field(article, "title")));
		assertSame(article, screen());
		tap(link(article, 1556)); // 我要评论
		waitFor("the comment form", () -> screen() instanceof CommentPage);
		// The comment form's target is read as an int array, and for the related item it holds 1,
		// 11 and 1105.
		assertArrayEquals(new int[] {1, 11, 1105}, (int[]) field(screen(), "target"));
	}
}
