/*
 * Builds the member-centre screen: a greeting header with the user's name, a column of four menu
 * buttons, and the shared main menu at the bottom. Each button has its own event id and reports to
 * onEvent, which pushes a new screen onto the active navigator. The three list buttons open a
 * SubscriptionPage filled from the subscription list, the favourite store or the publish-list
 * store. The fourth button opens the settings panel.
 */
package com.bradania.pririvex.ui;

import com.ui.screen.BaseScreen;
import com.ui.screen.Navigator;
import com.ui.screen.Resources;
import com.ui.widget.Button2;
import com.ui.widget.ComponentGroup;
import com.ui.widget.Cursor;
import com.ui.widget.ItemListener;
import com.ui.widget.ScreenManager;
import com.ui.widget.TextLabel;
import com.priledor.strategy.RowLayout;
import com.priledor.strategy.StackLayout;
import com.bradania.pririvex.menu.LayoutPanel;
import com.bradania.pririvex.menu.MainMenu;
import com.bradania.pririvex.menu.ViewFactory;

/*
 * 会员中心
 */
public class MemberPanel extends BaseScreen implements ItemListener {

	private MainMenu buttonBar;

	public MemberPanel() {
		init();
		setOpaque(true);
		setBackground(Resources.LIST_BACKGROUND);

		invalidateAll();

		// menu bar
		buttonBar = MainMenu.getInstance();
		buttonBar.selectIndex(3);
		// The menu instance is shared with other screens, and SupplyDemandPanel also sets itself
		// as its listener.
		buttonBar.setListener(this);

		addChild(buildHeader(), "North");
		addChild(buildMenu(), "Center");
		addChild(buttonBar, "South");
	}

	/**
	 * Stacks the buttons with a gap of 5 below a top padding of two cell heights. The normal and
	 * alternate backgrounds alternate down the column.
	 */
	private ComponentGroup buildMenu() {
		ComponentGroup menuGroup = new ComponentGroup();
		menuGroup.setHandler(new StackLayout(1, 5));
		menuGroup.setPadding(com.bradania.pririvex.Layout.cellHeight*2, 0, 0, 0);

		// menuItems
		Button2 subscription = ViewFactory.createButton(2112, 0, "我的订阅", Resources.MENU_ITEM_BG, Resources.MENU_ITEM_BG_FOCUSED, this);
		Button2 favorite = ViewFactory.createButton(2113, 0, "我的收藏", Resources.MENU_ITEM_ALT_BG, Resources.MENU_ITEM_ALT_BG_FOCUSED, this);
		Button2 published = ViewFactory.createButton(2114, 0, "我发布的商机", Resources.MENU_ITEM_BG, Resources.MENU_ITEM_BG_FOCUSED, this);
		Button2 settings = ViewFactory.createButton(2115, 0, "账户管理设置", Resources.MENU_ITEM_ALT_BG, Resources.MENU_ITEM_ALT_BG_FOCUSED, this);

		// compose
		menuGroup.appendChild(subscription);
		menuGroup.appendChild(favorite);
		menuGroup.appendChild(published);
		menuGroup.appendChild(settings);

		return menuGroup;
	}

	private LayoutPanel buildHeader() {
		LayoutPanel panel = new LayoutPanel();
		panel.setOpaque(true);
		panel.setHandler(
			new RowLayout(3)
		);
		panel.setBackground(Resources.HEADER_BACKGROUND);

		TextLabel tl = ViewFactory.createColoredText("亲爱的", 0);
		// The name is read from the shared Layout.userName only here, during construction. A later
		// change shows only on a newly built MemberPanel.
		TextLabel tm = ViewFactory.createColoredText(com.bradania.pririvex.Layout.userName, 0x00FF0000);
		TextLabel tr = ViewFactory.createColoredText("，欢迎登陆会员中心", 0);

		panel.appendChild(tl);
		panel.appendChild(tm);
		panel.appendChild(tr);

		return panel;
	}

	@Override
	public void onDiscard() {
		// do nothing
	}

	@Override
	public void onShow() {
		if (buttonBar == null) {
			buttonBar = MainMenu.getInstance();
		}
		buttonBar.selectIndex(3);
	}

	/**
	 * Each list case creates a fresh SubscriptionPage, passes the store's own vector to showData,
	 * and pushes the page. Ids outside 2112 to 2115 are ignored.
	 */
	@Override
	public void onEvent(int eventType, Object sender) {
		Navigator na = (Navigator) ScreenManager.getInstance().getActiveScreen();
        switch (eventType) {
			// 我的订阅
			case 2112:
				SubscriptionPage sp = new SubscriptionPage("我的订阅", "我的订阅");
				sp.showData(SubscribeList.getInstance().getSubscriptions());
				na.addScreen(sp);
				break;
			// 我的收藏
			case 2113:
				SubscriptionPage sp1 = new SubscriptionPage("我的收藏", "我的收藏");
				sp1.showData(FavoriteStore.getInstance().getItems());
				na.addScreen(sp1);
				break;
			// 我发布的商机
			case 2114:
				SubscriptionPage sp2 = new SubscriptionPage("我的发布", "我的发布");
				sp2.showData(PublishListStore.getInstance().getRecords());
				na.addScreen(sp2);
				break;
			// 账户管理设置
			case 2115:
				na.addScreen(new SettingsPanel());
				break;
			default:
				break;
        }
	}

    @Override
    public Cursor[] getItems() {
        return null;
    }

}
