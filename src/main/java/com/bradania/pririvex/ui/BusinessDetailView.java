/*
 * Shows one business item in detail: a top bar with back and login buttons, a scrolling body, and
 * the shared bottom menu. The body holds category and time, the article text, forward and favorite
 * buttons, related news, and comment rows. The constructor builds every widget with empty text,
 * and the content arrives later through setData, which onMessage calls when reply 1572 comes in.
 * onMessage then scrolls back to the top. Buttons and list selections reach onEvent, which acts
 * through the active Navigator and ScreenManager, or calls ApiClient with this screen as the
 * listener for the reply. setData stores classId, listId, itemId and articleText, and later events
 * read them, so the comment and forward actions depend on a detail having loaded first.
 */
package com.bradania.pririvex.ui;

import com.ui.net.event.ResponseListener;
import com.ui.screen.BaseScreen;
import com.ui.screen.Navigator;
import com.ui.screen.Resources;
import com.ui.widget.Button2;
import com.ui.widget.ChoiceList;
import com.ui.widget.ComponentGroup;
import com.ui.widget.Cursor;
import com.ui.widget.ItemListener;
import com.ui.widget.ScreenManager;
import com.ui.widget.ScrollView;
import com.ui.widget.TextLabel;
import com.priledor.strategy.RegionLayout;
import com.priledor.strategy.RowLayout;
import com.priledor.strategy.StackLayout;
import com.briletix.main.UiMessenger;
import com.bradania.pririvex.Layout;
import com.bradania.pririvex.api.AppConfig;
import com.bradania.pririvex.api.Comment;
import com.bradania.pririvex.api.CommentListResponse;
import com.bradania.pririvex.api.Item;
import com.bradania.pririvex.api.ItemDetail;
import com.bradania.pririvex.api.ItemDetailResponse;
import com.bradania.pririvex.network.ApiClient;
import com.bradania.pririvex.menu.LayoutPanel;
import com.bradania.pririvex.menu.LoginScreen;
import com.bradania.pririvex.menu.MainMenu;
import com.bradania.pririvex.menu.MessageBox;
import com.bradania.pririvex.menu.SimpleItemRenderer;
import com.bradania.pririvex.menu.ViewFactory;

import java.util.Vector;

public class BusinessDetailView extends BaseScreen implements ResponseListener, ItemListener {

    private TextLabel titleLabel;
    private TextLabel infoLabel;
    private TextLabel categoryLabel;
    private TextLabel timeLabel;
    private ScrollView centerPanel;
    private ComponentGroup commentRows;
    private ChoiceList relatedNewsList;

    private MainMenu bottomBar;

    /**
     * Values last taken from setData; the labels show them, and the forward action sends
     * articleText.
     */
    String title;
    String category;
    String time;
    String articleText;
    /**
     * Scratch values for buildCommentRow; each call overwrites them before building its row.
     */
    String userName;
    String publishTime;
    String commentIp;
    String commentText;
    /**
     * Ids of the loaded item, written by setData and 0 before that; the write-comment and
     * more-comments events read them.
     */
    public int classId;
    public int listId;
    public int itemId;
    public int pageIndex;

    /**
     * Item passed to the constructor; in this class only the favorite action reads it, as the key
     * it checks and stores.
     */
    private Item businessInfo;

    /**
     * init and the background run before initView, which builds all child widgets, so every label
     * field is set by the time the constructor returns.
     */
    public BusinessDetailView(Item businessInfo) {
        init();
        setOpaque(true);
        setBackground(Resources.SCREEN_BACKGROUND);
        invalidateAll();
        this.businessInfo = businessInfo;
        initView();
    }

    private void initView() {

        centerPanel = new ScrollView();
        centerPanel.setBackground(Resources.SCREEN_BACKGROUND);
        centerPanel.setOpaque(true);
        // createContent creates the labels, the related list and commentRows that setData writes,
        // so it has to run before any setData call.
        centerPanel.reset(createContent());

        // MainMenu is shared, so this screen takes over its listener and selected tab. onShow
        // selects tab 1 again when the screen comes back.
        bottomBar = MainMenu.getInstance();
        bottomBar.selectIndex(1);
        bottomBar.setListener(this);

        // Regions stack top to bottom: the top bar in North, the scrolling body in Center and the
        // shared menu in South.
        addChild(createTopBar(), "North");
        addChild(centerPanel, "Center");
        addChild(bottomBar, "South");

    }

