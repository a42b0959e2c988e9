/*
 * A screen that shows one product's details. Its constructor builds the toolbar (back, plus "我要发布"
 * only when canPublish) and attaches the shared bottom menu; the scrolling content is built only
 * when setProductData receives data, either directly or through the 1574 reply in onSuccess.
 * setProductData copies a BusinessDetail or a SpareRecord into string fields, and the create*
 * methods read those fields while building the title, supply details, contact rows, description
 * and subscribe buttons, so the fields must be set before createContentPanel runs. Button ids 1024
 * to 1031 come back through onEvent, which pops the screen, opens the publish view or a message
 * box, or hands the phone number to UiMessenger for a call or SMS.
 */
package com.bradania.pririvex.ui;

import com.ui.base.event.MessageListener;
import com.priledor.strategy.FillLayout;
import com.priledor.strategy.RegionLayout;
import com.priledor.strategy.RowLayout;
import com.priledor.strategy.StackLayout;
import com.ui.widget.Button2;
import com.ui.widget.ComponentGroup;
import com.ui.widget.Cursor;
import com.ui.widget.ItemListener;
import com.ui.widget.ScreenManager;
import com.ui.widget.ScrollView;
import com.ui.widget.TextLabel;
import com.ui.app.AppResources;
import com.ui.screen.BaseScreen;
import com.ui.screen.Navigator;
import com.briletix.main.UiMessenger;
import com.bradania.pririvex.Layout;
import com.bradania.pririvex.api.BusinessDetail;
import com.bradania.pririvex.api.BusinessDetailResponse;
import com.bradania.pririvex.api.SpareRecord;
import com.bradania.pririvex.menu.LayoutPanel;
import com.bradania.pririvex.menu.MainMenu;
import com.bradania.pririvex.menu.MessageBox;
import com.bradania.pririvex.menu.ViewFactory;

import java.util.Vector;

/**
 * ***************************************************************************
 * <p/>
 * 业务信息页面
 * <p/>
 */
