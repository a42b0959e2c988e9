/*
 * A footer bar, as wide as the screen and pinned to its bottom, that holds ok and cancel dropdown
 * buttons plus a three-slot button array, and routes keys and touches to whichever dropdown chain
 * is open. getFocusedButton finds the first slot whose popup is visible and follows nested open
 * popups to the deepest one; handleKey, onPointerDown and onPause act on that leaf. Because init
 * removes the layout strategy, doLayout relies on layoutButtons to place the bar and its buttons.
 * The Lifecycle callbacks swap which buttons are shown: onResume shows ok and cancel and hides the
 * slots, while onPause does the reverse after closing open popups.
 */
package com.ui.widget;

import com.ui.res.ImageStore;
import com.briletix.core.Engine;
import com.briletix.core.ResourceIndex;

/**
 * 
  * Dialog 组件封装了基于脚部菜单的确定、取消按钮
 */
public class Dialog2 extends ComponentGroup implements Lifecycle{
	protected  MenuButton okButton, cancelButton;
	MenuButton activeButton;//当前选中的button
	/**
	 * Slot index gives the position used by placeButton: 0 left, 1 centre, 2 right. Entries may be
	 * null, and every loop checks for that.
	 */
	private MenuButton[] buttons;
	
	/**
	 * Captured on key 15 when no popup is open, then used to decide whether the bar must be shown
	 * before a button is activated.
	 */
	private boolean wasVisible = false;
	
	public Dialog2(){
		init();
	}
	
	/**
	 * Every button takes its preferred width and the full bar height. Slot 0 starts 30 left of the
	 * bar, slot 2 ends 30 past its right edge, and slot 1 is centred: with bar x 0, width 240 and
	 * button width 40, x is (240-40)>>1 = 100, since the subtraction binds before the shift.
	 */
	private void placeButton(MenuButton button, int j){
		if(button!=null){

			int w,h,x,y;
			
			w = button.getPreferredSize().width;
			h=0;
			switch(j){
			case 0:
				x = getX()-30;
				y = getY();
				h = getHeight();
				break;
			case 1:
				x = getX()+(getWidth()- w >>1);
				y = getY();
				h = getHeight();
				break;
			case 2:
				x = getX()+getWidth()- w+30;
				y = getY();
				h = getHeight();
				break;
			default:
				x = y = 0;
				break;
			}	
			button.setBounds(x,y,w,h);
			
		}
	}

	private int findOpenButtonIndex(){
		// The first slot in array order with a visible popup wins.
		for (int i = 0; i < buttons.length; i++) {
			
			if(buttons[i]!=null)
			{	
				if(buttons[i] instanceof DropDownButton){
				DropDownButton button = (DropDownButton)buttons[i];
								
				if(button.isPopupVisible()) return i;
				}
			}
		}
		return -1;
	}
	
	protected MenuButton findLeaf(DropDownButton current){
		MenuButton node = current;
		MenuButton old;
		// Walks down through open dropdowns and stops at the first one whose popup is closed. For
		// example, with ok open and its popup button B open, and B.getPopupButton returning null,
		// the result is B.
		while(node != null && node instanceof DropDownButton){
			DropDownButton  button = (DropDownButton)node;
			if(button.isPopupVisible()==false )
				break;
			old = node;
			node = button.getPopupButton();
			if(node == null)
				return old;
		}
		return node;
	}
	
	protected void init(){

		initialize();
		setBackgroundColor(0x999999);
		setTextColor(0xffffff);
		// Removing the default RowLayout leaves layoutButtons, through doLayout, as the only thing
		// that positions the buttons.
		setHandler(null);

		if(okButton==null){
			okButton=new DropDownButton(-1,"确定");
		}
		if(cancelButton==null){
			cancelButton=new DropDownButton(-2,"取消");
		}
		appendChild(okButton);
		appendChild(cancelButton);
		
		okButton.setShown(false);
		cancelButton.setShown(false);
		
		okButton.setTextColor(getTextColor());
		okButton.setBackgroundColor(getBackgroundColor());
		
		cancelButton.setTextColor(getTextColor());
		cancelButton.setBackgroundColor(getBackgroundColor());

		if(buttons==null)
			buttons=new MenuButton[3];
		
		// The bar itself never takes focus; input reaches its buttons through handleKey and the
		// pointer handlers.
		setFocusable(false);
		
	}