    /**
     * Replaces rather than appends: clearing first means a second detail reply does not stack its
     * comments under the old ones, and an empty Vector leaves no rows.
     */
    private void setComments(Vector comments) {
        commentRows.clear();
        for (int i = 0; i < comments.size(); i++) {
            commentRows.appendChild(buildCommentRow(comments.elementAt(i)));
        }
    }

    private ComponentGroup createCommentToolbar() {
        LayoutPanel panel = new LayoutPanel();
        panel.setHandler(new RegionLayout());
        panel.setBackground(Resources.SECTION_BACKGROUND);
        panel.setOpaque(true);
        panel.setPadding(0, 0, Layout.cellWidth, Layout.cellWidth);
        // Section header: the title goes West and two text buttons go East; ids 1556 and 1557 lead
        // to the write-comment and more-comments cases in onEvent.
        TextLabel titleText = ViewFactory.createColoredText("网友评论", 1048575);

        ComponentGroup buttons = new ComponentGroup();
        buttons.setHandler(new StackLayout());
        TextLabel addButton = ViewFactory.createLabeledText(1556, "我要评论|", 0, this);
        TextLabel moreButton = ViewFactory.createLabeledText(1557, "更多评论", 0, this);
        buttons.appendChild(addButton);
        buttons.appendChild(moreButton);

        panel.addChild(titleText, "West");
        panel.addChild(buttons, "East");

        return panel;

    }

    private ComponentGroup createCommentRows() {
        // Kept in a field because setComments fills this group later; it starts empty.
        commentRows = new ComponentGroup();
        commentRows.setHandler(new StackLayout(1, Layout.cellHeight / 2));
        return commentRows;
    }

    private ComponentGroup createInfoPanel() {

        ComponentGroup panel = new ComponentGroup();
        // Category, time and a divider stack vertically, spaced by one cellHeight.
        panel.setHandler(new StackLayout(1, Layout.cellHeight));
        panel.setPadding(Layout.cellHeight, 0, 0, 0);

        // category and time are null here too. The labels are created empty-valued and filled in
        // by setData.
        categoryLabel = ViewFactory.createColoredText(category, 0);
        timeLabel = ViewFactory.createColoredText(time, 0);

        panel.appendChild(categoryLabel);
        panel.appendChild(timeLabel);
        panel.appendChild(ViewFactory.createText(Resources.DIVIDER));

        return panel;
    }

    private ComponentGroup createTopBar() {

        LayoutPanel bar = new LayoutPanel();
        bar.setHandler(new RegionLayout());
        bar.setBackground(Resources.TITLE_BAR_BACKGROUND);
        bar.setPadding(0, 0, Layout.cellWidth, Layout.cellWidth);
        bar.setOpaque(true);

        // Back (1552) goes West, the logo and item title go in the centre, and login (1553) goes
        // East.
        Button2 backButton = ViewFactory.createIconButton(1552,
                0, "返回", Resources.BACK_BUTTON, this);

        ComponentGroup center = new ComponentGroup();
        center.setHandler(new RowLayout(3, Layout.cellWidth, 0));

        TextLabel logoLabel = ViewFactory.createColoredText(AppConfig.logoTitle, 1048575);

        ComponentGroup titleGroup = new ComponentGroup();
        titleGroup.setHandler(new StackLayout(1));
        // this.title is still null here, so the title label starts empty until setData sets its
        // text.
        titleLabel = ViewFactory.createColoredText(this.title, 0xffa500);
        TextLabel icon = ViewFactory.createText(Resources.TITLE_ICON);
        titleGroup.appendChild(titleLabel);
        titleGroup.appendChild(icon);

        center.appendChild(logoLabel);
        center.appendChild(titleGroup);

        Button2 loginButton = ViewFactory.createIconButton(1553,
                0, "", Resources.LOGIN_BUTTON, this);
        // The login text is chosen once, when the bar is built; in this class it is set nowhere
        // else.
        if (Layout.loggedIn) {
            loginButton.setText("已登陆");
        } else {
            loginButton.setText("注册/登陆");
        }
        bar.addChild(backButton, "West");
        bar.addChild(center, "Center");
        bar.addChild(loginButton, "East");

        return bar;
    }

