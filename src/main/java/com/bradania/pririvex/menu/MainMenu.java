/*
 * A single shared bottom menu bar of five items, whose taps come back to it as item events. Each
 * event marks the tapped item selected and pushes or shows the matching screen on the active
 * Navigator. The category and supply-demand tabs fetch their data through ApiClient on first use,
 * with this menu as the response listener. onResponse builds and pushes the page and clears the
 * matching not-loaded flag, so later taps push the kept page directly.
 */
package com.bradania.pririvex.menu;

import com.ui.screen.BaseScreen;
import com.ui.screen.Navigator;
import com.ui.app.Resources;
import com.ui.net.callback.ResponseListener;
import com.ui.widget.ComponentGroup;
import com.ui.widget.ItemListener;
import com.ui.widget.ScreenManager;
import com.ui.widget.Size;
import com.priledor.strategy.StackLayout;
import com.briletix.core.ResourceIndex;
import com.bradania.pririvex.Layout;
import com.bradania.pririvex.api.AppConfig;
import com.bradania.pririvex.network.ApiClient;
import com.bradania.pririvex.imagecache.ImageCache;
import com.bradania.pririvex.ui.CategoryPage;
import com.bradania.pririvex.ui.HomeScreen;
import com.bradania.pririvex.ui.MemberPanel;
import com.bradania.pririvex.ui.SupplyDemandPanel;

/**
 * 底部菜单
 */
public class MainMenu extends ComponentGroup implements ResponseListener,ItemListener {
    /**
     * Created on first use by getInstance; it holds the five menu items.
     */
    private static MainMenu instance;
    BaseScreen listener;
    /**
     * Built from a supply-demand response and pushed again on later taps of that tab.
     */
    private SupplyDemandPanel supplyDemandPanel;
    /**
     * True until a supply-demand response arrives; while true, every tap of that tab sends a new
     * request.
     */
    private boolean supplyNotLoaded = true;
    private boolean categoriesNotLoaded = true;

    private MainMenu() {
        initialize();
        setOpaque(true);
    }

    /**
     * The item's preferred height follows the MENU_BAR image so that items match the bar's height,
     * with the width given as 0.
     */
    public static MenuItem createMenuItem(int cmd, int iconId, int image, int initImage) {
        MenuItem item;
        if (iconId == -1) {
            item = new MenuItem(cmd, -1);
        } else {
            item = new MenuItem(cmd, iconId);
        }
        ResourceIndex res = Resources.getImage(Resources.MENU_BAR);
        item.setIcons(image, initImage);
        item.setPrefSize(0, res.getHeight());
        return item;
    }

    public static MainMenu getInstance() {
        // Items are added in command order from 1003 to 1007, so selectIndex(0) marks the 1003
        // item and selectIndex(4) the 1007 item.
        if (instance == null) {
            instance = new MainMenu();
            instance.setHandler(new StackLayout());
            instance.setImageId(Resources.MENU_BAR);

            MenuItem menuItem1 = createMenuItem(1003, -1, Resources.MENU_HOME, Resources.MENU_ITEM_BG);
            menuItem1.setListener(instance);

            MenuItem menuItem2 = createMenuItem(1004, -1, Resources.MENU_CATEGORY, Resources.MENU_ITEM_BG);
            menuItem2.setListener(instance);

            MenuItem menuItem3 = createMenuItem(1005, -1, Resources.MENU_SUPPLY, Resources.MENU_ITEM_BG);
            menuItem3.setListener(instance);

            MenuItem menuItem4 = createMenuItem(1006, -1, Resources.MENU_MEMBER, Resources.MENU_ITEM_BG);
            menuItem4.setListener(instance);


            MenuItem menuItem5 = createMenuItem(1007, -1, Resources.MENU_MORE, Resources.MENU_ITEM_BG);
            menuItem5.setListener(instance);

            instance.appendChild(menuItem1);
            instance.appendChild(menuItem2);
            instance.appendChild(menuItem3);
            instance.appendChild(menuItem4);
            instance.appendChild(menuItem5);
            // The bar starts with the first item selected.
            instance.selectItem(menuItem1);
        }
        return instance;
    }


