/*
 * Lists supply or demand business items, with tabs, a keyword search, a publish button and paging
 * through a trailing load-more item. Events in onEvent send list or detail requests through
 * ApiClient with this screen as the listener. onResponse then either replaces the list, inserts
 * another page before the trailing item, or pushes a detail screen. filterType and searchKeyword
 * are static, so they are shared by every instance, while nextOffset and loadingMore track paging
 * for this screen alone. Every list request asks for 10 items.
 */
package com.bradania.pririvex.ui;

import com.ui.core.net.ResponseListener;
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
import com.priledor.strategy.RowLayout;
import com.bradania.pririvex.Layout;
import com.bradania.pririvex.api.AppConfig;
import com.bradania.pririvex.api.BusinessListResponse;
import com.bradania.pririvex.api.BusinessSummary;
import com.bradania.pririvex.menu.InputField;
import com.bradania.pririvex.menu.LayoutPanel;
import com.bradania.pririvex.menu.ListItemRenderer;
import com.bradania.pririvex.menu.MainMenu;
import com.bradania.pririvex.menu.MessageBox;
import com.bradania.pririvex.menu.ViewFactory;
import com.bradania.pririvex.network.ApiClient;
import com.bradania.pririvex.imagecache.ImageCache;

import java.util.Vector;

/*
 * 供求商机列表
 */
public class SupplyDemandPanel extends BaseScreen implements ResponseListener, ItemListener {

	// 1: 供应，0：求购
	public static int filterType = 1;

	/**
	 * The keyword sent with every list request. Tab switches reset it to empty, and the filter
	 * button sets it from the search field.
	 */
	public static String searchKeyword = "";

	/**
	 * appendMoreItem replaces this list's items, and paging inserts before its last item, the
	 * sentinel.
	 */
	private ChoiceList listView;
	private InputField searchField;

	/**
	 * The shared main menu: buildLayout makes this screen its listener, and onShow selects index
	 * 2.
	 */
	private MainMenu pagerBar;

	// 内容容器
	private ScrollView listContainer;

	/**
	 * 查看更多时请求的起始位置
	 */
	public int nextOffset = 10;

	/**
	 * 正在查看更多
	 */
	public boolean loadingMore = true;

	public SupplyDemandPanel() {
		init();
		setBackground(Resources.LIST_BACKGROUND);
		setOpaque(true);

		invalidateAll();

		buildLayout();
	}

	private void buildLayout() {
		// main box
		ComponentGroup mainBox = new ComponentGroup();
		mainBox.setHandler(new RegionLayout());

		mainBox.addChild(buildSearchBar(), "North");

		// 构建商机列表(internal scrollview)
		mainBox.addChild(buildList(), "Center");

		pagerBar = MainMenu.getInstance();
		pagerBar.setListener(this);

		addChild(buildHeader(), "North");
		addChild(mainBox, "Center");
		addChild(pagerBar, "South");
	}

	/**
	 * Creates listView only once, so calling this again keeps its items, listener and renderer.
	 */
	private ScrollView buildList() {
		// scrollview for listView item
		listContainer = new ScrollView();
		listContainer.setBackground(Resources.LIST_BACKGROUND);
		listContainer.setOpaque(true);

		// 商机 item list
		if (listView == null) {
			listView = new ChoiceList();
			listView.setListener(this);
			listView.setRenderer(new ListItemRenderer());
			listView.setSelected(0);
			listView.setTopIndex(0);
		}
		listContainer.reset(listView);

		return listContainer;
	}

	private ComponentGroup buildHeader() {
		LayoutPanel panel = new LayoutPanel();
		panel.setOpaque(true);
		panel.setHandler(
			new RegionLayout()
		);
		panel.setPadding(0, 0, com.bradania.pririvex.Layout.cellWidth, com.bradania.pririvex.Layout.cellWidth);
		panel.setBackground(Resources.HEADER_BACKGROUND);

		ComponentGroup tabGroup = new ComponentGroup();
		tabGroup.setHandler(new RowLayout(2, com.bradania.pririvex.Layout.cellWidth, 0));

		// 供应button
        final TextLabel supply = ViewFactory.createLabeledText(768, "供应", 0, this);
        // 求购button
        final TextLabel demand = ViewFactory.createLabeledText(769, "求购", 0, this);

		TextLabel vBar = ViewFactory.createText(Resources.TAB_SEPARATOR);

        tabGroup.appendChild(supply);
        tabGroup.appendChild(vBar);
        tabGroup.appendChild(demand);

		ComponentGroup menuGroup = new ComponentGroup();
		menuGroup.setHandler(new RowLayout(2));
        
		// 发布商机button
        Button2 publish = ViewFactory.createIconButton(770, 0x00FF0000, "我要发布", Resources.PUBLISH_ICON, this);

        // compose
        menuGroup.appendChild(publish);

        panel.addChild(tabGroup, "West");
        panel.addChild(menuGroup, "East");

        return panel;
	}

	public ComponentGroup buildSearchBar() {
		ComponentGroup searchBar = new ComponentGroup();
		searchBar.setHandler(new RowLayout(1, 0, 0));

		// 搜索输入框
		searchField = new InputField(Resources.getImage(Resources.SEARCH_FIELD_BG));

        // 快速筛选button
        Button2 filterButton = ViewFactory.createIconButton(771, 0x000FFFFF, "快速筛选", Resources.FILTER_ICON, this);

		// compose
		searchBar.appendChild(searchField);
		searchBar.appendChild(filterButton);

		return searchBar;
	}