    /**
     * Builds one comment as a name line, a content line and a divider, and setComments calls it
     * for each element.
     */
    private ComponentGroup buildCommentRow(Object obj) {

        ComponentGroup row = new ComponentGroup();
        // cellWidth >> 1 halves the spacing, so a cellWidth of 20 gives 10 between the lines.
        row.setHandler(new StackLayout(1, Layout.cellWidth >> 1));

        // An ItemDetail supplies its comment* fields and a Comment its plain fields; any other
        // type leaves the values from the previous call.
        if (obj instanceof ItemDetail) {
            ItemDetail item = (ItemDetail) obj;
            this.userName = item.commentPerson;
            this.publishTime = item.commentDate;
            this.commentIp = item.commentIp;
            this.commentText = item.commentContent;
        } else if (obj instanceof Comment) {

            Comment comment = (Comment) obj;
            this.userName = comment.person;
            this.publishTime = comment.date;
            this.commentIp = comment.ip;
            this.commentText = comment.content;
        }

        StringBuffer buf = new StringBuffer();
        // Header reads name(time):, for example person "amy" and date "d1" give "amy(d1):"; a null
        // value is appended as "null".
        buf.append(userName).append("(").append(publishTime).append("):");

        ComponentGroup nameRow = new ComponentGroup();
        nameRow.setHandler(new RowLayout(4));
        nameRow.setPadding(0, 0, Layout.cellWidth, 0);
        nameRow.appendChild(ViewFactory.createColoredText(buf.toString(), 0));

        ComponentGroup contentRow = new ComponentGroup();
        contentRow.setHandler(new RowLayout(4));
        contentRow.setPadding(0, 0, Layout.cellWidth, 0);
        contentRow.appendChild(ViewFactory.createColoredText(commentText, 0));

        row.appendChild(nameRow);
        row.appendChild(contentRow);
        row.appendChild(ViewFactory.createText(Resources.DIVIDER));

        return row;

    }

    /**
     * Children stack in this order: info panel, article text with forward and favorite buttons,
     * related news, comment header, then the comment rows.
     */
    private ComponentGroup createContent() {

        ComponentGroup content = new ComponentGroup();
        content.setHandler(new StackLayout(1, Layout.cellHeight));

        content.appendChild(createInfoPanel());
        content.appendChild(createPublishBar());
        content.appendChild(createRelatedNews());
        content.appendChild(createCommentToolbar());
        content.appendChild(createCommentRows());

        return content;

    }

    private ComponentGroup createPublishBar() {

        ComponentGroup bar = new ComponentGroup();
        bar.setHandler(new RegionLayout());

        ComponentGroup textRow = new ComponentGroup();
        textRow.setHandler(new RowLayout(3));
        // Width is ten twelfths of the screen, multiplied before dividing so that a 240-pixel
        // screen gives 2400 / 12 = 200 rather than losing precision.
        infoLabel = ViewFactory.createSizedText("", 0, ScreenManager.getScreenWidth() * 10 / 12);
        textRow.appendChild(infoLabel);

        ComponentGroup buttons = new ComponentGroup();
        buttons.setHandler(new RowLayout(8, Layout.cellWidth * 2, 0));
        buttons.setPadding(0, 0, 0, Layout.cellWidth * 2);

        // Ids 1554 and 1555 lead to the forward and favorite cases in onEvent.
        Button2 forwardButton = ViewFactory.createIconButton(1554,
                0, "转发", Resources.ACTION_BUTTON, this);
        Button2 favoriteButton = ViewFactory.createIconButton(1555,
                0, "收藏", Resources.ACTION_BUTTON, this);

        buttons.appendChild(forwardButton);
        buttons.appendChild(favoriteButton);

        bar.addChild(textRow, "Center");
        bar.addChild(buttons, "South");

        return bar;
    }

    private ComponentGroup createRelatedNews() {
        ComponentGroup panel = new ComponentGroup();
        panel.setHandler(new StackLayout(1));
        panel.setOpaque(false);
        LayoutPanel header = new LayoutPanel();
        header.setHandler(new RegionLayout());
        header.setBackground(Resources.SECTION_BACKGROUND);
        header.setOpaque(true);
        header.setPadding(0, 0, Layout.cellWidth, 0);

        TextLabel label = ViewFactory.createColoredText("相关新闻", 1048575);
        header.addChild(label, "West");

        relatedNewsList = new ChoiceList();
        // With this screen as listener, list selections reach onEvent; setData fills the items.
        relatedNewsList.setListener(this);
        relatedNewsList.setOpaque(false);
        relatedNewsList.setSelected(0);

        relatedNewsList.setRenderer(new SimpleItemRenderer());
        relatedNewsList.setStyle(0);

        panel.appendChild(header);
        panel.appendChild(relatedNewsList);

        return panel;
    }

