/*
 * Shows one shared page of item groups, each a header row that expands or collapses a list of
 * entries under it. getInstance builds the page once, with a top bar and the shared bottom menu. A
 * 1569 response then hands its data to setData, which builds the grouped panel from two parallel
 * vectors: group names and item vectors. Choosing an entry asks for its first ten items, and the
 * 25137 response opens a SubscriptionPage with that entry and its title. lists, expanded and
 * toggleButtons are parallel arrays indexed by group.
 */
package com.bradania.pririvex.ui;

import com.ui.io.net.ResponseListener;
import com.ui.screen.BaseScreen;
import com.ui.screen.Navigator;
import com.ui.screen.Resources;
import com.ui.widget.Button2;
import com.ui.widget.ChoiceList;
import com.ui.widget.ComponentGroup;
import com.ui.widget.Cursor;
import com.ui.widget.ItemListener;
import com.ui.widget.ScreenManager;
import com.ui.widget.ScrollView;
import com.ui.widget.TextLabel;
import com.priledor.strategy.RegionLayout;
import com.priledor.strategy.StackLayout;
import com.briletix.core.ResourceIndex;
import com.bradania.pririvex.Layout;
import com.bradania.pririvex.api.AppConfig;
import com.bradania.pririvex.api.ClassInfo;
import com.bradania.pririvex.api.ClassWithListsResponse;
import com.bradania.pririvex.network.ApiClient;
import com.bradania.pririvex.menu.ItemPainter;
import com.bradania.pririvex.menu.IconButton;
import com.bradania.pririvex.menu.LayoutPanel;
import com.bradania.pririvex.menu.LoginScreen;
import com.bradania.pririvex.menu.MainMenu;
import com.bradania.pririvex.menu.MessageBox;
import com.bradania.pririvex.menu.ViewFactory;

import java.util.Vector;

public class CategoryPage  extends BaseScreen implements ResponseListener, ItemListener{

	/**
	 * One list per group, indexed like expanded and toggleButtons; all three arrays are rebuilt,
	 * sized to groupCount, each time createCategoryList runs with data.
	 */
	ChoiceList []lists;
	boolean []expanded;
	private IconButton []toggleButtons;
	private int groupCount;
	private MainMenu bottomBar;
	public static CategoryPage instance;
	/**
	 * The last response passed to setData; createCategoryList reads it as a
	 * ClassWithListsResponse.
	 */
	private Object data;
	public Button2 loginButton;
	/**
	 * The entry picked in onEvent 9001, kept until the 25137 response so the page it opens gets
	 * this entry along with selectedTitle.
	 */
	ClassInfo selected;
	private String selectedTitle;
	
	private CategoryPage(){
		init();
		this.setBackground(Resources.BG_LIST);
		this.setOpaque(true);
		this.invalidateAll();
		
		bottomBar = MainMenu.getInstance();
		bottomBar.selectIndex(1);
		bottomBar.setListener(this);
		
		this.addChild(createTopBar(), "North");
		this.addChild(bottomBar, "South");

	}
		
	/**
	 * Creates the page on first call only; later calls return the same instance, so its groups and
	 * expanded states carry over between visits.
	 */
	public static CategoryPage getInstance(){
		if(instance == null){
			instance = new CategoryPage();
		}
		return instance;
	}
	
	private ScrollView createCategoryPanel(){	
		ScrollView container = new ScrollView();	
		container.setOpaque(true);
		container.setBackground(Resources.BG_LIST);	
		container.reset(createCategoryList());
		return container;
	}
	
	/**
	 * Without data, returns only the padded empty stack. With data, group i takes its name from
	 * element i of classes and its entries from element i of itemLists, so both vectors must line
	 * up and itemLists needs at least as many elements as classes.
	 */
	private ComponentGroup createCategoryList(){
		ComponentGroup panel = new ComponentGroup();
		StackLayout layout = new StackLayout(1, Layout.cellHeight);
		panel.setHandler(layout);
		panel.setPadding(Layout.cellHeight, 0, 0, 0);
		
		ResourceIndex collapsedIcon = Resources.getImage(Resources.ICON_COLLAPSED);
		
		if(data != null){
			ClassWithListsResponse info = (ClassWithListsResponse)data;
			Vector groups = info.classes;
			Vector group = info.itemLists;
			groupCount = groups.size();
			lists = new ChoiceList[groupCount];
			expanded = new boolean[groupCount];
			toggleButtons = new IconButton[groupCount];
			for(int i=0; i<groupCount; i++){
				ComponentGroup cp = new ComponentGroup();
				RegionLayout l = new RegionLayout();
				cp.setHandler(l);
				ClassInfo gName = (ClassInfo) groups.elementAt(i);
				// group header ids start at 1282
				if(i%2 == 0){
					// Action id i + 1282 maps a header press back to group index i in
					// onEvent. For example, id 1284 is group 2.
					toggleButtons[i] = ViewFactory.createIconItem(i + 1282, 0x000000, gName.className, Resources.ROW_BG_EVEN, collapsedIcon, this);
				}else{
					// Odd rows use the other background, so the headers alternate: groups 0 and 2
					// even, group 1 odd.
					toggleButtons[i] = ViewFactory.createIconItem(i + 1282, 0x000000, gName.className, Resources.ROW_BG_ODD, collapsedIcon, this);
				}	
				toggleButtons[i].setBackgroundPressed(Resources.getImage(Resources.ITEM_PRESSED_BG));
				expanded[i] = false;
				lists[i] = new ChoiceList();	
				lists[i].setListener(this);
				lists[i].setOpaque(false);
				// Every list starts hidden, which matches the collapsed icon on its header.
				lists[i].setShown(expanded[i]);
				
				Vector items = (Vector) group.elementAt(i);
				// A null entry vector leaves that group's list empty, but its header still shows.
				if(items != null){
					lists[i].setItems(items);
				}

				lists[i].setRenderer(new ItemPainter());
				lists[i].setTextColor(0x000000);
				cp.addChild(toggleButtons[i], "North");
				cp.addChild(lists[i], "Center");
				panel.appendChild(cp);
			}
			return panel;
		}
		
		return panel;
	}
	
