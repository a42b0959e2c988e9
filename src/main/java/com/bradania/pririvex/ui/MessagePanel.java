/*
 * Shows a title bar and one block of text in a scroll view, with the shared main menu at the
 * bottom and its index 3 selected. The message is HTML-entity decoded and sized to the screen
 * width minus two cell widths. The title bar's event pops the screen.
 */
package com.bradania.pririvex.ui;

import com.app.util.HtmlEntities;
import com.ui.screen.BaseScreen;
import com.ui.screen.Navigator;
import com.ui.screen.Resources;
import com.ui.widget.ComponentGroup;
import com.ui.widget.Cursor;
import com.ui.widget.ItemListener;
import com.ui.widget.ScreenManager;
import com.ui.widget.ScrollView;
import com.ui.widget.TextLabel;
import com.priledor.strategy.RegionLayout;
import com.bradania.pririvex.menu.MainMenu;
import com.bradania.pririvex.menu.ViewFactory;

/**
 * 信息展示页：标题栏加正文
 */
public class MessagePanel extends BaseScreen implements ItemListener {

	private MainMenu buttonBar;

	public MessagePanel(String title, String message) {
		init();
		setBackground(Resources.PAGE_BACKGROUND);

		// button bar
		buttonBar = MainMenu.getInstance();
		buttonBar.selectIndex(3);

		// The width leaves one cell width on each side; for example, a 240-wide screen with a cell
		// width of 10 gives 220.
		TextLabel tl = ViewFactory.createSizedText(HtmlEntities.decode(message), 0, ScreenManager.getScreenWidth()-com.bradania.pririvex.Layout.cellWidth*2);

		ComponentGroup messageBox = new ComponentGroup();
		messageBox.setHandler(new RegionLayout());
		messageBox.addChild(tl, "North");

		ScrollView sv = new ScrollView();
		sv.setBackground(Resources.PAGE_BACKGROUND);
		sv.reset(messageBox);

		addChild(
			ViewFactory.createTitleBar(2304, title, this),
			"North"
		);
		addChild(sv, "Center");

		addChild(buttonBar, "South");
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
		if (buttonBar == null) {
			buttonBar = MainMenu.getInstance();
		}
		// Reselects the fourth tab when shown again, because the bar is a shared instance that other
		// screens also change.
		buttonBar.selectIndex(3);
	}

	@Override
	public void onEvent(int eventType, Object sender) {
		Navigator na = (Navigator) ScreenManager.getInstance().getActiveScreen();
        switch (eventType) {
			// After popping, control falls into default, which only breaks.
			case 2304:
				na.pop();
			default:
				break;
        }
	}

}