    @Override
    public void onMessage(int origin, int messageId, int status, Object obj) {

        switch (messageId) {
            // business detail loaded
            case 1572:
                // setData fills the widgets first, then the offset reset makes a newly loaded item
                // open at the top instead of at the previous item's scroll position.
                setData(obj);
                centerPanel.setOffset(0, 0);
                refresh();
                break;
            // comment list loaded
            case 401715:
                // The comment list opens as a new CommentListPanel pushed onto the active screen,
                // which the cast requires to be a Navigator.
                Navigator navigator = (Navigator) ScreenManager.getInstance().getActiveScreen();
                CommentListResponse response = (CommentListResponse) obj;
                CommentListPanel panel = new CommentListPanel(response);
                navigator.addScreen(panel);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEvent(int eventId, Object obj) {
        // Looked up once for every event; the cast requires the active screen to be a Navigator
        // even for cases that do not use it.
        Navigator navigator = (Navigator) ScreenManager.getInstance().getActiveScreen();
        switch (eventId) {
            // back
            case 1552:
                navigator.pop();
                break;
            // register / login
            case 1553:
                if (!Layout.loggedIn) {
                    ScreenManager.getInstance().show(new LoginScreen());
                } else {
                    ScreenManager.getInstance().show(new MessageBox("您已经登陆，无需重复登陆"));
                }
                break;
            // forward
            case 1554:
                // Forwarding opens an SMS with no recipient and the loaded article text as its body.
                // Before any detail loads, articleText is null.
                UiMessenger.requestSms("", articleText);
                break;
            // add to favorites
            case 1555:
                // The contains check keeps the same Item from being stored twice, and either way
                // the user gets a message.
                if (FavoriteStore.getInstance().contains(businessInfo)) {
                    ScreenManager.getInstance().show(new MessageBox(" 已经收藏过了"));
                } else {
                    FavoriteStore.getInstance().add(businessInfo);
                    ScreenManager.getInstance().show(new MessageBox("收藏成功"));
                }
                break;
            // write a comment
            case 1556:
                CommentPage comment = new CommentPage();
                // The order classId, listId, itemId is what CommentPage receives. All three
                // are 0 until setData runs.
                comment.setTarget(new int[]{this.classId, this.listId, this.itemId});
                navigator.addScreen(comment);
                break;
            // more comments
            case 1557:
                // Sends itemId from the loaded detail; onMessage handles the comment-list reply
                // under 401715.
                ApiClient.getInstance().getCommentList(this, this.itemId, AppConfig.groupId, 0, 10);
                break;
            // related news item selected
            case 9001:
                // obj's about* fields identify the related item; note that getContentInfo takes
                // groupId, classId, listId, contentId, isEnd, an order that differs from the order
                // they are read here.
                ItemDetail item = (ItemDetail) obj;
                int classId = item.aboutClassId;
                int contentId = item.aboutItemId;
                int listId = item.aboutListId;
                int isEnd = item.aboutItemIsEnd;
                ApiClient.getInstance().getContentInfo(this, AppConfig.groupId, classId, listId, contentId, isEnd);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int origin, int messageId, int status, Object obj) {
    }

    /**
     * Reads only the first element of response.items, so a reply with no items makes elementAt
     * throw. With null obj, the labels are set again from the fields' previous values.
     */
    public void setData(Object obj) {
        Vector comments = null;
        Vector relatedNews = null;
        if (obj != null) {
            ItemDetailResponse response = (ItemDetailResponse) obj;
            relatedNews = response.aboutItems;
            ItemDetail item = (ItemDetail) response.items.elementAt(0);
            this.title = item.itemName;
            this.category = item.listName;
            this.time = item.itemTime;
            this.articleText = item.itemContent;
            this.classId = item.classId;
            this.listId = item.listId;
            this.itemId = item.itemId;
            comments = response.comments;
        }
        this.titleLabel.setText(this.title);
        this.categoryLabel.setText(this.category);
        this.timeLabel.setText(this.time);
        this.infoLabel.setText(this.articleText);
        // The related list is replaced only when the reply carries aboutItems; otherwise the old
        // entries stay.
        if (relatedNews != null) {
            this.relatedNewsList.setItems(relatedNews);
        }
        // comments is null when obj is null; the earlier comment rows then stay, as the fields do.
        if (comments != null) {
            setComments(comments);
        }
        refresh();
    }

    @Override
    public Cursor[] getItems() {
        return null;
    }

    @Override
    public void onDiscard() {
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public void onShow() {
        if (bottomBar == null) {
            bottomBar = MainMenu.getInstance();
        }
        bottomBar.selectIndex(1);
    }
}