	@Override
	public void onDiscard() {
		// do nothing
	}

	@Override
	public void onShow() {
		if (pagerBar == null) {
			pagerBar = MainMenu.getInstance();
		}
		// The constructor does not select a menu index; it is set only here, each time the screen
		// is shown.
		pagerBar.selectIndex(2);
	}

	@Override
	public void onEvent(int eventType, Object sender) {
		Navigator na = (Navigator) ScreenManager.getInstance().getActiveScreen();
        switch (eventType) {
			// 供应
			case 768: 
				filterType = 1;
				searchKeyword = "";
				// A new list starts at offset 0 with 10 items, so the next page begins at 10. With
				// loadingMore false, the response replaces the list instead of extending it.
				nextOffset = 10;
				loadingMore = false;
				ApiClient.getInstance().getBusinessList(this,
					AppConfig.groupId, 1, searchKeyword, 0, 10);
				break;
			// 求购
			case 769:
				filterType = 0;
				searchKeyword = "";
				nextOffset = 10;
				loadingMore = false;
				ApiClient.getInstance().getBusinessList(this,
					AppConfig.groupId, filterType, searchKeyword, 0, 10);
				break;
			// 发布商机
			case 770:
				// Publishing needs the shared login flag; without it a message box is shown and no
				// screen is pushed.
				if (!Layout.loggedIn) {
		    		ScreenManager.getInstance().show(new MessageBox("您还未登陆，请先登陆"));
					break;
				}
				na.addScreen(new PublishView());
				break;
			// 快速筛选
			case 771:
				// An empty field leaves the current keyword and list unchanged.
				if (searchField.getContent() == null || searchField.getContent().length() == 0) {
					ScreenManager.getInstance().show(new MessageBox("输入为空"));
					break;
				}
				searchKeyword = searchField.getContent();
				nextOffset = 10;
				loadingMore = false;
				ApiClient.getInstance().getBusinessList(this,
					AppConfig.groupId, filterType, searchKeyword, 0, 10);
				break;
			// item点击事件(ChoiceList)
			case 9001:
				BusinessSummary item = (BusinessSummary) sender;
				int businessId = item.businessId;
				String title = item.businessTitle;
				String comGroupId = item.comGroupId;
				// 查看更多
				if (title == "点击查看更多") {
					ApiClient.getInstance().getBusinessList(this,
						AppConfig.groupId, filterType, searchKeyword, nextOffset, 10);
					nextOffset += 10;
					loadingMore = true;
				} else {
					ImageCache.getInstance().shutdown();
					ApiClient.getInstance().getBusinessInfo(this,
						businessId, comGroupId, filterType);
				}
				break;
			default:
				break;
        }
	}

    @Override
    public void onResponse(int originId, int commandId, int statusCode, Object dataObject) {
		Navigator na = (Navigator) ScreenManager.getInstance().getActiveScreen();
		int i = 0;
        switch (commandId) {	
        	// 获取商机列表
            case 1577:
				// loadingMore false means a fresh list: the view scrolls back to the top, and
				// appendMoreItem replaces the items and adds the trailing sentinel.
				if (!loadingMore) {
					listContainer.setOffset(0, 0);
					appendMoreItem(dataObject);
				} else {
					Vector businesses = ((BusinessListResponse)dataObject).businesses;
					// Each new item goes to index startIndex+i-1, just before the sentinel.
					// Example: 10 items plus the sentinel give startIndex 11. Item 0 goes to index
					// 10, pushing the sentinel to 11, then item 1 goes to 11, so the sentinel
					// stays last.
					int startIndex = listView.getItemCount();
					int size = businesses.size();
					for (; i < size; i++) {
						listView.insertItem((BusinessSummary) businesses.elementAt(i), startIndex+i-1);
					}
				}
				// update
				refresh();
				break;
			// 获取商机详情
            case 1574:
				// Builds the detail screen from the response, waits 500 milliseconds, then pushes
				// it; an interrupted sleep is ignored.
				ProductDetailScreen pp = new ProductDetailScreen(true);
				pp.setProductData(dataObject);
				try {
					Thread.sleep(500);
				} catch (Exception e) {
					// do nothing
				}
				na.addScreen(pp);
				break;
        }
    }	

	/**
	 * A failed request leaves the list as it is and shows no message; offsets already changed in
	 * onEvent stay changed.
	 */
	@Override
	public void onError(int originId, int commandId, int statusCode, Object dataObject) {
		// do nothing
	}

	/**
	 * Adds the sentinel to the response's own vector and hands that vector to the list, so the
	 * items end with one load-more entry. An empty response still gives a list holding just the
	 * sentinel.
	 */
	public void appendMoreItem(Object dataObject) {
		Vector businesses = ((BusinessListResponse)dataObject).businesses;

		// 构建 "查看更多" 提示item
		BusinessSummary item = new BusinessSummary();
		item.businessTitle = "点击查看更多";
		businesses.addElement(item);

		// 填充ChoiceList
		listView.setItems(businesses);
		
		// update
		refresh();
	}

    @Override
    public Cursor[] getItems() {
        return null;
    }

}
