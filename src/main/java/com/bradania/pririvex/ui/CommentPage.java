/*
 * Shows a comment form with a text field, an anonymous checkbox and a submit button, and sends the
 * comment through ApiClient. Callers must pass the target ids to setTarget before the user
 * submits, since the submit path reads all three. A 1575 response shows a success message and pops
 * the page; a failed 1575 shows a retry message instead.
 */
package com.bradania.pririvex.ui;

import com.ui.io.net.ResponseListener;
import com.ui.screen.BaseScreen;
import com.ui.screen.Navigator;
import com.ui.screen.Resources;
import com.ui.widget.Button2;
import com.ui.widget.CheckBox;
import com.ui.widget.ComponentGroup;
import com.ui.widget.Cursor;
import com.ui.widget.ItemListener;
import com.ui.widget.ScreenManager;
import com.ui.widget.ScrollView;
import com.ui.widget.TextLabel;
import com.priledor.strategy.FillLayout;
import com.priledor.strategy.RowLayout;
import com.priledor.strategy.RegionLayout;
import com.bradania.pririvex.Layout;
import com.bradania.pririvex.api.AppConfig;
import com.bradania.pririvex.network.ApiClient;
import com.bradania.pririvex.menu.InputField;
import com.bradania.pririvex.menu.MainMenu;
import com.bradania.pririvex.menu.MessageBox;
import com.bradania.pririvex.menu.ViewFactory;

public class CommentPage extends BaseScreen implements ResponseListener, ItemListener{

	private MainMenu bottomBar;

	/**
	 * Three ids passed to addComment after the group id; null until setTarget runs.
	 */
	private int[] target;
	private CheckBox anonymousBox;
	private InputField input;

	public CommentPage() {
		init();
		this.setOpaque(true);
		this.setBackground(Resources.BG_FORM);
		this.invalidateAll();	
		bottomBar = MainMenu.getInstance();
		bottomBar.selectIndex(1);
		
		ScrollView container = new ScrollView();	
		container.setBackground(Resources.BG_FORM);
		container.setOpaque(true);
		
		// buildForm assigns input and anonymousBox, and onEvent relies on them.
		container.reset(buildForm());

		// Id 1584 is the title bar's back button, which onEvent handles by popping this page.
		this.addChild(ViewFactory.createTitleBar(1584,"我要评论",this), "North" );	
		this.addChild(container, "Center" );
		this.addChild(bottomBar, "South");		
	}
	
	private ComponentGroup buildForm(){
		ComponentGroup pane = new ComponentGroup();
		pane.setHandler(new RegionLayout());
		pane.setPadding(Layout.cellHeight, Layout.cellHeight, 0, 0);
		
		ComponentGroup panel = new ComponentGroup();
		RowLayout layout = new RowLayout(1);
		panel.setHandler(layout);

		ComponentGroup panelLeft = new ComponentGroup();
		FillLayout leftLayout = new FillLayout(1, Layout.cellHeight);
		panelLeft.setHandler(leftLayout);
		
		TextLabel comment = ViewFactory.createColoredText("评论内容：", 0x000000);
		input =  new InputField(Resources.getImage(Resources.INPUT_BG));
		anonymousBox = new CheckBox(1586, "匿名发表");
		anonymousBox.setCheckIcons(Resources.CHECK_OFF, Resources.CHECK_ON);
		anonymousBox.setTextColor(0x000000);

		panelLeft.appendChild(comment);
		panelLeft.appendChild(input);
		panelLeft.appendChild(anonymousBox);
		
		// Id 1585 sends the press to onEvent, which checks the text and then sends the comment.
		Button2 submit = ViewFactory.createIconButton(1585, 0xffffff, "提        交 ", Resources.BTN_SUBMIT_BG, this);
		
		panel.appendChild(panelLeft);
		pane.addChild(panel, "Center");
		pane.addChild(submit, "South");
		
		return pane;
	}

	@Override
	public void onResponse(int origin, int type, int actionCode, Object target) {
		Navigator n = (Navigator) ScreenManager.getInstance().getActiveScreen();
		switch(actionCode){
			case 1575:
				MessageBox alert = new MessageBox("评论成功！");
				ScreenManager.getInstance().show(alert);
				// Pops after showing the message, which returns the user to the page that opened
				// the form.
				n.pop();
				break;
		}
	}
	
	@Override
	public void onEvent(int id, Object target) {
		switch(id){
			case 1584:
				((Navigator) ScreenManager.getInstance().getActiveScreen()).pop();
				break;	
			case 1585:
				// Null or empty text stops here with a message, and nothing is sent.
				String commentStr = input.getContent();
				if(commentStr==null || commentStr.length()==0){
					MessageBox mb = new MessageBox("评论内容不能为空！");
					ScreenManager.getInstance().show(mb);
					break;
				}
				// An anonymous comment goes out under the fixed name 匿名 without checking the login
				// state. Only a named comment needs Layout.loggedIn, and it is sent under
				// Layout.userName.
				if(anonymousBox.getChecked()){
					ApiClient.getInstance().addComment(this, AppConfig.groupId, this.target[0], this.target[1], this.target[2], "匿名", commentStr, null);
					break;
				}

				if(!Layout.loggedIn){
					MessageBox mb = new MessageBox("您还未登陆，请先登陆");
					ScreenManager.getInstance().show(mb);
					break;
				}
				ApiClient.getInstance().addComment(this, AppConfig.groupId, this.target[0], this.target[1], this.target[2], Layout.userName, commentStr, null);
				break;
		}
	}

	public void setTarget(int data[]){
		// Always makes a new three-slot array. A shorter input leaves the remaining ids at 0; for
		// example, {5, 7} gives {5, 7, 0}.
		target = new int[3];
		for(int i=0; i<data.length; i++){
			target[i] = data[i];
		}
	}
	
	@Override
	public void onResponseFailed(int origin, int type, int actionCode, Object target) {
		// A comment that could not be sent keeps the form, so the user can send it again.
		switch(actionCode){
			case 1575:
				MessageBox alert = new MessageBox("评论失败，请稍后重试！");
				ScreenManager.getInstance().show(alert);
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
		if(bottomBar == null){
			bottomBar = MainMenu.getInstance();
		}
		bottomBar.selectIndex(1);
	}
	
}
