/*
 * Form screen for publishing a business offer, with inputs for title, price, quantity and detail,
 * an image picker, a top bar with back and publish buttons, and the shared bottom menu on tab 2.
 * Pressing publish (2097) runs collectAndValidate, which copies the inputs into publishRecord; if
 * all four are non-empty, a PromptDialog targeting this screen asks for confirmation. Reply 25104
 * in onMessage adds publishRecord to PublishListStore, shows success and pops the screen. onError
 * shows a failure message for the same id. Event 9004 only invalidates the screen here.
 */
package com.bradania.pririvex.ui;

import com.ui.net.event.ResponseListener;
import com.ui.screen.BaseScreen;
import com.ui.screen.Navigator;
import com.ui.screen.Resources;
import com.ui.widget.ComponentGroup;
import com.ui.widget.Cursor;
import com.ui.widget.ItemListener;
import com.ui.widget.ScreenManager;
import com.ui.widget.ScrollView;
import com.ui.widget.TextLabel;
import com.priledor.strategy.FillLayout;
import com.priledor.strategy.RegionLayout;
import com.priledor.strategy.RowLayout;
import com.priledor.strategy.StackLayout;
import com.briletix.core.ResourceIndex;
import com.briletix.main.UiMessenger;
import com.bradania.pririvex.Layout;
import com.bradania.pririvex.api.SpareRecord;
import com.bradania.pririvex.menu.InputField;
import com.bradania.pririvex.menu.LayoutPanel;
import com.bradania.pririvex.menu.MainMenu;
import com.bradania.pririvex.menu.MessageBox;
import com.bradania.pririvex.menu.PromptDialog;
import com.bradania.pririvex.menu.ViewFactory;

public class PublishView extends BaseScreen implements ResponseListener, ItemListener {

    /**
     * Rebuilt on every publish press, before validation, so it always holds the latest inputs;
     * onMessage stores this same object.
     */
    SpareRecord publishRecord;
    /**
     * Text copied from the inputs by the last collectAndValidate call, kept as typed strings.
     */
    public String title;
    public String price;
    public String count;
    public String detail;
    private InputField titleInput;
    private InputField priceInput;
    private InputField countInput;
    private InputField detailInput;
    private TextLabel imageLink;
    private MainMenu bottomBar;

    public PublishView() {
        init();
        setOpaque(true);
        setBackground(Resources.SCREEN_BACKGROUND);
        invalidateAll();

        // The shared bottom menu has tab 2 selected, and onShow selects it again.
        bottomBar = MainMenu.getInstance();
        bottomBar.selectIndex(2);

        ScrollView scroll = new ScrollView();
        scroll.setBackground(Resources.SCREEN_BACKGROUND);
        scroll.setOpaque(true);
        scroll.reset(createLayout());
        addChild(createButtonBar(), "North");
        addChild(scroll, "Center");
        addChild(bottomBar, "South");
    }

    private ComponentGroup createLayout() {
        ComponentGroup layout = new ComponentGroup();
        layout.setHandler(new RegionLayout());
        layout.invalidateAll();
        layout.addChild(createImagePanel(), "North");
        layout.addChild(createFormFields(), "Center");
        return layout;
    }

    /**
     * Places label, input and unit left to right; the title and detail rows pass null as the unit,
     * so their unit label is created with null text.
     */
    private ComponentGroup createFormRow(String label, InputField field, String unit) {

        ComponentGroup titleRow = new ComponentGroup();
        titleRow.setHandler(new RowLayout(1));
        titleRow.setOpaque(false);

        TextLabel label1 = ViewFactory.createColoredText(label, 0x00);
        TextLabel label2 = ViewFactory.createColoredText(unit, 0x00);

        titleRow.appendChild(label1);
        titleRow.appendChild(field);
        titleRow.appendChild(label2);

        return titleRow;

    }

    /**
     * Checks title, price, count and detail in that order and shows a message only for the first
     * empty one. For example, an empty price and an empty count show only the price message.
     * Values are not checked as numbers, and userName comes from Layout.
     */
    private Boolean collectAndValidate() {
        title = titleInput.getText();
        price = priceInput.getText();
        count = countInput.getText();
        detail = detailInput.getText();
        Boolean valid = false;
        publishRecord = new SpareRecord();
        publishRecord.description = detail;
        publishRecord.price = price;
        publishRecord.title = title;
        publishRecord.quantity = count;
        publishRecord.userName = Layout.userName;
        if (title == null || title.length() == 0) {
            ScreenManager.getInstance().show(new MessageBox("标题为空"));
        } else if (price == null || price.length() == 0) {
            ScreenManager.getInstance().show(new MessageBox("价格为空"));
        } else if (count == null || count.length() == 0) {
            ScreenManager.getInstance().show(new MessageBox("数量为空"));
        } else if (detail == null || detail.length() == 0) {
            ScreenManager.getInstance().show(new MessageBox("详情为空"));
        } else {
            valid = true;
        }
        return valid;
    }

