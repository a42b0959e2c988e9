/*
 * Shows a scrollable list of items, subscription lists or records. Its header depends on the
 * source passed in: a ClassInfo adds a subscribe button, a String adds a clear-history button, and
 * anything else gets a plain title bar. Callers build the page and then call showData with a
 * response. For item responses, showData adds a trailing entry whose selection asks ApiClient for
 * the next ten items, and the 25137 response inserts those items ahead of that entry. Choosing an
 * item requests its content, and the 1572 response fills and opens a detail page.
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
import com.bradania.pririvex.Layout;
import com.bradania.pririvex.api.AppConfig;
import com.bradania.pririvex.api.ClassInfo;
import com.bradania.pririvex.api.Item;
import com.bradania.pririvex.api.ItemListResponse;
import com.bradania.pririvex.api.ItemSearchResponse;
import com.bradania.pririvex.api.SpareRecord;
import com.bradania.pririvex.network.ApiClient;
import com.bradania.pririvex.imagecache.ImageCache;
import com.bradania.pririvex.menu.ItemRenderer;
import com.bradania.pririvex.menu.LayoutPanel;
import com.bradania.pririvex.menu.MainMenu;
import com.bradania.pririvex.menu.MessageBox;
import com.bradania.pririvex.menu.PromptDialog;
import com.bradania.pririvex.menu.ViewFactory;

import java.util.Vector;

public class SubscriptionPage extends BaseScreen implements ResponseListener, ItemListener{

	/**
	 * Created once in createListPanel and then kept; both showData and the 25137 response fill
	 * this same list.
	 */
	private ChoiceList list;
	/**
	 * Created for each chosen item in onEvent and pushed by the 1572 response, so it must exist
	 * before that response arrives.
	 */
	private BusinessDetailView detailPage;
	private ClassInfo subscription;
	private Button2 subscribeButton;
	private MainMenu statusBar;
	/**
	 * Set only when the source is a String; it is handed to the clear-history prompt and checked
	 * in onResponse.
	 */
	private String mode;
	/**
	 * Start offset of the next page to request. It begins at 10 because the first page covers
	 * offsets 0 to 9.
	 */
	private int nextOffset=10;
	private Object source;
	private String keyword;
	
	public SubscriptionPage(String keyword, Object obj) {
		init();
		this.setOpaque(true);
		this.setBackground(Resources.BG_LIST);
		this.invalidateAll();	
		this.source = obj;
		this.keyword = keyword;
		initLayout();	
	}

	private void initLayout(){
		statusBar = MainMenu.getInstance();
		statusBar.selectIndex(1);
		this.addChild(createHeaderPanel(), "North" );	
		this.addChild(createListPanel(), "Center" );
		this.addChild(statusBar, "South");		
	}
		
	private ScrollView createListPanel(){
		ScrollView container = new ScrollView();	
		container.setBackground(Resources.BG_LIST);
		ComponentGroup cg = new ComponentGroup();
		cg.setHandler(new RegionLayout());
		// Reuses an existing list, so its items are kept if the panel is built again.
		if(list == null){
			list = new ChoiceList();
			list.setSize(ScreenManager.getScreenWidth(), 0);
			list.setListener(this);
			list.setSelected(0);
			list.setRenderer(new ItemRenderer());
		}
		cg.addChild(list, "Center");
		container.reset(cg);
		return container;
	}
		
	private ComponentGroup createHeaderPanel(){
		LayoutPanel panel = new LayoutPanel();
		panel.setHandler(new RegionLayout());	
		panel.setBackground(Resources.BG_TITLE_BAR);
		panel.setOpaque(true);
		panel.setPadding(0, 0, Layout.cellWidth, Layout.cellWidth);
		Button2 back = ViewFactory.createIconButton(1536, 0x000000, "返回", Resources.BTN_BACK_BG, this);
		TextLabel label = ViewFactory.createColoredText(keyword, 0xffa500);
		subscribeButton = ViewFactory.createIconButton(1537, 0x000000, "未订阅", Resources.BTN_BG, this);
		Button2 clearButton = ViewFactory.createIconButton(1538, 0x000000, "清除记录", Resources.BTN_BG, this);
		
		if(source instanceof ClassInfo){
			this.subscription = (ClassInfo) source;
			SubscribeList subList = SubscribeList.getInstance();
			Vector subscriptions = subList.getSubscriptions();
			// The loop does not stop at the first match.
			for(int i=0; i<subscriptions.size(); i++){
				ClassInfo info = (ClassInfo) subscriptions.elementAt(i);
				if(this.subscription.listId == info.listId){
					subscribeButton.setText("已订阅");
				}
			}
			panel.addChild(subscribeButton, "East");
		}else if(source instanceof String){
			this.mode = (String) source;
			panel.addChild(clearButton, "East");
		}else{
			// Any other source, including null, gets a plain title bar whose back button also uses
			// id 1536.
			return ViewFactory.createTitleBar(1536, keyword, this);
		}
		panel.addChild(back, "West");		
		panel.addChild(label, "Center");	
		return panel;
	}
	
	@Override
	public void onResponse(int origin, int type, int actionCode, Object target) {
		Navigator n = (Navigator) ScreenManager.getInstance().getActiveScreen();
		switch(actionCode){		
			case 25137:
				// On the page built with a String source, a 25137 response opens a new page with a
				// null source instead of adding rows to this list.
				if(mode == "我的订阅"){
					SubscriptionPage page = new SubscriptionPage(keyword, null);
					page.showData(target);		
					n.addScreen(page);
					break;
				}
				Vector items = ((ItemListResponse) target).items;
				int size = items.size();
				int length = list.getItemCount();
				// new items go in front of the trailing "load more" entry
				for(int i=0; i<size; i++){
					Item item  = (Item)items.elementAt(i);
					// Insert positions follow the old count, and the list must already hold the
					// trailing entry. With 11 rows (10 items plus the entry), the first new item
					// goes to index 10 and pushes the entry down; after five new items the entry
					// sits at index 15.
					list.insertItem(item, i+length-1);
				}
				this.revalidate();
				break;
			case 1572:
				// Fills the detailPage created when the item was chosen in onEvent.
				detailPage.setData(target);
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
				}
				n.addScreen(detailPage);
				break;
		}	
	}
	
	@Override
	public void onEvent(int id, Object target) {
		Navigator n = (Navigator) ScreenManager.getInstance().getActiveScreen();
		// Every event, including back and subscribe presses, shuts down the image cache before it
		// is handled.
		ImageCache.getInstance().shutdown();
		switch(id){		
			case 1536:
				n.pop();
				break;
			case 9001:
				if(target instanceof Item){
					Item info = (Item)target;
					detailPage = new BusinessDetailView(info);
					
					String name = info.itemName;
					int classId = info.itemClassId;
					int listId = info.itemListId;
					int itemId = info.itemId;
					// itemIsEnd is passed on as the chapter id, both as the detail page index and
					// in the content request.
					int chapterId = info.itemIsEnd;
					detailPage.setPageIndex(chapterId);
					if (name == "点击查看更多") {
						// nextOffset is the start offset, and it grows by 10 with each "load
						// more" press. For example, offsets go 10, 20, 30, each asking for 10
						// rows.
						ApiClient.getInstance().getItemList(this,AppConfig.groupId, classId, listId, nextOffset, 10);
						nextOffset += 10;
						break;
					}
					ApiClient.getInstance().getContentInfo(this,AppConfig.groupId, classId, listId, itemId, chapterId);
				}else if(target instanceof ClassInfo){
					ClassInfo c = (ClassInfo)target;
					int cId = c.classId;
					int lId = c.listId;
					// Stores the list name as the keyword, which later titles the pages opened
					// from the 25137 response.
					keyword = c.listName;
					
					ApiClient.getInstance().getItemList(this,AppConfig.groupId, cId, lId, 0, 10);
				}else if(target instanceof SpareRecord){
					ProductDetailScreen product = new ProductDetailScreen(false);
					product.setProductData(target);
					n.addScreen(product);
				}				
				break;
			case 1537:
				SubscribeList subList = SubscribeList.getInstance();
				// Adds the list only when it is not already subscribed, then relabels the button
				// and redraws.
				if(subList.isSubscribed(subscription)){
					MessageBox alert = new MessageBox("已订阅");
					ScreenManager.getInstance().show(alert);
				}else{
					subList.add(subscription);
					MessageBox alert = new MessageBox("订阅成功！");
					ScreenManager.getInstance().show(alert);
					subscribeButton.setText("已订阅");
					this.invalidate();
				}
				break;
			case 1538:
				PromptDialog dialog = new PromptDialog("你确认要清除记录吗？");
				// The prompt receives the mode string taken from a String source; on other pages
				// mode is null.
				dialog.setTarget(mode);
				ScreenManager.getInstance().show(dialog);
				break;		
		}		
	}

	public void showData(Object target) {
		Vector items = new Vector();
		// An empty ItemListResponse gets no trailing entry and leaves the list empty.
		if(target instanceof ItemListResponse && ((ItemListResponse) target).items.size() > 0){
			items = ((ItemListResponse) target).items;
			// trailing entry that loads the next page when selected
			Item info = new Item();
			// The new entry copies the ids of element 0 so the next page can be fetched.
			Item temp = (Item) items.elementAt(0);
			info.itemName="点击查看更多";
			info.itemClassId=temp.itemClassId;
			info.itemListId=temp.itemListId;
			items.addElement(info);
		}else if(target instanceof ItemSearchResponse){
			items = ((ItemSearchResponse) target).items;
			if(items.size() == 0){
				StringBuffer sb = new StringBuffer();
				// For an empty search, a message label is added in the Center region.
				sb.append("抱歉，未找到与”").append(keyword).append("相关的信息");
				TextLabel tip = ViewFactory.createColoredText(sb.toString(), 0xf4a460);
				this.addChild(tip, "Center");
			}			
		}else if(target instanceof Vector){
			items = (Vector) target;
		}	
		
		// A target of any other type leaves items as the new empty Vector, so the list is cleared.
		if(items != null){
			list.setItems(items);
			list.invalidate();
		}
		this.invalidate();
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
		if(statusBar == null){
			statusBar = MainMenu.getInstance();
		}
		statusBar.selectIndex(1);
	}

}
