/*
 * A single home screen whose header holds a title, a search field and button, a banner and, once
 * data arrives, a row of four action buttons; below it sit a scrollable category list and the
 * shared bottom menu. User input reaches onEvent, which either toggles one category's list or
 * starts an ApiClient request with this screen as listener. Replies come back through onSuccess,
 * keyed by command number. They fill the action buttons (applyData), rebuild the category list
 * (populateItems), or push a detail or subscription page onto the active Navigator. The fields
 * keyword, title, selectedItem and detailView carry what onEvent chose over to the reply that uses
 * it.
 */
package com.bradania.pririvex.ui;

import com.ui.base.event.MessageListener;
import com.priledor.strategy.RegionLayout;
import com.priledor.strategy.RowLayout;
import com.priledor.strategy.StackLayout;
import com.ui.widget.Button2;
import com.ui.widget.ChoiceList;
import com.ui.widget.ComponentGroup;
import com.ui.widget.Cursor;
import com.ui.widget.ItemListener;
import com.ui.widget.ScreenManager;
import com.ui.widget.ScrollView;
import com.ui.widget.TextLabel;
import com.ui.widget.Widget;
import com.ui.app.AppResources;
import com.ui.screen.BaseScreen;
import com.ui.screen.Navigator;
import com.briletix.core.ResourceIndex;
import com.bradania.pririvex.Layout;
import com.bradania.pririvex.api.AppConfig;
import com.bradania.pririvex.api.CatalogEntry;
import com.bradania.pririvex.api.ClassInfo;
import com.bradania.pririvex.api.ClassListResponse;
import com.bradania.pririvex.api.ClassWithListsResponse;
import com.bradania.pririvex.api.Item;
import com.bradania.pririvex.menu.ButtonItem;
import com.bradania.pririvex.menu.CategoryPanel;
import com.bradania.pririvex.menu.IconButton;
import com.bradania.pririvex.menu.InputField;
import com.bradania.pririvex.menu.LayoutPanel;
import com.bradania.pririvex.menu.MainMenu;
import com.bradania.pririvex.menu.SimpleItemRenderer;
import com.bradania.pririvex.menu.ViewFactory;
import com.bradania.pririvex.network.ApiClient;

import java.util.Vector;

/**
 * ***************************************************************************
 * <p/>
 * HomeScreen.java
 * <p/>
 * <p/>
 * 用户主界面
 * <p/>
 *****************************************************************************
 */