	private ComponentGroup createTopBar(){
		LayoutPanel panel = new LayoutPanel();
		RegionLayout layout = new RegionLayout();
		panel.setHandler(layout);	
		panel.setBackground(Resources.BG_TITLE_BAR);
		panel.setOpaque(true);
		panel.setPadding(0, 0, Layout.cellWidth, Layout.cellWidth);
		TextLabel logo = ViewFactory.createColoredText(AppConfig.logoTitle, 0x0fffff);
		ComponentGroup cp = new ComponentGroup();
		StackLayout cpLayout = new StackLayout(1);
		cp.setHandler(cpLayout);
		TextLabel label = ViewFactory.createColoredText("分类栏目", 0xffa500);
		TextLabel text = ViewFactory.createText(Resources.TITLE_SUFFIX);
		cp.appendChild(label);
		cp.appendChild(text);
		// Centres the two text lines vertically. With a bar height of 60 and a text stack of 40,
		// the top padding is (60-40)/2 = 10.
		int padding = (panel.getPreferredSize().height - cp.getPreferredSize().height)/2;
		cp.setPadding(padding, 0, 0, 0);
		// Id 1280 sends presses to onEvent. The button's label reflects the login state only at
		// the moment the top bar is built.
		loginButton = ViewFactory.createIconButton(1280, 0x000000, "", Resources.BTN_BG, this);
		
		if(Layout.loggedIn){
			loginButton.setText("已登陆");
		}else{
			loginButton.setText("注册/登陆");
		}
		
		panel.addChild(logo, "West");
		panel.addChild(cp, "Center");
		panel.addChild(loginButton, "East");
		
		return panel;
	}
	
	@Override
	public void onResponse(int origin, int type, int actionCode, Object target) {
		// The active screen is cast to Navigator so the new page can be pushed onto it.
		Navigator n = (Navigator) ScreenManager.getInstance().getActiveScreen();
		switch(actionCode){
			case 25137:
				// selectedTitle and selected come from the most recent onEvent 9001, so the page
				// is built for the last entry picked.
				SubscriptionPage page = new SubscriptionPage(selectedTitle, selected);
				page.showData(target);
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				n.addScreen(page);
				break;
			case 1569:
				// Each response replaces the Center child with one built from the new data.
				this.setData(target);
				this.revalidate();
				break;
		}
	}
	
	@Override
	public void onEvent(int id, Object target) {
		switch(id){
			case 1280:
				// When not logged in, opens the login screen; otherwise shows a notice that the
				// user is already logged in.
				if(!Layout.loggedIn){
					ScreenManager.getInstance().show(new LoginScreen());
					break;
				}
				ScreenManager.getInstance().show(new MessageBox("您已经登陆，无需重复登陆"));
				break;
			case 9001:
				// A 9001 event carries the picked ClassInfo. Its class and list ids ask for the
				// first page (offset 0, 10 items), which comes back as response 25137.
				selected = (ClassInfo)target;
				int classId = selected.classId;
				int listId = selected.listId;
				selectedTitle = selected.listName;
				ApiClient.getInstance().getItemList(this, AppConfig.groupId, classId, listId, 0, 10);
				break;
			default:
				// toggles the group whose header was pressed
				for(int i=1282; i<groupCount + 1282; i++){
					if(id == i){
						// Maps the id back to its group; for example, id 1283 gives index 1. Ids
						// outside 1282 to groupCount+1281 match nothing and change nothing.
						int index = i - 1282;
						expanded[index] = !expanded[index];
						lists[index].setShown(expanded[index]);
						if(expanded[index]){
							ResourceIndex icon = Resources.getImage(Resources.ICON_EXPANDED);
							toggleButtons[index].setRightIcon(icon);
						}else{
							ResourceIndex icon = Resources.getImage(Resources.ICON_COLLAPSED);
							toggleButtons[index].setRightIcon(icon);
						}
						// Revalidates because showing or hiding a list changes the panel's height.
						this.revalidate();
						break;
					}
				}
				break;
		}
	}
	
	public void setData(Object target){
		data = target;
		// Child 2, after the top bar and the bottom menu, is the panel an earlier response built.
		removeChild(getChild(2));
		addChild(createCategoryPanel(), "Center");
	}

	@Override
	public void onResponseFailed(int origin, int type, int actionCode, Object target) {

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
		// Selects tab 1 again on every show, because the bottom menu is one shared instance that
		// other pages also select.
		if(bottomBar == null){
			bottomBar = MainMenu.getInstance();
		}
		bottomBar.selectIndex(1);
	}

}
