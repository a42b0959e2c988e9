/*
 * A popup menu of eight icon buttons in two rows of four. It sits centred horizontally just above
 * the bottom bar. onEvent routes each button id to a screen push, a dialog, or a network request.
 * The refresh button picks its request by the concrete type of the screen passed to the
 * constructor. The contact button sends a request with this menu as the listener, and onResponse
 * shows the first returned contact in a MessagePanel. Releasing the pointer on the menu closes it.
 */
package com.bradania.pririvex.menu;

import com.ui.screen.BaseScreen;
import com.ui.app.Images;
import com.ui.screen.Navigator;
import com.ui.net.callback.ResponseListener;
import com.ui.widget.ComponentGroup;
import com.ui.widget.ItemListener;
import com.ui.widget.Lifecycle;
import com.ui.widget.ScreenManager;
import com.ui.widget.Size;
import com.priledor.strategy.StackLayout;
import com.briletix.core.ResourceIndex;
import com.bradania.pririvex.Layout;
import com.bradania.pririvex.api.AppConfig;
import com.bradania.pririvex.api.ContactInfo;
import com.bradania.pririvex.api.ContactResponse;
import com.bradania.pririvex.network.ApiClient;
import com.bradania.pririvex.ui.BusinessDetailView;
import com.bradania.pririvex.ui.CategoryPage;
import com.bradania.pririvex.ui.FavoriteStore;
import com.bradania.pririvex.ui.FeedbackPanel;
import com.bradania.pririvex.ui.HomeScreen;
import com.bradania.pririvex.ui.MessagePanel;
import com.bradania.pririvex.ui.ProductDetailScreen;
import com.bradania.pririvex.ui.SettingsPanel;
import com.bradania.pririvex.ui.SubscribeList;
import com.bradania.pririvex.ui.SubscriptionPage;
import com.bradania.pririvex.ui.SupplyDemandPanel;

public class MenuScreen extends ComponentGroup implements ResponseListener, Lifecycle, ItemListener {
    private BaseScreen screen;
    private SubscriptionPage subscriptionPage;

    public MenuScreen(BaseScreen baseScreen) {
        this.screen = baseScreen;
        buildLayout();
        // The menu's bottom edge sits exactly on top of the bottom bar image, so the bar stays
        // visible.
        setBounds((ScreenManager.getScreenWidth() - getPreferredSize().width) / 2,
                ScreenManager.getScreenHeight() - getPreferredSize().height - Images.get(Images.BOTTOM_BAR).getHeight(),
                getPreferredSize().width, getPreferredSize().height);
    }
    private void buildLayout() {
        setLayout(new StackLayout(1));
        setOpaque(true);
        setBackgroundImage(Images.MENU_BACKGROUND);
        ResourceIndex resourceIndex = Images.get(Images.MENU_REFRESH);
        // This is the spacing between four buttons that are as wide as the refresh icon, after
        // taking off two cells of margin. For example, a width of 240, a 48 icon and a cell of 8
        // give (240 − 192 − 16) / 3 = 10.
        int offset = ((getPreferredSize().width - (resourceIndex.getWidth() * 4)) - (Layout.cellWidth * 2)) / 3;
        ComponentGroup componentGroup = new ComponentGroup();
        componentGroup.setLayout(new StackLayout(0, offset));
        componentGroup.setPadding(0, 0, Layout.cellWidth, 0);
        ComponentGroup componentGroup2 = new ComponentGroup();
        componentGroup2.setLayout(new StackLayout(0, offset));
        componentGroup2.setPadding(0, 0, Layout.cellWidth, 0);
        // The id given to each button is the case value that onEvent switches on.
        IconButton refreshButton = ViewFactory.createTwoIconItem(2054, resourceIndex, Images.get(Images.MENU_REFRESH_PRESSED), this);
        IconButton loginButton = ViewFactory.createTwoIconItem(2051, Images.get(Images.MENU_LOGIN), Images.get(Images.MENU_LOGIN_PRESSED), this);
        IconButton subscriptionsButton = ViewFactory.createTwoIconItem(2052, Images.get(Images.MENU_SUBSCRIPTIONS), Images.get(Images.MENU_SUBSCRIPTIONS_PRESSED), this);
        IconButton favoritesButton = ViewFactory.createTwoIconItem(2048, Images.get(Images.MENU_FAVORITES), Images.get(Images.MENU_FAVORITES_PRESSED), this);
        IconButton feedbackButton = ViewFactory.createTwoIconItem(2049, Images.get(Images.MENU_FEEDBACK), Images.get(Images.MENU_FEEDBACK_PRESSED), this);
        IconButton settingsButton = ViewFactory.createTwoIconItem(2055, Images.get(Images.MENU_SETTINGS), Images.get(Images.MENU_SETTINGS_PRESSED), this);
        IconButton exitButton = ViewFactory.createTwoIconItem(2053, Images.get(Images.MENU_EXIT), Images.get(Images.MENU_EXIT_PRESSED), this);
        IconButton contactButton = ViewFactory.createTwoIconItem(2056, Images.get(Images.MENU_CONTACT), Images.get(Images.MENU_CONTACT_PRESSED), this);
        // The first row holds refresh, login, feedback and contact. The second row holds
        // favorites, subscriptions, settings and exit.
        componentGroup.appendChild(refreshButton);
        componentGroup.appendChild(loginButton);
        componentGroup.appendChild(feedbackButton);
        componentGroup.appendChild(contactButton);
        componentGroup2.appendChild(favoritesButton);
        componentGroup2.appendChild(subscriptionsButton);
        componentGroup2.appendChild(settingsButton);
        componentGroup2.appendChild(exitButton);
        appendChild(componentGroup);
        appendChild(componentGroup2);
    }

