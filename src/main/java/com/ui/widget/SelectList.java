/*
 * A popup menu list of MenuButton items that stays hidden until setShown(true), which selects the
 * first enabled item. Disabled items can never be selected, either directly through setSelected or
 * by wrap-around navigation. Before its first paint, the list sizes itself to its widest item and
 * the sum of item heights. It is placed above its anchor button when that button is top-level, or
 * beside the anchor when the anchor sits in another dropdown. paintIfDirty repaints the list when
 * it is dirty and then the selected item's popup if that popup needs it, so an open submenu chain
 * repaints downward.
 */
package com.ui.widget;

import com.briletix.core.Engine;

/**
 * 
 * 弹出菜单列表
 */
public class SelectList extends ChoiceList {
	/**
	 * Layout runs only before the first paintIfDirty; later size or anchor changes do not
	 * reposition the list.
	 */
	private boolean firstPaint = true;
	protected DropDownButton anchor; //弹出菜单的锚按钮
	/**
	 * 构造函数
	 */
	public SelectList(){
		init();
	}
	
	public SelectList(DropDownButton anchor){
		this.anchor=anchor;
		init();
	}

	private boolean hasOpenPopup(){
		// Recursive: true when the selected item's open popup, or any popup deeper in the chain,
		// is dirty.
		if(isVisible()&&getItemCount()>0){//getItemCount()获取子项总数
			MenuButton child = getSelectedItem2();
			if(child != null && child instanceof DropDownButton){
				DropDownButton item = (DropDownButton)child;
				SelectList popup = item.getPopup();
				if(item.isPopupVisible() && popup != null)
					return popup.dirty || popup.hasOpenPopup();
			}
		}
		return false;
		
	}
	
	protected void init(){
		initialize();
		setOpaque(true);
		setBackgroundColor(0xffffff);
		setTextColor(0);
		setBorderColor(0xaca899);
		setShown(false);
		setDrawBorder(true);
		enabled2=true;	
	}
	
	protected boolean needsRedraw(){
		return isVisible()&&(dirty||hasOpenPopup());
	}

	/**
	 * 布置子项，设置每项大小和位置
	 */
	public void layoutItems(){
		Size size = getPreferredSize();
		int sw = ScreenManager.getScreenWidth(), sh = ScreenManager.getScreenHeight(), w, h;
		// A zero preferred width falls back to half the screen minus 10; on a 240-wide screen that
		// is 110.
		if(size.width>0) w = size.width;
		else w = sw / 2 - 10;
		h = size.height;
		
		if(anchor != null){
			// For a top-level anchor, the list sits directly above it, left-aligned and pushed
			// left to fit the screen: with sw 240, anchor x 200 and w 80, x becomes 160.
			if(anchor.getDropDown() == null){
				int x =  anchor.getX();
				
				if(x + w > sw ) x = sw - w;
					
				setBounds(x, anchor.getY() - h, w, h);
			}else{
				// For a nested anchor, the top aligns with the anchor, clamped to the screen, and
				// the list opens on the side with more room: with anchor x 150, width 60 and sw
				// 240, the right side has 30, so x is 150 - w.
				int y = anchor.getY();
				if(y < 0) y = 0;
				int popY = 0;
				
				if(y + h + popY >  sh ){
	
					y = sh - h - popY;
				}
				
				int x = 0;
				int xRight = sw - anchor.getX() - anchor.getWidth();
				if(anchor.getX() > xRight ){
					x =  anchor.getX() - w;
					if(x < 0) x = 0;
				}else{
					x =  anchor.getX() + anchor.getWidth();
					if(x + w > sw )
						x = sw - w;
				}
				setBounds(x,y, w, h);
			}
		}else{
			// Without an anchor, only the size is set and the position is left unchanged.
			setSize(w, h);
		}
		
		
	}
	
	public MenuButton getSelectedItem2(){
		return selected < 0 && selected >= getItemCount() ? null : getItem2(selected);
	}
	
	/**
	 * 呈现背景
	 */
	protected void paintBackground(Engine g, int x, int y, int width, int height ) {
		if (isOpaque()) {
			com.briletix.core.Engine.setPaintColor(getBackgroundColor());
			// A rounded rectangle with corner size 5 is filled first, and any background image is
			// drawn over it.
			com.briletix.core.Engine.fillRoundRect(x, y, width,height, 5, 5);
			if (backgroundImage != null) {
				com.briletix.core.Engine.drawSprite(backgroundImage, x, y, 20);
			}
		}
	}
	
/**
 * 呈现子项
 */
	protected void paintItem(Engine g, int colIndex, Object item, int x, int y, int width, int height, boolean selected ){
		MenuButton menuItem=(MenuButton)item;
	
		// Each item's focus state is synced to the selection at paint time, then the item is
		// placed in its cell and draws itself.
		boolean b=colIndex==getSelected();
		if(b)
			menuItem.focus();
		else
			menuItem.unfocus();
		menuItem.setBounds(x, y, width, height);
		menuItem.paint(g);

	}
	
