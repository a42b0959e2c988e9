/*
 * Collects feedback text, a mobile number and an email address in a scrolling form and sends them
 * to the server after checking each field. The title bar and the submit button report to onEvent,
 * which either pops the screen or runs validateAndSubmit. A failed check shows a message box and
 * stops; only when all three checks pass is doFeedback called with this screen as the response
 * listener. onResponse or onError then shows a success or failure message. The shared main menu
 * sits at the bottom with index 3 selected.
 */
package com.bradania.pririvex.ui;

import com.ui.core.net.ResponseListener;
import com.ui.screen.BaseScreen;
import com.ui.screen.Navigator;
import com.ui.screen.Resources;
import com.ui.widget.ComponentGroup;
import com.ui.widget.Cursor;
import com.ui.widget.ItemListener;
import com.ui.widget.ScreenManager;
import com.ui.widget.ScrollView;
import com.priledor.strategy.FillLayout;
import com.priledor.strategy.RegionLayout;
import com.priledor.strategy.RowLayout;
import com.bradania.pririvex.api.AppConfig;
import com.bradania.pririvex.menu.InputField;
import com.bradania.pririvex.menu.MainMenu;
import com.bradania.pririvex.menu.MessageBox;
import com.bradania.pririvex.menu.ViewFactory;
import com.bradania.pririvex.network.ApiClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 意见反馈
 */
public class FeedbackPanel extends BaseScreen implements ResponseListener, ItemListener {

	private InputField feedbackField;
	private InputField phoneField;
	private InputField emailField;

	/**
	 * These are compile-time constants, which lets validateAndSubmit use them as case labels.
	 */
	private final int stepOne = 1;
	private final int stepTwo = 2;
	private final int stepThree = 3;

	/**
	 * Reset to stepOne at the start of every submit and advanced as each check passes. Nothing
	 * outside validateAndSubmit reads it.
	 */
	private int validationStep = 0;

	private MainMenu buttonBar;

	public FeedbackPanel() {
		init();
		setOpaque(true);

		setBackground(Resources.PAGE_BACKGROUND);

		// menu bar
		buttonBar = MainMenu.getInstance();
		buttonBar.selectIndex(3);

		invalidateAll();

		ScrollView sv = new ScrollView();
		sv.setBackground(Resources.PAGE_BACKGROUND);
		sv.setOpaque(true);
		sv.reset(buildForm());

		addChild(
			ViewFactory.createTitleBar(2144, "意见反馈", this),
			"North"
		);
		addChild(sv, "Center");

		addChild(buttonBar, "South");
	}

	/**
	 * Lays out the field column at the top and the submit button at the bottom; the button sends
	 * event 2145 to this screen. The three fields are kept in members so that validateAndSubmit
	 * can read them later.
	 */
	private ComponentGroup buildForm() {
		// form container
		ComponentGroup container = new ComponentGroup();
		container.setHandler(new RegionLayout());
		container.setPadding(0, com.bradania.pririvex.Layout.cellHeight, 0, 0);

		ComponentGroup box = new ComponentGroup();
		box.setHandler(new RowLayout(1, 0, 0));
		box.unfocus();

		ComponentGroup form = new ComponentGroup();
		form.setHandler(new FillLayout(1, com.bradania.pririvex.Layout.cellHeight));
		form.setPadding(com.bradania.pririvex.Layout.cellHeight, 0, 0, 0);

		// 用户留言输入框
		feedbackField = new InputField(Resources.getImage(Resources.MULTILINE_FIELD_BG));
		feedbackField.setHint("请留下您宝贵的意见");
		// 电话号码输入框
		phoneField = new InputField(Resources.getImage(Resources.FIELD_BG));
		phoneField.setHint("请填写11位有效的电话号码");
		// 邮箱输入框
		emailField = new InputField(Resources.getImage(Resources.FIELD_BG));
		emailField.setHint("请填写有效的邮箱地址");

		form.appendChild(ViewFactory.createColoredText("*感谢您留下宝贵意见：", 0));
		form.appendChild(feedbackField);
		form.appendChild(ViewFactory.createColoredText("*您的手机号码：", 0));
		form.appendChild(phoneField);
		form.appendChild(ViewFactory.createColoredText("*您的邮箱：", 0));
		form.appendChild(emailField);

		box.appendChild(form);

		container.addChild(box, "North");
		container.addChild(
			ViewFactory.createIconButton(2145, 0x000FFFFF, "提        交 ", Resources.SUBMIT_ICON, this),
			"South"
		);

		return container;
	}