public class HomeScreen extends BaseScreen implements MessageListener,
        ItemListener {

    // 实例
    private static HomeScreen instance;

    /********************** 界面变量 *************************/

    // ---------------主菜单--------------------
    private MainMenu mainMenu;

    /**
     * Row built by createHeaderPanel with the title text, search field and search button; it is
     * the first child of headerPanel.
     */
    private ComponentGroup topPanel; // 上面部分按钮

    /**
     * Created once by createItemsPanel and reused; populateItems clears and refills it in place,
     * so the ScrollView built in the constructor keeps showing the same container.
     */
    private ComponentGroup listPanel;// 中间部分数据

    /**
     * Outer stack of the top area: child 0 is the search row, child 1 the banner, and child 2 the
     * button panel that applyData appends.
     */
    private ComponentGroup headerPanel;// 头部

    /**
     * Its content is read as the search keyword when the search button (id 2) fires.
     */
    private InputField searchField;// 搜索框

    // ----------------下面按钮-------------------
    public ButtonItem[] actionButtons; // 下面四个按钮


    /********************** 数据 变量 *************************/

    boolean ready = true; // 是否可用

    /**
     * Kept from the last applyData call and handed to CategoryPanel when the "添加栏目" button is
     * clicked; it stays null until a 1569 reply has arrived.
     */
    private ClassWithListsResponse data; // 目录数据

    /**
     * Category count from the last populateItems; it bounds the ids 256 to 256 + itemCount - 1
     * that onEvent's default branch accepts, and it is 0 before any list is loaded.
     */
    private int itemCount; // 第二个目录列表中目录列表数目

    /**
     * Parallel to checkBoxes: checked[i] true means category i shows its list.
     */
    boolean[] checked; // 是否选中

    /**
     * One list widget per category, indexed like the reply's classes vector.
     */
    private ChoiceList[] checkBoxes;// 目录中目录列表

    /**
     * Set from the clicked ClassInfo and sent as the class id of the item-list request.
     */
    private int selectedClassId; // 点击“更多”时传入参数 classId

    /**
     * Set from the clicked ClassInfo and sent as the list id of the item-list request.
     */
    private int selectedListId; // 点击“更多”时传入参数 listId

    /**
     * Set by case 9001 and read by the 25137 reply as the title of the SubscriptionPage.
     */
    private String title; // 主标题，页面检索显示

    /**
     * Search text kept for the 25107 reply, which passes it to SubscriptionPage.
     */
    private String keyword; // 关键字

    /**
     * Filled and pushed by the 1572 reply in onSuccess.
     */
    private BusinessDetailView detailView;// 业务条目详情

    /**
     * Holds the ClassInfo of a button click, or null after a catalog-entry click; the 25137 reply
     * passes it to SubscriptionPage.
     */
    ClassInfo selectedItem; // 当前点击的条目(更多标号项)


    /**
     * 构造函数
     */
    private HomeScreen() {

        // init() runs before any child is added, and invalidateAll() before the menu listener is set,
        // so the layout handler exists when the North/Center/South children arrive.
        init();

        setBackground(AppResources.HOME_BACKGROUND);

        setOpaque(true);

        invalidateAll();

        // MainMenu is a shared instance; ProductDetailScreen fetches and re-parents the same
        // object.
        this.mainMenu = MainMenu.getInstance();

        // The shared MainMenu is highlighted at index 0 on this screen; onShow restores the same
        // index.
        mainMenu.selectIndex(0);

        // The menu sends its events to the screen that set itself as listener last, so showing
        // another screen that calls setListener takes those events away from this one.
        mainMenu.setListener(this);

        // createTopPanel must run here before any applyData call, because applyData reads
        // headerPanel.
        addChild(this.createTopPanel(), "North");

        addChild(this.createListPanel(), "Center");

        addChild(this.mainMenu, "South");

    }

    /**
     * 获取实例
     *
     * @return HomeScreen
     */
    public static HomeScreen getInstance() {

        // The first call builds the whole widget tree; later calls return that same screen with
        // its state.
        if (instance == null) {

            instance = new HomeScreen();
        }

        return instance;
    }


    ///////////////////////////////////////////////////////////////////////////
    //                         界面创建
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 四个栏目按钮及下方说明文字
     *
     * @return
     */
    private ComponentGroup createButtonPanel() {

        // Button row in the centre region and a footer text below it.
        ComponentGroup buttonPanel = new ComponentGroup();
        buttonPanel.setHandler(new RegionLayout());

        ComponentGroup btnPanel = new ComponentGroup();
        btnPanel.setPadding(Layout.cellHeight, Layout.cellHeight, 0, 0);
        // Gap between buttons is a twentieth of the screen width, for example 320 / 20 = 16; a
        // 480-wide screen gets 30 instead of 24.
        int v_gap = ScreenManager.getScreenWidth() / 20;
        if (ScreenManager.getScreenWidth() == 480) {
            v_gap = 30;
        }
        RowLayout layout = new RowLayout(1, v_gap, 0);
        btnPanel.setHandler(layout);

        ResourceIndex[] buttonRds = {
                AppResources.get(AppResources.SLOT_ICON_FIRST),
                AppResources.get(AppResources.SLOT_ICON_SECOND),
                AppResources.get(AppResources.SLOT_ICON_THIRD),
                AppResources.get(AppResources.SLOT_ICON_ADD)
        };
        // Every call allocates four new buttons with empty text. The first three are labelled with
        // categories in applyData, and the fourth becomes the "添加栏目" entry; each reports clicks to
        // this screen.
        this.actionButtons = new ButtonItem[4];
        this.actionButtons[0] = ViewFactory.createButtonItem(buttonRds[0], "", null, this);
        this.actionButtons[1] = ViewFactory.createButtonItem(buttonRds[1], "", null, this);
        this.actionButtons[2] = ViewFactory.createButtonItem(buttonRds[2], "", null, this);
        this.actionButtons[3] = ViewFactory.createButtonItem(buttonRds[3], "", null, this);
        btnPanel.appendChild(actionButtons[0]);
        btnPanel.appendChild(actionButtons[1]);
        btnPanel.appendChild(actionButtons[2]);
        btnPanel.appendChild(actionButtons[3]);

        buttonPanel.addChild(btnPanel, "Center");

        TextLabel lblInputAddress = ViewFactory.createText(AppResources.SLOT_FOOTER_TEXT);
        buttonPanel.addChild(lblInputAddress, "South");

        return buttonPanel;
    }


    /**
     * 列表（创建列表主面板，加入ScrollView）
     *
     * @return
     */
    private ScrollView createListPanel() {

        ScrollView scrollView = new ScrollView();

        scrollView.setOpaque(true);
        scrollView.setBackground(AppResources.HOME_BACKGROUND);

        ComponentGroup items = createItemsPanel();

        // Puts the shared listPanel into the new scroll view as its content.
        scrollView.reset(items);

        return scrollView;
    }


    /**
     * 列表容器（条目列表）
     *
     * @return
     */
    private ComponentGroup createItemsPanel() {

        // Only the first call creates the panel; any later call returns the existing one.
        if (listPanel == null) {

            listPanel = new ComponentGroup();

            StackLayout layout = new StackLayout(1);

            listPanel.setHandler(layout);

        }
        return listPanel;
    }

    /**
     * 上面部分 标题 和搜索框
     *
     * @return
     */
    private ComponentGroup createTopPanel() {

        // Stack with cellHeight spacing; applyData relies on the search row and banner being its
        // children 0 and 1.
        this.headerPanel = new ComponentGroup();

        headerPanel.setPadding(Layout.cellHeight, 0, 0, 0);

        StackLayout layout = new StackLayout(1, Layout.cellHeight);

        this.headerPanel.setHandler(layout);

        this.headerPanel.appendChild(createHeaderPanel());
        this.headerPanel.appendChild(createBannerPanel());

        return this.headerPanel;
    }

    /**
     * 头部 显示区域
     *
     * @return
     */
    private ComponentGroup createHeaderPanel() {

        this.topPanel = new ComponentGroup();

        RowLayout layout = new RowLayout(1, 0, 0);

        this.topPanel.setHandler(layout);

        // Id 2 routes a click of this button to the search branch of onEvent.
        Button2 searchButton = ViewFactory.createPlainButton(2,
                AppResources.SEARCH_BUTTON, this);

        ResourceIndex iconR = AppResources.get(AppResources.SEARCH_FIELD);

        this.searchField = new InputField(iconR);
        this.searchField.setListener(this);

        TextLabel areaName = ViewFactory.createText(AppResources.HEADER_TEXT);
        this.topPanel.appendChild(areaName);
        this.topPanel.appendChild(searchField);
        this.topPanel.appendChild(searchButton);


        return this.topPanel;
    }


    /**
     * 创建横幅面板
     *
     * @return
     */
    private ComponentGroup createBannerPanel() {

        LayoutPanel bannerPanel = new LayoutPanel();
        RegionLayout layout = new RegionLayout();
        bannerPanel.setHandler(layout);
        bannerPanel.setBackground(AppResources.BANNER_BACKGROUND);
        bannerPanel.setOpaque(true);

        TextLabel label = ViewFactory.createText(AppResources.BANNER_TEXT);

        bannerPanel.addChild(label, "Center");

        return bannerPanel;
    }

    @Override
    public void onEvent(int id, Object param) {

        // Ids handled: 2 search, 9001 click on a button or list item, 9004 back to the menu;
        // anything else is checked against the category icon ids.
        switch (id) {

            /**
             * 搜索(关键字检索)
             */
            case 2:
                // A null or empty keyword returns without a request; otherwise results are asked
                // for from offset 0, 10 at a time.
                this.keyword = searchField.getContent();
                if (this.keyword == null || this.keyword.length() == 0) {
                    return;
                }
                // 查询接口
                ApiClient.getInstance().getItemListSearch(this,
                        AppConfig.groupId, keyword, 0,
                        10);

                break;

            // 查看“更多”
            case 9001:

                // ClassInfo values come from the action buttons, which applyData gave ClassInfo
                // values; CatalogEntry values come from catalog items.
                if (param instanceof ClassInfo) {
                    selectedItem = (ClassInfo) param;

                    selectedClassId = selectedItem.classId;

                    selectedListId = selectedItem.listId;

                    // The title "添加栏目" is the marker applyData puts on the fourth button, so that
                    // click opens CategoryPanel with the cached data instead of starting a
                    // request.
                    title = selectedItem.listName;

                    // 添加栏目
                    if (title.equals("添加栏目")) {

                        CategoryPanel categoryPanel = new CategoryPanel(data);
                        ScreenManager.getInstance().show(categoryPanel);
                    }
                    // 更多
                    else {

                        // Any other category asks for the first 10 items of its class and list.
                        ApiClient.getInstance().getItemList(this, AppConfig.groupId,
                                selectedClassId, selectedListId, 0, 10);
                    }

                }
                // 业务、猎人等条目信息
                else if (param instanceof CatalogEntry) {

                    // Cleared so that a later 25137 page is built without a stale category.
                    selectedItem = null;// 清空字段

                    CatalogEntry entry = (CatalogEntry) param;

                    String itemTag = entry.itemTitle;

                    int itemId = entry.itemId;

                    int listId = entry.itemListId;

                    int classId = entry.itemClassId;

                    // The entry's itemIsEnd value serves as the page index, both for the detail
                    // view and for the content request.
                    int pageIndex = entry.itemIsEnd; // 页面类型

                    // 查看更多
                    if (itemTag.equals("查看更多")) {

                        // "查看更多" entries use their class name as the page title and request the
                        // first 10 items of their class and list.
                        title = entry.className;

                        ApiClient.getInstance().getItemList(this,
                                AppConfig.groupId, classId, listId, 0,
                                10);

                    } else {

                        // Item copied from the entry so the detail view can show it before the
                        // content reply arrives.
                        Item item = new Item();
                        item.itemName = itemTag;
                        item.itemId = itemId;
                        item.itemClassId = classId;
                        item.itemListId = listId;
                        item.itemIsEnd = pageIndex;

                        // detailView is created before the request so the 1572 response in
                        // onSuccess has a view to fill; that case relies on this ordering.
                        detailView = new BusinessDetailView(item);

                        detailView.setPageIndex(pageIndex);

                        ApiClient.getInstance().getContentInfo(this,
                                AppConfig.groupId, classId, listId, itemId,
                                pageIndex);
                    }

                }
                break;

            // 返回主菜单
            case 9004:
                this.backToMenu();
                break;

            default:

                // Matches the icon ids that populateItems assigned. For example, id 258 with
                // itemCount 3 flips checked[2] and shows or hides checkBoxes[2]; ids outside the
                // range change nothing.
                for (int i = 256; i < 256 + itemCount; i++) {

                    if (id == i) {

                        checked[i - 256] = !checked[i - 256];

                        checkBoxes[i - 256].setShown(checked[i - 256]);

                        // Relays the screen after a list appears or disappears.
                        refresh();

                        break;
                    }

                }

                break;
        }
    }


    /**
     * 填充条目（类别名 + 按钮）
     *
     * @param data 数据
     */
    public void populateItems(ClassListResponse data) {

        // With null data the old list stays as it is, but the screen is still refreshed.
        if (data != null) {

            listPanel.clear(); // 先清空

            // data.classes and data.itemLists are read as parallel vectors, with entry i of one
            // matching list i of the other.
            itemCount = data.classes.size();

            // Both arrays are reallocated, so earlier show or hide choices are lost and every list
            // starts visible.
            checkBoxes = new ChoiceList[itemCount];

            checked = new boolean[itemCount];

            for (int i = 0; i < itemCount; i++) {

                ComponentGroup indexList = new ComponentGroup();
                RegionLayout indexLayout = new RegionLayout();
                indexList.setHandler(indexLayout);

                // 目录(猎人、业务等)
                CatalogEntry entry = (CatalogEntry) data.classes.elementAt(i);

                // Id 256 + i ties this icon to the toggle branch of onEvent.
                IconButton entryView = ViewFactory.createIconItem(256 + i,
                        0xFFFFF, entry.className, AppResources.CATEGORY_BACKGROUND,
                        AppResources.get(AppResources.CATEGORY_ICON), this);

                // 目录列表
                Vector list = (Vector) data.itemLists.elementAt(i);

                // 添加目录列表
                checked[i] = true;
                checkBoxes[i] = new ChoiceList();
                checkBoxes[i].focus();
                checkBoxes[i].setListener(this);
                checkBoxes[i].setShown(checked[i]);
                checkBoxes[i].setTopIndex(0);
                // A null list leaves the ChoiceList without items, but its category row is still
                // added.
                if (list != null) {
                    checkBoxes[i].setItems(list);
                }
                checkBoxes[i].setRenderer(new SimpleItemRenderer());

                // Each category row has its icon at the top and its list beneath.
                indexList.addChild(entryView, "North");
                indexList.addChild(checkBoxes[i], "Center");


                listPanel.appendChild(indexList);

            }
        }

        refresh();

    }

    /**
     * 生成主页面
     *
     * @param data above
     */
    public void applyData(ClassWithListsResponse data) {

        // Cached for CategoryPanel, even when null.
        this.data = data; // 缓存到本地方便查看分类

        // Child 2 is the button panel from an earlier call; removing it first keeps a single
        // button row when replies repeat.
        Widget oldButtons = this.headerPanel.getChild(2);
        if (oldButtons != null) {
            this.headerPanel.removeChild(oldButtons);
        }

        // createButtonPanel replaces actionButtons, so the labels set below land on the newly
        // added buttons.
        this.headerPanel.appendChild(this.createButtonPanel());

        try {
            // Blocks the calling thread for half a second before labelling; an interruption is
            // only printed.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Null data skips the category labels, but the fourth button is still set.
        if (data != null) {

            // 判断doc是否已加载，没有则解析加载；解析出店类别加载到 已选分类列表中
            if (AppConfig.groupId.equals(ClassifyList.getInstance().getComGroupId())) {

                // 设置分类文字
                // Fills as many of the three buttons as there are saved categories.
                for (int i = 0; i < 3 && i < ClassifyList.getInstance().getClassifies().size(); i++) {
                    ClassInfo info = (ClassInfo) ClassifyList.getInstance().getClassifies().elementAt(i);
                    this.actionButtons[i].setValueAndText(info, info.listName);
                }
            }
            // 没有默认加载
            else {

                // 清空
                ClassifyList.getInstance().clear();

                // When the saved categories belong to another group, the saved list is cleared and
                // rebuilt from the first ClassInfo of each of the first three classes; for
                // example, two classes label buttons 0 and 1 and leave button 2 empty.
                for (int i = 0; i < 3 && i < data.itemLists.size(); i++) {

                    // A class with no lists leaves that button unlabeled and unsaved.
                    Vector v = (Vector) data.itemLists.elementAt(i);

                    if (v != null && v.size() > 0) {

                        ClassInfo info = (ClassInfo) v.elementAt(0);

                        this.actionButtons[i].setValueAndText(info, info.listName);

                        // 保存到列表
                        ClassifyList.getInstance().addClassify(info);

                    }
                }

            }
        }

        // 添加栏目
        ClassInfo addInfo = new ClassInfo();
        // This exact text is what onEvent case 9001 compares against to open CategoryPanel.
        addInfo.listName = "添加栏目";
        this.actionButtons[3].setValueAndText(addInfo, addInfo.listName);

        refresh();
    }


    @Override
    public void onSuccess(int from, int cmd, int option, Object data) {

        // The active screen is cast to Navigator and used as the stack that the detail and
        // subscription pages are pushed onto.
        Navigator navi = (Navigator) ScreenManager.getInstance()
                .getActiveScreen();

        switch (cmd) {

            /**
             * 加载主页面
             */
            case 1569:
                // Command 1569 fills the action buttons, 1570 rebuilds the category list, and
                // 1572, 25107 and 25137 push new pages.
                applyData((ClassWithListsResponse) data);
                break;


            /**
             * 加载条目列表(标题)
             */
            case 1570:
                populateItems((ClassListResponse) data);
                break;


            /**
             * 加载条目信息
             */

            case 1572:
                // detailView is the one created by the last catalog-entry click in onEvent.
                detailView.setData(data);

                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                navi.addScreen(detailView);

                break;

            /**
             * 订阅搜索信息
             */
            case 25107: {

                // Built from the keyword of the last search, with no category.
                SubscriptionPage view = new SubscriptionPage(keyword, null);
                view.showData(data);

                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                navi.addScreen(view);
                break;
            }

            /**
             * 订阅更多信息
             */
            case 25137: {

                // Uses the title and selectedItem left by the last 9001 click.
                SubscriptionPage view = new SubscriptionPage(title, selectedItem);
                view.showData(data);

                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                navi.addScreen(view);
                break;
            }
        }
    }

    /**
     * Failed requests leave the screen unchanged.
     */
    @Override
    public void onFailure(int from, int cmd, int option, Object data) {
    }

    /**
     * 返回主菜单: once the search field has its input, focus goes back to the bottom menu.
     */
    private void backToMenu() {
        this.mainMenu.focus();
    }

    @Override
    public Cursor[] getItems() {
        // Returns no cursor items for this screen.
        return null;
    }

    @Override
    public void onDiscard() {
    }

    @Override
    public void onShow() {

        // The shared menu is fetched again if missing, then reset to index 0 when this screen
        // shows again.
        if (this.mainMenu == null) {
            this.mainMenu = MainMenu.getInstance();
        }
        this.mainMenu.selectIndex(0);
    }
}
