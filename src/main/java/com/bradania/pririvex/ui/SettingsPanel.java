/*
 * Builds the settings screen: a scrollable column with a clear-image-cache button and three
 * collapsible sections, a title bar above and the shared MainMenu footer below. Each section pairs
 * a header button with an option group that starts hidden. onEvent flips the matching expanded
 * flag, shows or hides the group to match, and calls revalidate. The cache button clears the
 * ImageCache pages and confirms with a MessageBox, and the title bar's code 2148 pops this screen
 * from the active Navigator. The option buttons carry event code 0, which onEvent has no case for.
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
import com.ui.widget.ScrollView;
import com.priledor.strategy.RegionLayout;
import com.priledor.strategy.StackLayout;
import com.bradania.pririvex.imagecache.ImageCache;
import com.bradania.pririvex.menu.IconButton;
import com.bradania.pririvex.menu.MainMenu;
import com.bradania.pririvex.menu.MessageBox;
import com.bradania.pririvex.menu.ViewFactory;

public class SettingsPanel extends BaseScreen implements ItemListener {
	private ComponentGroup displayModePanel;
	private ComponentGroup browseRecordPanel;
	private ComponentGroup updatePromptPanel;

	/**
	 * Each flag matches whether its option group is shown; after construction only onEvent changes
	 * them.
	 */
	boolean updatePromptExpanded = false;
	boolean browseRecordExpanded = false;
	boolean displayModeExpanded = false;

	private MainMenu footerBar;

	public SettingsPanel() {
		init();
		setFocusable(true);
		setBackgroundColor(Resources.SETTINGS_BG);
		invalidateAll();

		ScrollView scrollArea = new ScrollView();
		scrollArea.setBackgroundColor(Resources.SETTINGS_BG);
		scrollArea.setFocusable(true);

		scrollArea.reset(createCachePanel());

		footerBar = MainMenu.getInstance();
		footerBar.selectIndex(3);
		// The footer is one shared object, so this listener and tab index apply to the same
		// instance that other screens use.
		footerBar.setListener(this);

		addChild(ViewFactory.createTitleBar(2148, "设   置", this), "North");
		addChild(scrollArea, "Center");
		addChild(footerBar, "South");
	}

	/**
	 * Children go in this order: cache button, update prompt, browse record, display mode. The
	 * three section builders also assign the group fields that onEvent later reads.
	 */
	private ComponentGroup createCachePanel() {
		ComponentGroup panel = new ComponentGroup();

		panel.setHandler(new StackLayout(1, 5));
		panel.appendChild(ViewFactory.createButton(2144, 0, "清除图片缓存",
				Resources.BUTTON_BG, Resources.BUTTON_BG_PRESSED, this));
		panel.appendChild(createUpdatePromptPanel());
		panel.appendChild(createBrowseRecordPanel());
		panel.appendChild(createDisplayModePanel());
		return panel;
	}

	/**
	 * Builds one option row. In every group the last row gets OPTION_BG_LAST and the rows before
	 * it get OPTION_BG.
	 */
	private IconButton createOption(int eventCode, String label, int iconIndex) {
		IconButton btn = new IconButton(eventCode, label);
		btn.setBackground(Resources.get(iconIndex));

		btn.setLeftIcon(Resources.get(Resources.OPTION_ICON));
		btn.setLeftIconPressed(Resources.get(Resources.OPTION_ICON_PRESSED));
		btn.setBorderWidth(0);
		return btn;
	}

	private ComponentGroup createDisplayModePanel() {
		ComponentGroup panel = new ComponentGroup();
		panel.setHandler(new RegionLayout());
		Button2 topButton = ViewFactory.createButton(2147, 0, "列表页面显示模式",
				Resources.TOGGLE_BG, Resources.TOGGLE_BG_PRESSED, this);
		displayModePanel = new ComponentGroup();
		displayModePanel.setHandler(new StackLayout(1));
		// Must run after displayModePanel is assigned, since onEvent toggles this same field; the
		// initial state follows displayModeExpanded.
		displayModePanel.setShown(displayModeExpanded);

		IconButton option1 = createOption(0, "文字模式只显示文字，消耗流量最小",
				Resources.OPTION_BG);
		IconButton option2 = createOption(0, "图片模式同时显示原图和文字，消耗流量最大",
				Resources.OPTION_BG);
		IconButton option3 = createOption(0, "智能模式同时显示压缩图片和文字，消耗流量适中",
				Resources.OPTION_BG_LAST);

		displayModePanel.appendChild(option1);
		displayModePanel.appendChild(option2);
		displayModePanel.appendChild(option3);

		panel.addChild(topButton, "North");
		panel.addChild(displayModePanel, "Center");

		return panel;
	}

	private ComponentGroup createBrowseRecordPanel() {
		ComponentGroup panel = new ComponentGroup();
		panel.setHandler(new RegionLayout());
		Button2 headerButton = ViewFactory.createButton(2146, 0, "保存浏览记录",
				Resources.BUTTON_BG, Resources.BUTTON_BG_PRESSED, this);
		browseRecordPanel = new ComponentGroup();
		browseRecordPanel.setHandler(new StackLayout(1));
		// Starts hidden because browseRecordExpanded is false at construction.
		browseRecordPanel.setShown(browseRecordExpanded);

		IconButton option1 = createOption(0, "开启", Resources.OPTION_BG);
		IconButton option2 = createOption(0, "关闭", Resources.OPTION_BG_LAST);

		browseRecordPanel.appendChild(option1);
		browseRecordPanel.appendChild(option2);

		panel.addChild(headerButton, "North");
		panel.addChild(browseRecordPanel, "Center");

		return panel;
	}

	private ComponentGroup createUpdatePromptPanel() {
		ComponentGroup panel = new ComponentGroup();
		panel.setHandler(new RegionLayout());
		Button2 topButton = ViewFactory.createButton(2145, 0, "更新提示设置",
				Resources.TOGGLE_BG, Resources.TOGGLE_BG_PRESSED, this);
		updatePromptPanel = new ComponentGroup();
		updatePromptPanel.setHandler(new StackLayout(1));
		// Starts hidden, because updatePromptExpanded is false at construction.
		updatePromptPanel.setShown(updatePromptExpanded);

		IconButton option1 = createOption(0, "每次登陆", Resources.OPTION_BG);
		IconButton option2 = createOption(0, "每周登陆", Resources.OPTION_BG);
		IconButton option3 = createOption(0, "每月登陆", Resources.OPTION_BG_LAST);
		updatePromptPanel.appendChild(option1);
		updatePromptPanel.appendChild(option2);
		updatePromptPanel.appendChild(option3);

		panel.addChild(topButton, "North");
		panel.addChild(updatePromptPanel, "Center");

		return panel;
	}

	@Override
	public void onEvent(int eventId, Object target) {
		// Codes 2144 to 2147 come from the buttons built in this class, and 2148 comes from the
		// title bar.
		switch (eventId) {
		case 2144:
			// The confirmation box appears only if clearPages returns without throwing.
			ImageCache.getInstance().clearPages();
			ScreenManager.getInstance().show(new MessageBox("清空缓存成功！"));
			break;
		// The header buttons expand or collapse their option lists
		case 2145:
			// Flipping the flag and then applying it keeps the flag and the panel in step; two
			// taps restore the starting state.
			updatePromptExpanded = !updatePromptExpanded;
			updatePromptPanel.setShown(updatePromptExpanded);
			revalidate();
			break;
		case 2146:
			browseRecordExpanded = !browseRecordExpanded;
			browseRecordPanel.setShown(browseRecordExpanded);
			revalidate();
			break;
		case 2147:
			displayModeExpanded = !displayModeExpanded;
			displayModePanel.setShown(displayModeExpanded);
			revalidate();
			break;
		case 2148:
			((Navigator) ScreenManager.getInstance().getActiveScreen()).pop();
			break;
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
		// Reselects tab 3 when shown again, since the shared footer may have been changed while this
		// screen was covered.
		if (footerBar == null)
			footerBar = MainMenu.getInstance();
		footerBar.selectIndex(3);
	}
}