	/**
	 * 响应事件
	 */
	protected boolean handleKey(int keyCode ) {
		boolean handled = false;
		if (getItemCount() > 0) {
			// Codes 11 and 10 move the selection with wrap-around and report the key as handled;
			// other codes go to the selected item, whose result is ignored.
			if (keyCode == 11) {
				selectPrevious();
				invalidate();
				handled = true;
			}
			else if (keyCode == 10) {
				selectNext();
				invalidate();
				handled = true;
			}
			else{
				MenuButton item = getSelectedItem2();
				if(item != null)
					item.handleKey(keyCode);
			}
		}
		return handled;
	}
	
	protected boolean paintIfDirty(Engine g){
		if(firstPaint){//首次绘制前布置子项
			layoutItems();
			firstPaint = false;
		}
		boolean painted = false;
		if (dirty) {
			// Painting is clipped to the list's bounds, and the clip is reset to the full screen
			// afterwards.
			com.briletix.core.Engine.setClip(getX(),getY(),getWidth(),getHeight());
			paintAll(g);
			com.briletix.core.Engine.setClip(0,0,ScreenManager.getScreenWidth(),ScreenManager.getScreenHeight());
			dirty = false;
			painted = true;
		}
		MenuButton menu = this.getSelectedItem2();
		if(menu instanceof DropDownButton){
			DropDownButton dropDown = (DropDownButton)menu;
			SelectList popup = dropDown.getPopup();
			if(popup != null){
				if(popup.needsRedraw()){
					dropDown.popup.paintIfDirty(g);
					painted = true;
				}
			}
		}
		return painted;
	}
	
	protected void paintFrame(Engine g){
		if(isDrawBorder()){
			Engine.setPaintColor(getBorderColor());
			Engine.strokeRoundRect(getX(), getY(),
					getWidth()-1, getHeight()-1, 5, 5);
		}
	}
	
	/**
	 * 显示窗口
	 */
	public void setShown(boolean b){
		setVisible(b);
		// Each time the list is shown, the selection resets to the first enabled item; if no item
		// is enabled, the selection stays as it was.
		if(b && getItemCount() > 0){//第一个可以选择项设为选中
			for(int i = 0; i< getItemCount(); i++){
				MenuButton item = getItem2(i);
				if( item.isEnabled()){
					setSelected(i);
					break;
				}
			}
		}
	}
	
	/**
	 * 设置选择项，仅可用项可被选中
	 */
	public void setSelected(int choice){
		MenuButton item = getItem2(choice);
		// A null or disabled item leaves the selection unchanged.
		if(item == null || !item.isEnabled())
			return;
		selected = choice;
	}

	/**
	 * 获取首选大小
	 */
	public Size getPreferredSize(){
		// Width is the widest item and height the sum of heights: items of 60x20 and 80x18 give
		// 80x38.
		int width = 0, height =0;
		Size size;
		for(int i = 0; i < getItemCount(); i++){
			size = getItem2(i).getPreferredSize();
			if(size.width>width)
				width = size.width;
			height += size.height;
		}
		return new Size(width, height);
	}
	
	public boolean selectNext(){
		int len = getItemCount();
		MenuButton item;
		// Each other item is tried once in order, and the current item is tried last when i equals
		// len; with len 4 and selected 3, the first index tried is 4, which wraps to 0.
		for ( int i = 1; i <= len; i++) {
			int index = selected + i;
			if ( index >= len )
				index = index % len;
			item = getItem2(index);
			if ( item!=null && item.isEnabled()) {
				selected=index;
				return true;
			}
		}
		return false;
	}
	
	public boolean selectPrevious(){
		int len = getItemCount();
		MenuButton item;
		for ( int i = 1; i <= len; i++) {
			// The mirror of selectNext: with selected 0 and len 4, the first index tried is -1,
			// which wraps to 3.
			int index = selected - i;
			if ( index < 0 )
				index = index + len;
			item = getItem2(index);
			if ( item!=null && item.isEnabled()) {
				selected=index;
				return true;
			}
		}
		return false;
	}
	
	public MenuButton getItem2(int index){
		return (MenuButton)getItem(index);
	}
	
	public int getDefaultItemHeight(){
		// The default item height is the font's line height plus 2.
		return getFont().getLineHeight()+2;
	}
	
}