    @Override
    public Cursor[] getItems() {
        return null;
    }

	@Override
	public void onDiscard() {
		// do nothing
	}

	/**
	 * The menu is one shared instance, so its selection is set back to index 3 each time this
	 * screen is shown again.
	 */
	@Override
	public void onShow() {
		if (buttonBar == null) {
			buttonBar = MainMenu.getInstance();
		}
		buttonBar.selectIndex(3);
	}

	@Override
	public void onEvent(int eventType, Object sender) {
		Navigator na = (Navigator) ScreenManager.getInstance().getActiveScreen();
        switch (eventType) {
			case 2144:
				na.pop();
				break;
			case 2145:
				validateAndSubmit();
				break;
			default:
				break;
        }
	}

	private void validateAndSubmit() {

		String fd = feedbackField.getContent();
		String ph = phoneField.getContent();
		String em = emailField.getContent();

		validationStep = stepOne;

		switch (validationStep) {
			case stepOne:
				if (fd == null || fd.length() == 0) {
					// show msgbox
					MessageBox mb = new MessageBox("反馈内容不能为空");
					ScreenManager.getInstance().show(mb);
					return;
				}
				validationStep = stepTwo;
			case stepTwo:
				// Needs exactly 11 digits starting with 1 and then 3, 4, 5, 7, 8 or 9.
				Pattern p0 = Pattern.compile("^1[345789][0-9]{9}$");
				Matcher matcher0;
				if (null == ph) {
					matcher0 = p0.matcher("");
				}else{
					matcher0 = p0.matcher(ph);
				}
				if (!matcher0.matches()) {
					// show msgbox
					MessageBox mb = new MessageBox("请输入正确的11位手机号码");
					ScreenManager.getInstance().show(mb);
					return;
				}
				validationStep = stepThree;
			case stepThree:
    			// Accepts letters, digits, underscore, dot and hyphen before the @. Then come one
    			// or more labels, each ending in a dot, and a final run of 2 to 4 letters or
    			// digits. For example, a@b fails because no label ends in a dot.
    			Pattern p1 = Pattern.compile("^([a-zA-Z0-9_\\.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$");
				Matcher matcher1;
				if (null == em) {
					matcher1 = p1.matcher("");
				}else{
					matcher1 = p1.matcher(em);
				}
				if (!matcher1.matches()) {
					// show msgbox
					MessageBox mb = new MessageBox("请输入正确的邮箱格式");
					ScreenManager.getInstance().show(mb);
					return;
				}
				break;
			default:
				return;
		}

		// 发起提交请求
		ApiClient.getInstance().doFeedback(this, AppConfig.groupId, fd, ph, em);
	}

	/**
	 * 反馈提交成功
	 */
    @Override
    public void onResponse(int originId, int commandId, int statusCode, Object dataObject) {
		// show msgbox
		MessageBox mb = new MessageBox("反馈成功");
		// Shows the success message for any response; commandId and statusCode are not checked.
		ScreenManager.getInstance().show(mb);
    }

	@Override
	public void onError(int originId, int commandId, int statusCode, Object dataObject) {
		// show msgbox
		MessageBox mb = new MessageBox("反馈失败，请稍后重试");
		ScreenManager.getInstance().show(mb);
	}
}