    private ComponentGroup createFormFields() {
        ComponentGroup form = new ComponentGroup();
        form.setHandler(new FillLayout(1, Layout.cellHeight));
        form.setPadding(0, 0, Layout.cellWidth, 0);

        TextLabel label = ViewFactory.createColoredText("填写信息", 0x00);

        ResourceIndex detailIcon = Resources.getImage(Resources.DETAIL_INPUT);
        ResourceIndex titleIcon = Resources.getImage(Resources.TITLE_INPUT);
        // Price and count share the number icon; title and detail each have their own.
        ResourceIndex numberIcon = Resources.getImage(Resources.NUMBER_INPUT);

        titleInput = new InputField(titleIcon);
        titleInput.setStyle(0);

        priceInput = new InputField(numberIcon);
        priceInput.setStyle(0);

        countInput = new InputField(numberIcon);
        countInput.setStyle(0);

        detailInput = new InputField(detailIcon);
        detailInput.setStyle(0);

        form.appendChild(label);
        form.appendChild(createFormRow("标题：", titleInput, null));
        form.appendChild(createFormRow("价格：", priceInput, "元"));
        form.appendChild(createFormRow("数量：", countInput, "个"));
        form.appendChild(createFormRow("详情：", detailInput, null));
        return form;
    }

    private ComponentGroup createImagePanel() {
        ComponentGroup panel = new ComponentGroup();
        panel.setHandler(new StackLayout(1, Layout.cellHeight));

        ComponentGroup hintRow = new ComponentGroup();
        hintRow.setHandler(new RowLayout(4));
        hintRow.setPadding(Layout.cellHeight, 0, Layout.cellWidth, 0);
        hintRow.appendChild(ViewFactory.createColoredText("点击图片添加图片", 0x00));

        ComponentGroup imgBox = new ComponentGroup();
        imgBox.setHandler(new RowLayout(1));
        imgBox.setPadding(Layout.cellHeight, 0, Layout.cellWidth, 0);

        imageLink = new TextLabel();
        imageLink.setIconId(Resources.ADD_IMAGE);
        // Tapping the image sends 2098 to onEvent, which passes this label to requestImage.
        imageLink.bind(2098, this, null);
        imageLink.setOpaque(true);
        imgBox.appendChild(imageLink);

        panel.appendChild(hintRow);
        panel.appendChild(imgBox);
        panel.appendChild(ViewFactory.createText(Resources.DIVIDER));
        return panel;
    }

    private ComponentGroup createButtonBar() {

        LayoutPanel bar = new LayoutPanel();
        bar.setHandler(new RegionLayout());
        bar.setPadding(0, 0, Layout.cellWidth, Layout.cellWidth);
        bar.setBackground(Resources.TITLE_BAR_BACKGROUND);
        bar.setOpaque(true);

        ComponentGroup left = new ComponentGroup();
        left.setHandler(new RowLayout(2));
        left.setOpaque(false);
        // Id 2096 is back on the left and 2097 is publish on the right; both go to onEvent.
        left.appendChild(ViewFactory.createIconButton(2096, 0,
                "返回", Resources.BACK_BUTTON, this));

        ComponentGroup right = new ComponentGroup();
        right.setHandler(new RowLayout(2));
        right.setOpaque(false);
        right.appendChild(ViewFactory.createIconButton(2097, 1048575,
                "发布", Resources.PUBLISH_BUTTON, this));

        bar.addChild(left, "West");
        bar.addChild(right, "East");

        return bar;
    }

    /**
     * Both this and onError take 25104, in messageId, as the publish reply.
     */
    @Override
    public void onMessage(int category, int messageId, int status, Object obj) {

        // publish response
        if (messageId == 25104) {
            // Stores the record built at the last publish press, then shows success and pops this
            // screen off the active Navigator.
            PublishListStore.getInstance().add(publishRecord);
            ScreenManager.getInstance().show(new MessageBox("发布商机成功！"));
            Navigator navigator = (Navigator) ScreenManager.getInstance().getActiveScreen();
            navigator.pop();
        }
    }

    @Override
    public void onEvent(int eventId, Object obj) {
        switch (eventId) {
            // back
            case 2096:
                Navigator navigator = (Navigator) ScreenManager.getInstance().getActiveScreen();
                navigator.pop();
                break;
            // submit, after confirmation
            case 2097:
                // Opens the confirmation only when every field is filled; otherwise
                // collectAndValidate has already shown which one is empty.
                if (collectAndValidate() == true) {
                    PromptDialog box = new PromptDialog("您确认要发布该信息吗？");
                    box.setTarget(this);
                    ScreenManager.getInstance().show(box);
                }
                break;
            // image clicked
            case 2098:
                // The label object itself is passed, not an id or a path.
                UiMessenger.requestImage(imageLink);
                break;
            // confirmation accepted
            case 9004:
                invalidate();
                break;
            default:
                break;
        }
    }

    /**
     * A failed publish keeps the form and stores nothing, so the user can send it again.
     */
    @Override
    public void onError(int category, int messageId, int status, Object obj) {
        if (messageId == 25104) {
            ScreenManager.getInstance().show(new MessageBox("发布商机失败！"));
        }
    }

    @Override
    public Cursor[] getItems() {
        return null;
    }

    @Override
    public void onDiscard() {
    }

    @Override
    public void onShow() {
        if (bottomBar == null) {
            bottomBar = MainMenu.getInstance();
        }
        // Another screen may select a different tab on the shared menu, so tab 2 is selected again
        // each time this screen shows.
        bottomBar.selectIndex(2);
    }
}
