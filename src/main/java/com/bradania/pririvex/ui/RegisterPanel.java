/*
 * Builds a registration form screen and submits it only once every field passes local checks. The
 * constructor lays out a title bar, a scrollable form with five labelled input fields and a submit
 * button, and the shared MainMenu footer. onEvent sends the title bar's code 1792 to the navigator
 * and the button's code 1793 to validateAndSubmit. That method reads all fields, checks them in a
 * fixed order and shows a MessageBox for the first one that fails. When all checks pass it calls
 * doRegister, and the reply for tag 1553 arrives in handleResponse or handleFailure, which close
 * the screen or report the error.
 */
package com.bradania.pririvex.ui;

import com.ui.net.callback.ResponseCallback;
import com.ui.screen.BaseScreen;
import com.ui.screen.Navigator;
import com.ui.screen.Resources;
import com.ui.widget.Button2;
import com.ui.widget.ComponentGroup;
import com.ui.widget.Cursor;
import com.ui.widget.ItemListener;
import com.ui.widget.ScreenManager;
import com.ui.widget.ScrollView;
import com.ui.widget.TextLabel;
import com.priledor.strategy.FillLayout;
import com.priledor.strategy.RegionLayout;
import com.priledor.strategy.RowLayout;
import com.briletix.core.ResourceIndex;
import com.bradania.pririvex.Layout;
import com.bradania.pririvex.api.AppConfig;
import com.bradania.pririvex.network.ApiClient;
import com.bradania.pririvex.network.task.ApiRequest;
import com.bradania.pririvex.menu.InputField;
import com.bradania.pririvex.menu.MainMenu;
import com.bradania.pririvex.menu.MessageBox;
import com.bradania.pririvex.menu.ViewFactory;

import java.util.regex.Pattern;

public class RegisterPanel extends BaseScreen implements ResponseCallback, ItemListener {
	public RegisterPanel() {
		init();
		setFocusable(true);
		this.setBackgroundColor(Resources.REGISTER_BG);
		this.invalidateAll();
		initLayout();
	}

	/**
	 * Puts the label text before its field. Callers pass a sixteenth of the screen width as
	 * topSpace for the first two rows and a thirty-second for the rest; on a 240-pixel-wide screen
	 * that is 15 and 7 after integer division.
	 */
	private ComponentGroup createFormRow(String lable, InputField field, int topSpace) {
		ComponentGroup row = new ComponentGroup();
		row.setHandler(new RowLayout(3, topSpace, 0));
		row.appendChild(ViewFactory.createColoredText(lable, 0));
		row.appendChild(field);
		return row;
	}

	/**
	 * The shared MainMenu instance, set to index 3 whenever this screen is built or shown.
	 */
	private MainMenu footerBar;

	private void initLayout() {
		footerBar = MainMenu.getInstance();
		footerBar.selectIndex(3);
		ScrollView center = new ScrollView();
		center.setBackgroundColor(Resources.REGISTER_BG);
		center.setFocusable(true);
		center.reset(createSubmitPanel());

		// Code 1792 comes back through onEvent, which pops this screen.
		addChild(ViewFactory.createTitleBar(1792, "注册", this), "North");
		addChild(center, "Center");
		addChild(footerBar, "South");
	}

	private ComponentGroup createSubmitPanel() {
		ComponentGroup panel = new ComponentGroup();
		panel.setHandler(new RegionLayout());
		panel.setPadding(0, Layout.cellHeight, 0,0);
		// Event code 1793 ties this button to the submit case in onEvent.
		Button2 button = ViewFactory.createIconButton(1793, 0xfffff, "注      册", Resources.SUBMIT_BG,
				this);
		panel.addChild(createFormPanel(), "Center");
		panel.addChild(button, "South");
		return panel;
	}

	private ComponentGroup createFormPanel() {
		ComponentGroup panel = new ComponentGroup();
		panel.setHandler(new FillLayout(1, Layout.cellHeight));
		panel.setPadding(Layout.cellHeight, 0, Layout.cellWidth, 0);

		TextLabel label = ViewFactory.createColoredText("用户注册", 0);
		ResourceIndex md = Resources.get(Resources.INPUT_BG);

		// All five fields share the same input background resource.
		usernameField = new InputField(md);
		usernameField.setHint("用户名长度3到16位");
		passwordField = new InputField(md);
		passwordField.setHint("密码长度6到20位");

		passwordField.setInputMode(1);
		confirmPasswordField = new InputField(md);
		confirmPasswordField.setHint("密码长度6到20位");
	
		confirmPasswordField.setInputMode(1);
		emailField = new InputField(md);
		emailField.setHint("请填写有效的邮箱地址");
		
		phoneField = new InputField(md);
		phoneField.setHint("请填写11位有效的电话号码");

		panel.appendChild(label);
		panel.appendChild(createFormRow("用户名:", usernameField, ScreenManager.getScreenWidth() / 16));
		panel.appendChild(createFormRow("密    码:", passwordField, ScreenManager.getScreenWidth() / 16));
		panel.appendChild(createFormRow("确认密码:", confirmPasswordField,
				ScreenManager.getScreenWidth() / 32));
		panel.appendChild(createFormRow("会员邮箱:", emailField, ScreenManager.getScreenWidth() / 32));
		panel.appendChild(createFormRow("手机号码:", phoneField, ScreenManager.getScreenWidth() / 32));

		return panel;
	}

