/*
 * Shows a progress-bar screen while it requests the home screen's data, then moves on to the home
 * screen. The constructor sets ApiRequest.offlineMode to true and sends three requests for
 * AppConfig.groupId. handleResponse routes each reply by its type, either to HomeScreen or, for
 * push data, to a dialog, and any reply or failure sets offlineMode back to false. Separately,
 * each onTick from the StepBar advances the bar. Once the bar's state passes 6, its task is
 * cancelled and HomeScreen is added to the active Navigator.
 */
package com.bradania.pririvex.ui;

import com.ui.net.callback.ResponseCallback;
import com.app.render.TaskScheduler;
import com.ui.screen.BaseScreen;
import com.ui.screen.Navigator;
import com.ui.screen.Resources;
import com.ui.widget.ComponentGroup;
import com.ui.widget.Cursor;
import com.ui.widget.ScreenManager;
import com.priledor.strategy.RowLayout;
import com.priledor.strategy.StackLayout;
import com.bradania.pririvex.Layout;
import com.bradania.pririvex.api.AppConfig;
import com.bradania.pririvex.api.ClassListResponse;
import com.bradania.pririvex.api.ClassWithListsResponse;
import com.bradania.pririvex.api.PushInfo;
import com.bradania.pririvex.api.PushResponse;
import com.bradania.pririvex.network.ApiClient;
import com.bradania.pririvex.network.task.ApiRequest;
import com.bradania.pririvex.menu.MessageDialog;
import com.bradania.pririvex.menu.StepListener;
import com.bradania.pririvex.menu.StepBar;

public class NotificationPanel extends BaseScreen implements ResponseCallback,
		StepListener {
	/**
	 * Tick phase for onTick; from its default of 0 it goes 0, 2, 1, 3 and then stays at 3.
	 */
	int state;

	public NotificationPanel() {
		this.setHandler(new RowLayout(33));
		this.setFocusable(true);
		this.setBackgroundColor(Resources.SPLASH_BG);
		initLayout();
	}

	private void initLayout() {
		ComponentGroup panel = new ComponentGroup();
		panel.setHandler(new StackLayout(1, Layout.cellHeight * 2));
		panel.setPadding(0,ScreenManager.getScreenHeight() / 5, 0, 0);
		panel.appendChild(new StepBar(this));
		this.appendChild(panel);
		// Set before the three requests below; the first callback of any kind, reply or failure,
		// clears it again.
		ApiRequest.offlineMode = true;
		ApiClient.getInstance().getClassList(this, AppConfig.groupId);
		ApiClient.getInstance().getRecommend(this,AppConfig.groupId);
		ApiClient.getInstance().getPush(this, AppConfig.groupId);
	}

	@Override
	public void handleResponse(int origin, int type, int status, Object msg) {
		// Types without a case here only reach the offlineMode reset after the switch.
		switch (type) {
		case 1569:
			HomeScreen.getInstance().applyData(
					(ClassWithListsResponse) msg);
			break;
		case 1570:
			HomeScreen.getInstance()
					.populateItems(
							(ClassListResponse) msg);
			break;
		case 25109:
			PushResponse response = ((PushResponse) msg);
			// Only the first push is shown; with no push there is nothing to show.
			if (response.pushes.size() == 0) {
				break;
			}
			PushInfo pushInfo = (PushInfo) response.pushes.elementAt(0);
			String content = pushInfo.content;
			String timeStamp = pushInfo.insertTime;
			// The dialog title is a fixed prefix followed by the push's insert time in
			// parentheses.
			StringBuffer header = new StringBuffer();
			header.append("新内容提示");
			header.append("(");
			header.append(timeStamp);
			header.append(")");
			MessageDialog pushDialog = new MessageDialog(header.toString(),
					content);

			// Only show a push whose time differs from the last one shown
			if (PushCache.getInstance().getUpdateTimes().size() == 0) {
				PushCache.getInstance().setUpdateTime(timeStamp);
				ScreenManager.getInstance().show(pushDialog);
			} else if (!((String) PushCache.getInstance().getUpdateTimes().elementAt(0))
					.equals(timeStamp)) {
				// Reached only when element 0 of the stored times differs from this push's time; a
				// push with an equal time skips both the store and the dialog.
				PushCache.getInstance().setUpdateTime(timeStamp);
				ScreenManager.getInstance().show(pushDialog);

			}
			break;
		}
		ApiRequest.offlineMode = false;
	}

	@Override
	public void onTick(StepBar bar) {
		switch (state) {
		case 0:
			bar.state++;
			state = 2;
			break;
		case 1:
			bar.state++;
			state = 3;
			break;
		case 2:
			bar.state++;
			state = 1;
			break;
		case 3:
			bar.state++;
			break;
		}
		bar.invalidate();
		this.invalidate();
		if (bar.state > 6) {
			TaskScheduler.getInstance().cancel(bar);
			((Navigator) ScreenManager.getInstance().getActiveScreen())
					.addScreen(HomeScreen.getInstance());
		}
	}

	@Override
	public void handleFailure(int origin, int type,
			int status, Object obj) {
		// A failed request ends offline mode in the same way a reply does.
		ApiRequest.offlineMode = false;
	}

	@Override
	public Cursor[] getItems() {
		// This screen lists no cursor items.
		return null;
	}

	@Override
	public void onDiscard() {
	}

	@Override
	public void onShow() {
	}

}