	protected void paint(Engine g) {
	
		
		
		// An image is drawn unscaled at the top-left corner. Otherwise the upper half is filled
		// with the background colour plus 0x11111, the lower half with the plain colour, and then
		// an outline is drawn.
		if (imageId != -1)
			com.briletix.core.Engine.drawSprite(ImageStore.getImage(imageId),
					getX(), getY(), 20);
		else {
			Engine.setPaintColor(getBackgroundColor()+0x11111);
			Engine.fillRect(getX(), getY(),
					getWidth()-1, getHeight()>>1);
			Engine.setPaintColor(getBackgroundColor());
			Engine.fillRect(getX(), getY()+(getHeight()>>1),
					getWidth()-1, getHeight()>>1);
			Engine.setPaintColor( getBackgroundColor());
			Engine.strokeRect(getX(), getY(),
					getWidth()-1, getHeight()-1);
		}


	}

	
public boolean handleKey(int keyCode ) {
	boolean handled = false;
	// The open leaf is looked up once, before the key is dispatched. Code 16 dismisses the bar if
	// a popup is open, otherwise it sends 14 to slot 2; code 15 sends 14 to the leaf or to slot 0.
	// Only code 14 and unlisted codes report whether the key was handled; 15 and 16 always return
	// false.
	MenuButton leaf=getFocusedButton();
	
	swithc_i:switch(keyCode){
	case 16:
		if(leaf != null){
			if(!wasVisible)
				setShown(true);
			ScreenManager.getInstance().dismiss(this,0 );
		}else{
			if(buttons[2] != null){
				activeButton = buttons[2];
	        	activeButton.handleKey(14);
			}
		}
		break swithc_i;
	case 15:
		if(leaf != null){
			activeButton=leaf;
		}else{
			if(buttons[0] != null){
				wasVisible = isVisible();
				activeButton = buttons[0];
			}
		}
		if(activeButton != null){
			if(!wasVisible)
				setShown(true);
			activeButton.handleKey(14);
		}
		
		break swithc_i;
	case 14:
	if(leaf != null){
		activeButton=leaf;
		handled = activeButton.handleKey(keyCode);
	}
	break swithc_i;
	default:
		if(leaf != null){
			handled = leaf.handleKey(keyCode);
		}
	}
	return handled;
}
	

	protected void layoutButtons(){
		// Puts the bar at the bottom of the screen; with a screen height of 320 and a preferred
		// height of 20, y is 300.
		Size size = getPreferredSize();
		int h = size.height;
		
		setBounds(0, ScreenManager.getScreenHeight() - h, size.width,size.height);
		
		placeButton(okButton, 0);
		placeButton(cancelButton, 2);
		for (int i = 0; i < buttons.length; i++) {
			placeButton(buttons[i], i);
		}
	}
	protected void showButton(DropDownButton button) {
		if(button != null){
			// Opens the button's popup and asks ScreenManager to show this bar; a null button is
			// ignored.
			button.setOpen(true);
			ScreenManager.getInstance().show(this);
		}
	}

	protected boolean acceptsKey(int e) {
		boolean handled = false;
		// A top-level active button always receives 14 whatever e is. A nested one receives e,
		// except that 15 becomes 14. activeButton is cleared on every path except the nested
		// non-15 case, which returns that button's result; all other paths return false.
		if(activeButton!=null){
			if(activeButton.isTopLevel())
				activeButton.acceptsKey(14);
			else if(15!=e)
				return activeButton.acceptsKey(e);
			else
				activeButton.acceptsKey(14);
		}
			activeButton=null;
		return handled;
	}
	
