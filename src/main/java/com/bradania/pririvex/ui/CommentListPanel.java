/*
 * Shows a scrollable list of comments under a title bar. The constructor turns each element of the
 * response's comments vector into a stacked group, fills one vertical box with these groups and
 * wraps the box in a scroll view, with the title bar above it. Each group is a name-and-date line,
 * a content line and a divider. Any event from the title bar pops the active navigator screen.
 */
package com.bradania.pririvex.ui;

import com.ui.screen.BaseScreen;
import com.ui.screen.Navigator;
import com.ui.screen.Resources;
import com.ui.widget.ComponentGroup;
import com.ui.widget.Cursor;
import com.ui.widget.ItemListener;
import com.ui.widget.ScreenManager;
import com.ui.widget.ScrollView;
import com.priledor.strategy.RegionLayout;
import com.priledor.strategy.RowLayout;
import com.priledor.strategy.StackLayout;
import com.bradania.pririvex.api.Comment;
import com.bradania.pririvex.api.CommentListResponse;
import com.bradania.pririvex.api.ItemDetail;
import com.bradania.pririvex.menu.ViewFactory;

import java.util.Vector;

/**
 * 供求商机详情中，评论列表样式
 */
public class CommentListPanel extends BaseScreen implements ItemListener {

	/**
	 * Holds one built group per comment, stacked with half a cell height between them; it must
	 * exist before addComments runs.
	 */
	ComponentGroup commentBox = null;

	public CommentListPanel(CommentListResponse cl) {
		init();
		setHandler(new RegionLayout());
		setBackground(Resources.PAGE_BACKGROUND);
		setOpaque(true);

		commentBox = new ComponentGroup();
		commentBox.setHandler(new StackLayout(1, com.bradania.pririvex.Layout.cellHeight / 2));

		addComments(cl.comments);

		ScrollView sv = new ScrollView();
		sv.setBackground(Resources.PAGE_BACKGROUND);
		sv.reset(commentBox);

		addChild(
			ViewFactory.createTitleBar(1009, "评论列表", this),
			"North"
		);
		addChild(sv, "Center");
	}

	/**
	 * Reads person, date and content from either an ItemDetail or a Comment. For any other type
	 * all three stay null, and StringBuffer prints each as the text null, so the header reads
	 * null(null):. The header has the form name(date): and sits above the content, both indented
	 * by one cell width.
	 */
	private ComponentGroup buildCommentItem(Object itemObject) {
		String commentName = null;
		String commentDate = null;
		String commentContent = null;
		
		if (itemObject instanceof ItemDetail) {
			ItemDetail item = (ItemDetail) itemObject;
			commentName = item.commentPerson;
			commentDate = item.commentDate;
			commentContent = item.commentContent;
		} else if (itemObject instanceof Comment) {
			Comment item = (Comment) itemObject;
			commentName = item.person;
			commentDate = item.date;
			commentContent = item.content;
		}

		ComponentGroup commentItem = new ComponentGroup();
		commentItem.setHandler(new StackLayout(1, com.bradania.pririvex.Layout.cellWidth >> 1));

		StringBuffer sb = new StringBuffer();
		sb.append(commentName).append("(").append(commentDate).append("):");

		ComponentGroup nameBox =  new ComponentGroup();
		nameBox.setHandler(new RowLayout(4));
		nameBox.setPadding(0, 0, com.bradania.pririvex.Layout.cellWidth, 0);
		nameBox.appendChild(ViewFactory.createColoredText(sb.toString(), 0));

		ComponentGroup contentBox =  new ComponentGroup();
		contentBox.setHandler(new RowLayout(4));
		contentBox.setPadding(0, 0, com.bradania.pririvex.Layout.cellWidth, 0);
		contentBox.appendChild(ViewFactory.createColoredText(commentContent, 0));

		commentItem.appendChild(nameBox);
		commentItem.appendChild(contentBox);

		commentItem.appendChild(ViewFactory.createText(Resources.DIVIDER_LINE));

		return commentItem;
	}

	/**
	 * Builds groups in vector order, so the first comment ends up at the top. An empty vector
	 * leaves the box empty.
	 */
	private void addComments(Vector comments) {
		for (int i = 0; i < comments.size(); i++) {
			commentBox.appendChild(buildCommentItem(comments.elementAt(i)));
		}
	}

    @Override
    public Cursor[] getItems() {
        return null;
    }

	@Override
	public void onDiscard() {
		// do nothing
	}

	@Override
	public void onShow() {
		// do nothing
	}

	/**
	 * Ignores eventType and sender because the title bar is the only component here given this
	 * listener. So every event means going back.
	 */
	@Override
	public void onEvent(int eventType, Object sender) {
		Navigator na = (Navigator) ScreenManager.getInstance().getActiveScreen();
		na.pop();
	}

}