    @Override
    public void onResponse(int i, int cmd, int result, Object o) {
        // The active screen must be a Navigator for this cast to succeed.
        Navigator sc = (Navigator) ScreenManager.getInstance().getActiveScreen();
        switch (cmd) {
            case 1577:
                // 供求列表返回
                supplyNotLoaded = false;
                // Each response makes a new panel, which is fed the response object before it is
                // pushed.
                supplyDemandPanel = new SupplyDemandPanel();
                supplyDemandPanel.appendMoreItem(o);
                sc.push(supplyDemandPanel);
                break;
            case 1569:
                // 分类列表返回
                categoriesNotLoaded = false;
                // The category page is a shared single instance; its data is replaced with the
                // response before the push.
                CategoryPage categoryPage = CategoryPage.getInstance();
                categoryPage.setData(o);
                sc.push(categoryPage);
                break;
        }
    }

    @Override
    public void onError(int i, int i2, int i3, Object o) {
        // The tab stays as it was and its next tap asks again.
        ScreenManager.getInstance().show(new MessageBox("加载失败，请稍后重试"));
    }

    @Override
    public void onEvent(int cmd, Object data) {
        Navigator sc = (Navigator) ScreenManager.getInstance().getActiveScreen();
        ImageCache.getInstance().shutdown();

        // data must be the tapped MenuItem; it is marked selected and the bar is repainted before
        // the switch runs.
        MenuItem item = (MenuItem) data;

        selectItem(item);
        invalidate();
        switch (cmd) {
            case 1003:
                // 首页
                sc.push(HomeScreen.getInstance());
                break;
            case 1004:

                // The first tap requests the class list for AppConfig.groupId, and the page is
                // pushed later from onResponse.
                if (categoriesNotLoaded) {
                    ApiClient.getInstance().getClassList(this, AppConfig.groupId);
                } else {
                    sc.push(CategoryPage.getInstance());
                }
                break;
            case 1005:

                if (supplyNotLoaded) {
                    // Uses the panel's current static filter type and search keyword, with 0 and
                    // 10 as the last two arguments.
                    ApiClient.getInstance().getBusinessList(this, AppConfig.groupId,
                            SupplyDemandPanel.filterType, SupplyDemandPanel.searchKeyword, 0, 10);
                } else {
                    sc.push(supplyDemandPanel);
                }
                break;
            case 1006:
                //会员中心
                if (Layout.loggedIn) {
                    sc.addScreen(new MemberPanel());
                } else {
                    ScreenManager.getInstance().show(new LoginScreen());
                }
                break;
            case 1007:
                // The more menu is built around the top screen of the navigator's stack.
                ScreenManager.getInstance().show(new MenuScreen(sc.peek()));
                break;
            default:
                break;
        }
    }

    public void setListener(BaseScreen listener) {
        this.listener = listener;
    }


    /**
     * Children are compared with equals and must all be MenuItem; if item is not among them, every
     * child ends up unselected.
     */
    public void selectItem(MenuItem item) {
        int count = childCount();
        for (int i = 0; i < count; i++) {
            MenuItem menuItem = (MenuItem) getChild(i);
            if (menuItem.equals(item)) {
                menuItem.setSelected(true);
            } else {
                menuItem.setSelected(false);
            }
        }
    }

    /**
     * Same as selectItem but by position; an index out of range clears every item.
     */
    public void selectIndex(int index) {
        int count = childCount();
        for (int i = 0; i < count; i++) {
            MenuItem menuItem = (MenuItem) getChild(i);
            if (index == i) {
                menuItem.setSelected(true);
            } else {
                menuItem.setSelected(false);
            }

        }
    }

    @Override
    public Size getPreferredSize() {
        // The size is fixed to the menu bar image, whatever the children are.
        ResourceIndex res = Resources.getImage(Resources.MENU_BAR);
        return new Size(res.getWidth(), res.getHeight());
    }
}