	private InputField usernameField;

	private InputField passwordField;

	private InputField confirmPasswordField;

	private InputField emailField;

	private InputField phoneField;

	/**
	 * Tracks how far validation got; it is reset to 0 on each submit, so no check is skipped.
	 */
	private int step = 0;

	/**
	 * Reads every field fresh, then walks the checks from case 0. A null text is matched as an
	 * empty string, and every pattern below rejects an empty string.
	 */
	private void validateAndSubmit() {
		step = 0;
		username = usernameField.getText();
		password = passwordField.getText();
		confirmPassword = confirmPasswordField.getText();
		email = emailField.getText();
		phone = phoneField.getText();
		Pattern other;
		// Each passing check falls through to the next; the last one submits
		switch (step) {
		case 0:
			other = Pattern.compile("^[a-zA-Z0-9_]{3,16}$");
			if (!(username == null ? other.matcher("") : other
					.matcher(username)).matches()) {
				ScreenManager.getInstance().show(new MessageBox("用户名应该由3-16个字母、数字、下划线组成"));
				break;
			} else {
				step = 1;
			}
		case 1:
			// matches() needs the whole text to fit, so "abc123" passes while "abc12!" or the
			// five-character "abc12" fails, even without anchors.
			other = Pattern.compile("([a-zA-Z]|[0-9]){6,20}");
			if (!(password == null ? other.matcher("") : other
					.matcher(password)).matches()) {
				ScreenManager.getInstance().show(new MessageBox("密码应该由6-20个字母、数字组成"));
				break;
			} else {
				step = 2;
			}
		case 2:
			// password cannot be null here, because a null was matched as empty in case 1 and
			// broke out before this point.
			if (!password.equals(confirmPassword)) {
				ScreenManager.getInstance().show(new MessageBox("两次密码输入不一致"));
				break;
			} else {
				step = 3;
			}
		case 3:
			other = Pattern
					.compile("^([a-zA-Z0-9_\\.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$");
			if (!(email == null ? other.matcher("") : other.matcher(email))
					.matches()) {
				ScreenManager.getInstance().show(new MessageBox("请输入正确的邮箱格式"));
				break;
			} else {
				step = 4;
			}
		case 4:
			// 11 digits: 1, then 3, 4, 5, 7, 8 or 9; "13812345678" passes.
			other = Pattern.compile("^1[345789][0-9]{9}$");
			if (!(phone == null ? other.matcher("") : other.matcher(phone))
					.matches()) {
				ScreenManager.getInstance().show(new MessageBox("请输入正确的11位手机号码"));
				break;
			} else {
				// Sends confirmPassword too, which by now equals password, along with
				// AppConfig.groupId.
				ApiClient.getInstance().doRegister(this, username, password,
						confirmPassword, email, phone, AppConfig.groupId);
			}
		}

	}

	/**
	 * Last values read from the form, kept between calls to validateAndSubmit.
	 */
	String username, password, confirmPassword, email, phone;

	/**
	 * Handles a successful response; the tag identifies the request.
	 */
	@Override
	public void handleResponse(int origin, int type, int tag, Object msg) {
		// On 1553 the screen is popped first and the success box is shown after; any other tag
		// only resets offlineMode.
		switch (tag) {
		case 1553:
			((Navigator) ScreenManager.getInstance().getActiveScreen()).pop();
		
			ScreenManager.getInstance().show(new MessageBox("恭喜您，注册成功！"));
			break;
		}
		ApiRequest.offlineMode = false;
	}

	@Override
	public void onEvent(int item, Object target) {
		switch (item) {
		case 1792:
			((Navigator) ScreenManager.getInstance().getActiveScreen()).pop();
			break;
		case 1793:
			validateAndSubmit();
			break;
		}
	}

	@Override
	public void handleFailure(int origin, int type, int tag, Object msg) {
		switch (tag) {
		case 1553:
			// A reply without a registration (msg null) means the name is taken; a request that
			// failed carries its error in msg.
			ScreenManager.getInstance().show(new MessageBox(msg == null ? "抱歉，该用户已注册，请重新填写信息！" : "注册失败，请稍后重试！"));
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
		// Reselects tab 3 on each show, because the footer object is shared with other screens.
		if (footerBar == null)
			footerBar = MainMenu.getInstance();
		footerBar.selectIndex(3);
	}
}