	public boolean paintIfDirty(Engine g){
		boolean repainted =redraw(g);
		
		// After the bar is redrawn, each slot popup that needs a redraw is painted, so popups
		// appear on top of the bar.
		for(int i = 0; i<buttons.length; i++ ){
			MenuButton button = buttons[i];
			if(button != null  && button instanceof DropDownButton){
				DropDownButton btn = (DropDownButton)button;
				SelectList popup = btn.getPopup();
				if(popup.needsRedraw()){
					btn.popup.paintIfDirty(g);
					 repainted = true;
				}
			}
		}
		
	
		
		return repainted;
	}
	
	
	public void onPause() {
		MenuButton leaf=getFocusedButton();
		// Closes each dropdown from the leaf up the getDropDown chain; nothing changes when no
		// popup is open.
		if(leaf!=null){
			while(leaf.getDropDown()!=null){
				leaf.getDropDown().setOpen(false);
				leaf=leaf.getDropDown();
			}
			for(int i=0;i<buttons.length;i++)
				if(buttons[i]!=null)buttons[i].setShown(true);
			okButton.setShown(false);
			cancelButton.setShown(false);
			invalidate();
		}

	}

	public void onResume() {
		// Hides every filled slot and shows ok and cancel.
		for(int i=0;i<buttons.length;i++){
			if(buttons[i]!=null)buttons[i].setShown(false);
			invalidate();
		}
		okButton.setShown(true);
		cancelButton.setShown(true);
		invalidate();
	}
	
	public void onPointerDown(int x, int y) {
		  MenuButton leaf = getFocusedButton();
		 // A touch outside the bar goes to the open leaf when it hits it, or else to the leaf's
		 // parent dropdown, or to the leaf itself when it has none (a top-level button).
		 if(getBounds().contains(x,y)==false)
	        {
	        if(leaf!=null)
	        {
	          if(leaf.getBounds().contains(x,y)==true){
		      leaf.onPointerDown(x,y);
		      activeButton=leaf;
		      return;
		      }
														  
	    	else{
	    		(leaf.getDropDown()!=null?leaf.getDropDown():leaf).onPointerDown(x,  y);
	    		}
	        }
	        return;
	    	 }
			
			
		// Inside the bar, a press on ok acts as key 15 and a press on cancel as key 16.
		if(okButton.getBounds().contains(x,  y)){
			handleKey(15);
			
		}
		else if(cancelButton.getBounds().contains(x,  y)){
			handleKey(16);
			
		}
	    	   
	}

	public Size getPreferredSize(){
		// Width always matches the screen; height is the image height, or the font line height
		// plus 5.
		Size size = createPrefSize();

		int appWidth=ScreenManager.getScreenWidth();
		if (imageId != -1) {
			ResourceIndex img = ImageStore.getImage(imageId);
			size.width=appWidth;
			size.height=img.getHeight();

		} else {
			size.width=appWidth;
			size.height=getFont().getLineHeight()+5;
		}
		return size;
	}

	protected void onPointerUp(int x, int y) {//窗体外的松开交给当前按钮处理
		 // A release outside the bar goes to the active button, and the button is then cleared.
		 if(getBounds().contains(x,y)==false) {
	    	 if(activeButton!=null){
	    		 
	    	     activeButton.onPointerUp(x,y);
	    	 	
	    	 						  }
	    	 activeButton=null;
	    	 return;
		}
	  		
		// Inside the bar, releases on ok and cancel become acceptsKey(15) and acceptsKey(16);
		// activeButton is cleared at the end either way.
		if(okButton.getBounds().contains(x, y)){
			acceptsKey(15);
		}else if(cancelButton.getBounds().contains(x, y))
			acceptsKey(16);
		activeButton=null;
	}

	public void doLayout() {
		layoutButtons();
	}
	
	public MenuButton getFocusedButton(){
		int index = findOpenButtonIndex(); 
		// Null when no slot has an open popup; otherwise the deepest open button found by
		// findLeaf.
		return index < 0 ? null : findLeaf((DropDownButton)buttons[index]);
	}
	
	public boolean hasOpenButton(){
		return findOpenButtonIndex() >= 0;
	}
	
	public boolean hasOpenSubmenu(){
		// True when any slot dropdown's popup has items, whether or not that popup is open.
		boolean result = false;
		for (int i = 0; i < buttons.length; i++) {
			if( buttons[i] != null
				&& buttons[i] instanceof DropDownButton){
				DropDownButton button = (DropDownButton)buttons[i];
				if(button.popup.getItemCount()>0){
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
}