    @Override
    public void onResponse(int origin, int type, int status, Object obj) {
        ContactInfo contactInfo;
        switch (type) {
            // Only the contact reply (type 25110) is handled, and only its first contact is shown.
            // Every other type is ignored.
            case 25110:
                ContactResponse contactResponse = (ContactResponse) obj;
                contactInfo = (ContactInfo) contactResponse.contacts.elementAt(0);
                ((Navigator) ScreenManager.getInstance().getActiveScreen()).addScreen(new MessagePanel(contactInfo.name, contactInfo.content));
                return;
            default:
                return;
        }
    }

    @Override
    public void onEvent(int index, Object obj) {
        // The active screen is cast to Navigator before the switch, so it must be a Navigator even
        // for ids that do not use it.
        Navigator navigator = (Navigator) ScreenManager.getInstance().getActiveScreen();
        switch (index) {
            case 2048:
                // Favorites, subscriptions, settings and feedback push a page without closing the
                // menu.
                this.subscriptionPage = new SubscriptionPage("我的收藏", "我的收藏");
                this.subscriptionPage.showData(FavoriteStore.getInstance().getItems());
                navigator.addScreen(this.subscriptionPage);
                return;
            case 2051:
                // Login first closes the menu and selects entry 3 of the main menu. It then either
                // shows a notice that the user is already logged in or opens LoginScreen.
                ScreenManager.getInstance().dismiss(this, 0);
                MainMenu.getInstance().selectIndex(3);
                if (Layout.loggedIn) {
                    ScreenManager.getInstance().show(new MessageBox("您已经登陆，无需重复登陆"));
                    return;
                } else {
                    ScreenManager.getInstance().show(new LoginScreen());
                    return;
                }
            case 2054:
                ScreenManager.getInstance().dismiss(this, 0);
                // Refresh re-issues the request that loaded the current screen, with that screen
                // as the listener. Any other screen type gets a notice that refresh is not
                // supported.
                if (this.screen instanceof HomeScreen) {
                    HomeScreen homeScreen = (HomeScreen) this.screen;
                    ApiClient.getInstance().getClassList(homeScreen, AppConfig.groupId);
                    ApiClient.getInstance().getRecommend(homeScreen, AppConfig.groupId);
                    return;
                } else if (this.screen instanceof SupplyDemandPanel) {
                    SupplyDemandPanel supplyDemandPanel = (SupplyDemandPanel) this.screen;
                    // The flag is reset before the first page (offset 0, size 10) is requested
                    // again.
                    supplyDemandPanel.loadingMore = false;
                    ApiClient.getInstance().getBusinessList(supplyDemandPanel, AppConfig.groupId, SupplyDemandPanel.filterType, SupplyDemandPanel.searchKeyword, 0, 10);
                    return;
                } else if (this.screen instanceof ProductDetailScreen) {
                    ProductDetailScreen productDetailScreen = (ProductDetailScreen) this.screen;
                    ApiClient.getInstance().getBusinessInfo(productDetailScreen, productDetailScreen.itemId, AppConfig.groupId, SupplyDemandPanel.filterType);
                    return;
                } else if (this.screen instanceof CategoryPage) {
                    ApiClient.getInstance().getClassList((CategoryPage) this.screen, AppConfig.groupId);
                    return;
                } else if (this.screen instanceof BusinessDetailView) {
                    BusinessDetailView businessDetailView = (BusinessDetailView) this.screen;
                    ApiClient.getInstance().getContentInfo(businessDetailView, AppConfig.groupId, businessDetailView.classId, businessDetailView.listId, businessDetailView.itemId, businessDetailView.pageIndex);
                    return;
                } else {
                    ScreenManager.getInstance().show(new MessageBox("该界面不支持刷新"));
                    return;
                }
            case 2055:
                navigator.addScreen(new SettingsPanel());
                return;
            case 2056:
                ScreenManager.getInstance().dismiss(this, 0);
                // The contact request uses this menu as its listener, so the reply arrives in
                // onResponse even after the menu has been dismissed.
                ApiClient.getInstance().getContactMe(this, AppConfig.groupId);
                return;
            case 2049:
                navigator.addScreen(new FeedbackPanel());
                return;
            case 2053:
                ScreenManager.getInstance().dismiss(this, 0);
                // Exit does not quit directly. It closes the menu and shows a confirmation prompt.
                PromptDialog promptDialog = new PromptDialog("您确定要退出客户端吗？");
                promptDialog.setTarget("您确定要退出客户端吗？");
                ScreenManager.getInstance().show(promptDialog);
                return;
            case 2052:
                this.subscriptionPage = new SubscriptionPage("我的订阅", "我的订阅");
                this.subscriptionPage.showData(SubscribeList.getInstance().getSubscriptions());
                navigator.addScreen(this.subscriptionPage);
                return;
            default:
                return;
        }
    }

    @Override
    public void onError(int origin, int type, int status, Object obj) {
    }

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public Size getPreferredSize() {
        Size prefSize = createPrefSize();
        // When imageId is set, the preferred size becomes that image's width and height. Otherwise
        // the value from createPrefSize is kept.
        if (imageId != -1) {
            ResourceIndex image = Images.get(imageId);
            prefSize.width = image.getWidth();
            prefSize.height = image.getHeight();
        }
        return prefSize;
    }

    @Override
    protected void onPointerUp(int x, int y) {
        // Any pointer release over the menu closes it, once the release has been passed to
        // releasePointer.
        releasePointer(x, y);
        ScreenManager.getInstance().dismiss(this, 0);
    }
}