public class ProductDetailScreen extends BaseScreen
        implements MessageListener, ItemListener {

    /*------------------------界面变量 ----------------------*/
    // 主菜单选项
    private MainMenu bottomBar;

    /**
     * 剩余信息
     */
    private String description;// 主要信息
    /**
     * Shown centred-or-aligned in createTitlePanel; set by both data branches of setProductData.
     */
    private String title; // 标题
    /**
     * Filled from businessTime; set to an empty string for a SpareRecord.
     */
    private String publishTime;// 发布时间
    /**
     * Filled from productTime; set to an empty string for a SpareRecord.
     */
    private String supplyTime;// 供应时间
    /**
     * Drawn in red under the "价格：" label.
     */
    private String price;// 价格
    private String quantity;// 数量
    private String contact;// 联系人
    /**
     * Used both for the call and SMS buttons and for the number shown in the contact row.
     */
    private String phone;// 手机
    private String qq;// QQ
    /**
     * Only the BusinessDetail branch sets it; when it is null or empty, the no-attachment text
     * appears in the header bar.
     */
    private String extraInfo;// 附件

    /**
     * Read by createToolbar to decide whether the publish button is added.
     */
    private boolean canPublish; // 可发布
    /**
     * Set only from a BusinessDetail; a SpareRecord leaves it unchanged.
     */
    public int itemId; // 该条目ID

    public ProductDetailScreen(boolean canPublish) {

        init();

        setOpaque(true);

        setBackground(AppResources.DETAIL_BACKGROUND);

        invalidateAll();

        // Assigned before initLayout because createToolbar reads it while building the toolbar.
        this.canPublish = canPublish;

        initLayout();
    }

    /**
     * 确认订阅(点播)
     *
     * @return 界面
     */
    private ComponentGroup createSubscribePanel() {

        // Two rows with a gap of 10: the subscribe text row, then the button row.
        ComponentGroup subData = new ComponentGroup();
        StackLayout subLayout = new StackLayout(1, 10);
        subData.setHandler(subLayout);
        subData.setOpaque(false);

        ComponentGroup subscribeInfo = new ComponentGroup();
        RowLayout subInfoLayout = new RowLayout();
        subscribeInfo.setHandler(subInfoLayout);
        subscribeInfo.setOpaque(false);

        TextLabel subscribeLabel = ViewFactory.createText(AppResources.SUBSCRIBE_TEXT);

        TextLabel subscribeValue = ViewFactory
                .createColoredText("订阅该产品信息，商机不容错过。", 0);

        subscribeInfo.appendChild(subscribeLabel);
        subscribeInfo.appendChild(subscribeValue);

        ComponentGroup subscribeOdd = new ComponentGroup();
        RowLayout oddLayout = new RowLayout(1, 10, 0);
        subscribeOdd.setHandler(oddLayout);
        subscribeOdd.setOpaque(false);

        // Id 1026 shows the subscribe confirmation in onEvent, and 1027 forwards by SMS.
        Button2 subscribeButton = ViewFactory.createButton(
                1026, 0xFFFFFF, "订阅该信息",
                AppResources.BUTTON_NORMAL, AppResources.BUTTON_FOCUSED, this);

        Button2 forwardButton = ViewFactory.createButton(
                1027, 0xFFFFFF, "短信转发",
                AppResources.BUTTON_NORMAL, AppResources.BUTTON_FOCUSED, this);

        subscribeOdd.appendChild(subscribeButton);
        subscribeOdd.appendChild(forwardButton);

        subData.appendChild(subscribeInfo);
        subData.appendChild(subscribeOdd);

        return subData;
    }

    /**
     * 业务信息(附件提示+内容)
     *
     * @return 头部容器
     */
    private ComponentGroup createHeaderSection() {

        ComponentGroup header = new ComponentGroup();

        RegionLayout layout = new RegionLayout();

        header.setHandler(layout);

        LayoutPanel businessTitlePanel = new LayoutPanel();

        RowLayout titleLayout = new RowLayout(3, 10, 0);

        businessTitlePanel.setHandler(titleLayout);

        businessTitlePanel.setBackground(AppResources.TITLE_BACKGROUND);

        businessTitlePanel.setOpaque(true);

        // When there is no attachment value the bar holds this notice; otherwise the bar is added
        // with no children.
        if (extraInfo == null || extraInfo.length() == 0) {
            TextLabel aboutUsLabel = ViewFactory.createText(AppResources.NO_ATTACHMENT_TEXT);
            businessTitlePanel.appendChild(aboutUsLabel);

        }

        // Description width is ten twelfths of the screen, for example 240 * 10 / 12 = 200.
        int contentSize = ScreenManager.getScreenWidth() * 10 / 12;

        TextLabel businessContentPanel = ViewFactory.createSizedText(description,
                0, contentSize);

        businessContentPanel.setPadding(Layout.cellHeight, 0, 0, 0);

        header.addChild(businessTitlePanel, "North");

        header.addChild(businessContentPanel, "Center");

        return header;
    }

    /**
     * 联系方式(电话、QQ/MSN、联系人)
     *
     * @return
     */
    private ComponentGroup createContactPanel() {

        ComponentGroup contactData = new ComponentGroup();
        StackLayout contactLayout = new StackLayout(1,
                Layout.cellHeight);
        contactData.setHandler(contactLayout);

        // 界面三行数据：1、电话 ；2、QQ或MSN ；3、联系人姓名
        ComponentGroup phoneInfo = new ComponentGroup();
        RegionLayout phoneLayout = new RegionLayout();
        phoneInfo.setHandler(phoneLayout);
        phoneInfo.setPadding(0, 0, Layout.cellWidth, Layout.cellWidth);

        // Phone row: the number on the left, the call button (id 1030) in the centre and the SMS
        // button (id 1031) on the right.
        TextLabel productPhone = ViewFactory.createColoredText("电话：" + this.phone, 0);
        TextLabel callButton = ViewFactory.createStyledText(
                1030, AppResources.CALL_BUTTON, this);
        TextLabel smsButton = ViewFactory.createStyledText(
                1031, AppResources.SMS_BUTTON, this);

        phoneInfo.addChild(productPhone, "West");
        phoneInfo.addChild(callButton, "Center");
        phoneInfo.addChild(smsButton, "East");

        ComponentGroup qqInfo = new ComponentGroup();
        RowLayout odd1Layout = new RowLayout(4);
        qqInfo.setHandler(odd1Layout);
        qqInfo.setPadding(0, 0, Layout.cellWidth, 0);
        TextLabel value1 = ViewFactory.createColoredText("QQ/MSN：" + this.qq, 0);
        qqInfo.appendChild(value1);

        ComponentGroup contactPeople = new ComponentGroup();
        RowLayout peopleLayout = new RowLayout(4);
        contactPeople.setHandler(peopleLayout);
        contactPeople.setPadding(0, 0, Layout.cellWidth, 0);
        TextLabel value2 = ViewFactory.createColoredText("联系人：" + this.contact, 0);
        contactPeople.appendChild(value2);

        contactData.appendChild(phoneInfo);
        contactData.appendChild(qqInfo);
        contactData.appendChild(contactPeople);
        contactData.appendChild(ViewFactory.createText(AppResources.DIVIDER));
        return contactData;
    }

    /**
     * 供应详情(价格、时间、数量)
     *
     * @return 容器
     */
    private ComponentGroup createInfoPanel() {

        ComponentGroup infoData = new ComponentGroup();
        // Supply details are laid out in a FillLayout with cellHeight spacing, in the order price,
        // supply time, quantity, publish time, a fixed "详情" line and "备注".
        FillLayout infoLayout = new FillLayout(1,
                Layout.cellHeight);
        infoData.setHandler(infoLayout);

        ComponentGroup priceData = new ComponentGroup();
        StackLayout priceLayout = new StackLayout();
        priceData.setHandler(priceLayout);
        priceData.setPadding(0, 0, Layout.cellWidth, 0);
        TextLabel priceField = ViewFactory.createColoredText("价格：", 0);
        // 0xFF0000 draws the price in red, while the other lines use colour 0.
        TextLabel priceValue = ViewFactory.createColoredText(
                this.price, 0xFF0000);
        priceData.appendChild(priceField);
        priceData.appendChild(priceValue);

        TextLabel supplyTimeData = ViewFactory.createColoredText("供应时间："
                + this.supplyTime, 0);
        supplyTimeData.setPadding(0, 0, Layout.cellWidth, 0);

        TextLabel buyNumData = ViewFactory.createColoredText(
                "数量：" + this.quantity, 0);
        buyNumData.setPadding(0, 0, Layout.cellWidth, 0);

        TextLabel publishTimeData = ViewFactory.createColoredText("发布时间："
                + this.publishTime, 0);
        publishTimeData.setPadding(0, 0, Layout.cellWidth, 0);

        TextLabel scanTimeData = ViewFactory.createColoredText("详情：见下图",
                0);
        scanTimeData.setPadding(0, 0, Layout.cellWidth, 0);

        TextLabel ps = ViewFactory.createColoredText("备注：", 0);
        ps.setPadding(0, 0, Layout.cellWidth, 0);

        infoData.appendChild(priceData);
        infoData.appendChild(supplyTimeData);
        infoData.appendChild(buyNumData);
        infoData.appendChild(publishTimeData);
        infoData.appendChild(scanTimeData);
        infoData.appendChild(ps);
        infoData.appendChild(ViewFactory.createText(AppResources.DIVIDER));
        return infoData;
    }

    /**
     * 业务信息标题栏
     *
     * @return 头部容器
     */
    private ComponentGroup createTitlePanel() {

        ComponentGroup title = new ComponentGroup();

        StackLayout titleLayout = new StackLayout(1,
                Layout.cellHeight);

        title.setHandler(titleLayout);

        title.setPadding(Layout.cellHeight, 0, 0, 0);

        // Title text comes from the field set by setProductData, so this must run after it.
        TextLabel infoName = ViewFactory.createColoredText(this.title, 0);
        infoName.setAlignment(1);
        title.appendChild(infoName);

        title.appendChild(ViewFactory.createText(AppResources.DIVIDER));
        return title;
    }

    /**
     * 上部功能栏
     *
     * @return 上部容器
     */
    private ComponentGroup createToolbar() {

        LayoutPanel toolbar = new LayoutPanel();

        RegionLayout toolbarLayout = new RegionLayout();

        toolbar.setHandler(toolbarLayout);

        toolbar.setBackground(AppResources.TOOLBAR_BACKGROUND);

        toolbar.setOpaque(true);
        toolbar.setPadding(0, 0, Layout.cellWidth, Layout.cellWidth);

        // Id 1024 makes onEvent pop this screen.
        Button2 back = ViewFactory.createIconButton(1024, 0x000000,
                "返回", AppResources.BACK_BUTTON, this);

        // The publish button is always created but added only when canPublish is true.
        Button2 publishButton = ViewFactory.createIconButton(
                1025, 0xFF0000, "我要发布",
                AppResources.PUBLISH_BUTTON, this);

        toolbar.addChild(back, "West");

        // 判断添加“我要发布”菜单
        if (canPublish) {
            toolbar.addChild(publishButton, "East");
        }

        return toolbar;
    }


    /**
     * 初始化Layout
     */
    private void initLayout() {

        // Same shared MainMenu that HomeScreen uses; setting this screen as listener takes its
        // events over while this screen is built.
        bottomBar = MainMenu.getInstance();
        this.bottomBar.setListener(this);

        // Only North and South are filled here; setProductData adds the content in the Center
        // region.
        this.addChild(createToolbar(), "North");

        this.addChild(bottomBar, "South");

    }

    /**
     * 创建内容界面
     *
     * @return 内容
     */
    private ScrollView createContentPanel() {

        ScrollView scrollView = new ScrollView();

        scrollView.setOpaque(true);

        scrollView.setBackground(AppResources.DETAIL_BACKGROUND);

        // Building the main panel reads every data field, so it runs only from setProductData.
        ComponentGroup container = this.createMainPanel();

        scrollView.reset(container);

        return scrollView;

    }

    /**
     * 创建面板主体
     *
     * @return
     */
    private ComponentGroup createMainPanel() {

        ComponentGroup container = new ComponentGroup();

        StackLayout fillLayout = new StackLayout(1, Layout.cellHeight);

        container.setHandler(fillLayout);

        container.setOpaque(false);

        // Sections stack as title, supply details, contacts, description, divider and subscribe
        // buttons.
        container.appendChild(this.createTitlePanel());

        container.appendChild(this.createInfoPanel());

        container.appendChild(this.createContactPanel());

        container.appendChild(this.createHeaderSection());

        container.appendChild(ViewFactory.createText(AppResources.DIVIDER));

        container.appendChild(this.createSubscribePanel());

        return container;
    }


    @Override
    public void onSuccess(int from, int event, int option, Object param) {

        switch (event) {

            // Command 1574 carries the product data and builds the content; other commands are
            // ignored.
            case 1574:

                this.setProductData(param);

                break;

            default:
                break;


        }
    }

    @Override
    public void onFailure(int From, int Msg, int Option, Object Data) {

    }

    @Override
    public void onEvent(int id, Object value) {

        String number;

        // The active screen is cast to Navigator to pop this page or push the publish view.
        Navigator nv = (Navigator) ScreenManager.getInstance().getActiveScreen();

        switch (id) {

            // 返回上级菜单
            case 1024:

                // Pops this page off the active Navigator.
                nv.pop();
                // Index 2 is the menu selection this screen keeps, matching onShow.
                bottomBar.selectIndex(2);
                break;

            // 直接发布
            case 1025: {

                // Publishing requires Layout.loggedIn; when it is false only a prompt is shown.
                if (!Layout.loggedIn) {
                    // Without a login only a message box is shown, and no screen is pushed.
                    ScreenManager.getInstance().show(new MessageBox("您还未登陆，请先登陆"));
                } else {
                    PublishView pv = new PublishView();
                    nv.addScreen(pv);
                }
            }
            break;

            // 订阅该信息
            case 1026:
                // Only shows a confirmation; no request is sent.
                ScreenManager.getInstance().show(new MessageBox("订阅成功"));
                break;

            // 短信转发
            case 1027:
                // The "短信转发" button and the SMS button (1031) both call sendSms.
                this.sendSms();
                break;

            // 电话
            case 1030: {
                // A null or empty phone shows "空号！" instead of starting a call.
                number = this.phone;

                if (number != null && number.length() != 0) {
                    UiMessenger.requestCall(number);
                }
                else {
                    ScreenManager.getInstance().show(new MessageBox("空号！"));
                }
            }
            break;

            // 短信
            case 1031:
                sendSms();
                break;

            default:
                break;
        }
    }

    /**
     * 短信转发
     */
    public void sendSms() {

        // Sends the description as the message text to the shown phone number; a null or empty
        // phone shows "空号！".
        if (phone != null && phone.length() != 0) {
            UiMessenger.requestSms(phone, description);
        } else {
            ScreenManager.getInstance().show(new MessageBox("空号！"));
        }
    }

    /**
     * 设置条目数据并创建内容界面
     *
     * @param data 条目数据
     */
    public void setProductData(Object data) {

        // 赋值
        if (data instanceof BusinessDetailResponse) {

            // 获取数据
            Vector items = ((BusinessDetailResponse) data).businesses;
            // Only the first business in the reply is used. After either branch, and also for data
            // of any other type, the content panel is built from the current field values and
            // added at Center.
            BusinessDetail product = (BusinessDetail) items.elementAt(0);
            this.itemId = product.businessId;
            this.title = product.businessTitle;
            this.description = product.businessDesc;
            this.publishTime = product.businessTime;
            this.supplyTime = product.productTime;
            this.price = product.productPrice;
            this.quantity = product.productNum;
            this.contact = product.userName;
            this.phone = product.userMobile;
            this.qq = product.userQQorMsn;
            this.extraInfo = product.moreImgs;
        } else if (data instanceof SpareRecord) {

            // A SpareRecord carries only title, description, price, quantity and user name.
            SpareRecord spareData = (SpareRecord) data;
            this.title = spareData.title;
            this.description = spareData.description;
            this.price = spareData.price;
            this.quantity = spareData.quantity;
            this.contact = spareData.userName;
            // A kept record has no phone, QQ or times; they show empty rather than as "null".
            this.phone = this.qq = this.publishTime = this.supplyTime = "";
        }

        // 设置数据
        this.addChild(this.createContentPanel(), "Center");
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
        // Fetches the shared menu again if the field is still unset.
        if (this.bottomBar == null) {
            this.bottomBar = MainMenu.getInstance();
        }
        // Showing the screen again restores menu index 2.
        this.bottomBar.selectIndex(2);
    }


}
