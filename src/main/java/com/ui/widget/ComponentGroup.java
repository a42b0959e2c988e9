/*
 * A container widget that keeps an ordered Vector of child widgets, tracks one focused child and
 * one pressed child, and hands sizing and placement to a LayoutStrategy, which is a RowLayout
 * unless replaced. Structural changes such as addChild, removeChildAt, setHandler and clear go
 * through invalidateAll, which sets needsLayout and dirty and spreads invalidation into nested
 * groups. The next redraw runs doLayout once and then repaints if this group or any visible
 * descendant is dirty. Keys go to the focused child first, and unconsumed codes 11 and 10 move
 * focus backward or forward among children that are focusable, visible and enabled. A pointer down
 * focuses the child under the point and records it as pressed, so later move and up events reach
 * it.
 */
package com.ui.widget;

import com.ui.res.ImageStore;
import com.priledor.strategy.LayoutStrategy;
import com.briletix.core.Engine;

import java.util.Vector;

/**
 * 
 * 组件
 */
public class  ComponentGroup extends Widget {
	/**
	 * Set by invalidateAll and by setBounds when the size changes, and cleared in redraw just
	 * before doLayout runs.
	 */
	boolean needsLayout=true;
	/**
	 * Created lazily by addChild, so it is null until the first child arrives; accessors either
	 * check for null or go through childCount.
	 */
	protected Vector children;
	/**
	 * focusedChild receives forwarded keys; pressedChild is set by dispatchPointer and cleared in
	 * releasePointer once onPointerUp has been passed on.
	 */
	protected Widget focusedChild,pressedChild;
	protected LayoutStrategy layout;
	/**
	 * setFocused notifies this listener with code 9006 and the new focused child, and
	 * releasePointer notifies it with changeEventCode and this group.
	 */
	public ItemListener changeListener;
	public int changeEventCode;
	/**
	 * -1 makes paint fill the background colour; any other id draws that stored image scaled to
	 * the group's size.
	 */
	protected int imageId=-1;

	protected boolean scrollable=false;
	/**
	 * 构造函数
	 */
	public ComponentGroup() {
		initialize();
	}
	/**
	 * 
	 * 获取子组件个数
	 * @return
	 */
	public int childCount() {
		// A null vector counts as zero children, so loops over childCount are safe before the
		// first child is added.
		return children==null?0:children.size();
	}
	/**
	 *
	 * 使所有子组件无效
	 */
	public void invalidateAll() {
		/*dirty flag should also be set here*/
		needsLayout=true;
		this.dirty=true;
		/*let all children refresh*/
		for (int i=0; children!=null&&i<children.size(); i++) {
			Widget child=(Widget)children.elementAt(i);
			if (child.isContainer()) {
				((ComponentGroup)children.elementAt(i)).invalidateAll();
			} else
				child.invalidate();
		}
	}
	/**
	 *
	 * 刷新子组件
	 */
	protected void refreshChildren() {
		// Marks the group for repaint without requesting layout; a nested group's invalidate leads
		// back here, so the repaint spreads down the tree while positions stay as they are.
		this.dirty=true;
		for (int i=0; children!=null&&i<children.size(); i++) {
			Widget child=(Widget)children.elementAt(i);
			child.invalidate();
		}
	}
	/**
	 *
	 * 选择上一项
	 * @return
	 */
	public boolean movePrevious() {
		// Returns false when no earlier focusable child exists, so the caller (handleCommand or an
		// enclosing movePrevious) sees that the key went unused.
		Widget o=previousFocusable();
		if (o==null)
			return false;
		// A container child is a nested group: focus first tries to step back inside
		// it, and the group itself is focused only when it is empty or has no earlier item.
		if (o.isContainer()) {
			if ( ((ComponentGroup)o).childCount()>0) {
				if (! ((ComponentGroup)o).movePrevious())
					o.focus();
			} else
				o.focus();
		} else
			o.focus();
		return true;
	}
	/**
	 *
	 * 选择下一项
	 * @return
	 */
	public boolean moveNext() {
		// Unlike movePrevious, this does not step inside a nested group; focusing a group picks
		// its first focusable child only if it has no focused child yet.
		Widget o=nextFocusable();
		if (o==null)
			return false;
		o.focus();
		return true;
	}
	/**
	 * 获取选中项
	 */
	public Widget getFocused() {
		return focusedChild;
	}
	/**
	 * 获取最内选中项
	 */
	public Widget getInnermostFocus() {
		// Follows the focus chain down through nested groups. For example, if this group focuses
		// group B and B focuses button C, the result is C; a focused group with no focused child
		// is itself the result.
		Widget o=null;
		if (focusedChild!=null) {
			o=focusedChild;
			if (focusedChild.isContainer()) {
				o=((ComponentGroup)focusedChild).getInnermostFocus();
				if (o==null)
					o=focusedChild;
			}
		}
		return o;
	}
	/**
	 * 获取第一个可以获得焦点的子组件
	 */
	public Widget firstFocusable() {
		Widget o;
		for(int i=0;i<childCount();i++) {
			o=(Widget)children.elementAt(i);
			// A child is a candidate only when it is focusable, visible and enabled; the same test
			// is used in all four focus-search methods.
			if (o.isFocusable()&&o.isVisible()&&o.isEnabled()) return o;
		}
		return null;
	}
	/**
	 * 获取最后一个可以获得焦点的子组件
	 */
	public Widget lastFocusable() {
		Widget o;
		for(int i=childCount()-1;i>=0;i--) {
			o=(Widget)children.elementAt(i);
			if (o.isFocusable()&&o.isVisible()&&o.isEnabled()) return o;
		}
		return null;
	}
	/**
	 * 获取前一个可选组件
	 */
	public Widget previousFocusable() {
		// A focused nested group is asked first, so backward navigation moves within that group
		// before leaving it; with nothing focused, the search starts from the last candidate.
		if (focusedChild!=null) {
			Widget o,o2=null;
			if (focusedChild.isContainer())
				o=((ComponentGroup)focusedChild).previousFocusable();
			else o=null;
			if (o==null)
				for(int i=children.indexOf(focusedChild)-1;i>=0;i--) {
					o2=(Widget)children.elementAt(i);
					if (o2.isFocusable()&&o2.isVisible()&&o2.isEnabled())
						return o2;
				}
			else return o;
		} else {
			return lastFocusable();
		}
		return null;
	}
	/**
	 * 获取后一个可选组件
	 */
	public Widget nextFocusable() {
		// With nothing focused, forward navigation starts at the first candidate.
		if (focusedChild!=null) {
			Widget o,o2=null;
			if (false)
				o=((ComponentGroup)focusedChild).nextFocusable();
			else o=null;
			if (o==null){
				// Scans forward from the focused child. For example, with children [a, b disabled,
				// c] and a focused, the result is c.
				for(int i=children.indexOf(focusedChild)+1;i<childCount();i++) 
				{
				o2=(Widget)children.elementAt(i);
				if (o2.isFocusable()&&o2.isVisible()&&o2.isEnabled())
					return o2;
				}
				return null;
			}
			else return o;
		} else {
			return firstFocusable();
		}
	}
	/**
	 *
	 * 递归判断是否包含脏组件
	 * @return
	 */
	protected boolean hasDirtyChild() {
		Widget child;
		boolean subDirty;
		// Invisible children are skipped together with their whole subtree, so hidden dirty
		// widgets never trigger a repaint.
		for (int i=0; i<childCount(); i++) {
			child=getChild(i);
			if (child.isVisible()==false)
				continue;
			if (child.isContainer()) {
				subDirty=((ComponentGroup)child).hasDirtyChild();
				if (child.dirty||subDirty)
					return true;
			} else if (child.dirty)
				return true;
		}
		return false;
	}
	public boolean isScrollable() {
		return scrollable;
	}
	/**
	 *
	 * 设置事件处理对象
	 * @param handler LayoutStrategy
	 */
	public void setHandler(LayoutStrategy handler) {
		// Replacing the layout forces a full relayout; with null, doLayout does nothing and
		// getPreferredSize falls back to createPrefSize.
		layout=handler;
		invalidateAll();
	}
	protected void paint(Engine engine) {
		// A group that is not opaque paints nothing of its own and leaves the area behind its
		// children untouched.
		if (isOpaque()) {
			if (imageId==-1) {
				Engine.setPaintColor(getBackgroundColor());
				Engine.fillRect(getX()+getPadding().right,getY()+getPadding().left,  getWidth()-getPadding().right-getPadding().bottom,getHeight()-getPadding().left-getPadding().top);
			} else {
				com.briletix.core.Engine.drawSpriteScaled(ImageStore.getImage(imageId),
						x,y, getWidth(),getHeight(),20);

			}
		}
	}
	/**
	 *
	 * 处理事件
	 * @param keyCode int
	 * @return boolean
	 */
	protected boolean handleKey(int keyCode) {
		return handleCommand(keyCode);
	}
	/**
	 *
	 * 使子组件无效
	 */
	public void invalidate() {
		refreshChildren();
	}
	/**
	 *
	 * 呈现子组件
	 * @param g Engine
	 */
	protected void drawChildren(Engine g) {
		if (children!=null) {
			int i;
			Widget child;
			for (i=0; i<children.size(); i++) {
				child=(Widget)children.elementAt(i);
				// Each child decides for itself, through paintIfDirty, whether it needs painting.
				child.paintIfDirty(g);
			}
		}
	}
	/**
	 *
	 * 在末尾追加子组件
	 * @param child Widget
	 */
	public void appendChild(Widget child) {
		if (child!=null) {
			// Appending passes a null layout constraint to addChild.
			addChild(child,null);
		}
	}
	protected boolean acceptsKey(int keyCode) {
		// Key acceptance is decided by the focused child, through forwardKey.
		return forwardKey(keyCode);
	}
	public boolean paintIfDirty(Engine g) {
		return redraw(g);
	}
	/**
	 *
	 * 从子组件队列中删除
	 * @param child Widget
	 */
	public void removeChild(Widget child) {
		if (child==null||children==null)
			return;
		// A widget that is not a child gives index -1, which the range check in removeChildAt
		// turns into a no-op.
		removeChildAt(children.indexOf(child));
	}
	protected void paintFrame(Engine g) {

	}
	/**
	 *
	 * 删除第i个子组件
	 * @param i int
	 */
	public void removeChildAt(int i) {
		if (children==null||i<0||i>=children.size()) return;
		Widget child=(Widget)children.elementAt(i);
		// When the focused child is removed, focus first tries to move forward, then backward; if
		// focusedChild is still the removed widget after both tries, focus is cleared.
		if (focusedChild!=null&&child==focusedChild) {
			moveNext();
			if (child==focusedChild)
				movePrevious();
			if (child==focusedChild) {
				focusedChild=null;
			}
		}
		// The parent link is cleared before the widget leaves the vector.
		child.parent=null;
		children.removeElementAt(i);
		invalidateAll();
	}

	protected void onPointerDown(int x, int y) {

		dispatchPointer(x, y);
	}
	protected void setFocused(Widget child) {
		// The old child is unfocused only when it is a different object, so focusing the same
		// child again does not unfocus it; the listener is notified either way.
		if (focusedChild!=null && !focusedChild.equals(child)) 
			focusedChild.unfocus();
		focusedChild=child;
		if (changeListener!=null)
			changeListener.onEvent(9006,focusedChild);
	}
	public Size getPreferredSize() {
		if (layout!=null)
			return layout.preferredLayoutSize(this);
		else return createPrefSize();
	}
	/**
	 * 获取第i个子组件
	 * @param i int
	 * @return Widget
	 */
	public Widget getChild(int i) {
		// Out-of-range indexes and an empty group return null instead of throwing.
		if (children==null||i<0||i>=childCount()) return null;
		return (Widget)children.elementAt(i);
	}
	protected void onPointerUp(int x, int y) {

		releasePointer(x,y);
	}
	protected void onPointerMove(int x, int y) {

		forwardPointerMove(x, y);
	}
	/**
	 *
	 * 重绘之前布置组件,通知布局监听器进行布局
	 */
	protected void doLayout() {
		if (layout!=null) {
			layout.layoutContainer(this);
		}
	}
	/**
	 *
	 * 处理事件
	 * @param keyCode int
	 */
	protected boolean handleCommand(int keyCode) {
		boolean b=false;
		// An empty group handles nothing. If nothing is focused, the first candidate is adopted
		// before the key is routed.
		if (childCount()>0) {
			if (focusedChild==null)
				focusedChild=firstFocusable();
			if (focusedChild!=null&&focusedChild.isEnabled()) {
				// The focused child gets the first chance at the key; only when it returns false
				// do codes 11 and 10 move focus.
				b=focusedChild.handleKey(keyCode);
				
				if (b==false) {
					if (keyCode==11) {

						b=movePrevious();
					} else if (keyCode==10) {

						b=moveNext();
					}
				}
			}

			/*consider the case of all children unable to be focused*/
			else {
				// With no usable focused child, only the navigation codes 11 and 10 do anything.
				if (keyCode==11) {
					b=movePrevious();
				} else if (keyCode==10) {

					b=moveNext();
				}

			}
		}
		return b;
	}
	protected void paintAll(Engine g) {
		// The group's own background is painted first, then dirty children, and the frame last so
		// that children do not draw over it.
		if (dirty)
			paint(g);
		if (hasDirtyChild())
			drawChildren(g);
		if (dirty&&isDrawBorder())
			paintFrame(g);
	}
	/**
	 *
	 * 寻找坐标对应子组件
	 * @param x int
	 * @param y int
	 * @return Widget
	 */
	public Widget findChildAt(int x,  int y) {
		Widget component;
		if (children==null)
			return null;
		// Children are tested in vector order, so with overlapping bounds the earliest visible
		// child wins.
		for (int i=0; i<children.size(); i++) {
			component=(Widget)children.elementAt(i);
			if (component.isVisible()&&component.getBounds().contains(x,y))
				return component;
		}
		return null;
	}
	/**
	 * 响应触摸消息
	 * @param x int
	 * @param y int
	 */
	protected void dispatchPointer(int x, int y) {
		Widget child=findChildAt(x,y);
		if (child!=null) {
			
			Widget focusedChild=getFocused();
			
			// Pressing the child that is already focused only forwards the press. Another child is
			// focused instead; a container child also receives the press so it can route it
			// further, and a ChoiceList selects the item under the point.
			if (focusedChild!=null && child.equals(focusedChild)) {
				focusedChild.onPointerDown(x,y);
				child=focusedChild;
			} else {

				if (child.isContainer()) {
					child.onPointerDown(x,y);	
					
				}
				if (child!=null) {
					child.focus();
					if (child instanceof ChoiceList) {
						ChoiceList list=(ChoiceList)child;
						list.setSelected(list.indexAt(x, y));
					}
				} else child=focusedChild;
			}
			// Recorded so that releasePointer and forwardPointerMove reach the same child.
			if (child!=null)
				pressedChild=child;
		}
	}
	protected void initialize() {

		// A new group starts with a RowLayout and the container flag set.
		layout=new com.priledor.strategy.RowLayout();
		initDefaults();
		container=true;
	}
	/**
	 * 在监听器中响应触摸松开消息
	 * @param x int
	 * @param y int
	 */
	protected void releasePointer(int x,int y) {
		//notify the one that has been pressed,that the pointer has been released
		if (pressedChild!=null) {
			pressedChild.onPointerUp(x,y);

		}

		// The listener hears every release, even when no child was pressed.
		if (changeListener!=null) {
			changeListener.onEvent(changeEventCode,this);
		}
		pressedChild=null;
	}
	public void focus() {
		gainFocus();
		// An existing focused child is kept, so refocusing a group returns to where it was; only
		// an unset focus is replaced by the first candidate.
		if (focusedChild==null) {
			focusedChild=firstFocusable();
			if (focusedChild!=null)
				focusedChild.focus();
		}
	}
	protected void forwardPointerMove(int x, int y) {
		// Moves go to both the focused and the pressed child; when they are the same widget, it
		// receives the move twice.
		Widget child=focusedChild;
		if (child!=null)
			child.onPointerMove(x, y);
		if (pressedChild!=null)
			pressedChild.onPointerMove(x, y);
	}
	/*
	 forward key event to the one focused
	 */
	protected boolean forwardKey(int e) {
		boolean b;
		if (focusedChild!=null)
			b=focusedChild.acceptsKey(e);
		else
			b=false;
		return b;
	}
	public void unfocus() {
		loseFocus();
		// Unfocusing cascades down the focus chain and clears this group's focused child.
		if (focusedChild!=null) focusedChild.unfocus();
		focusedChild=null;
	}
	public void setImageId(int imageId) {
		this.imageId=imageId;
		invalidate();
	}
	public void setBounds(int x, int y, int w, int h) {
		// Only a change of size requests relayout; moving the group does not.
		if (w!=width||h!=height)
			needsLayout=true;
		super.setBounds(x, y, w, h);
	}
	/**
	 * setBackground, setBackgroundImage and setImageId are the same operation.
	 */
	public void setBackground(int imageId) {
		setImageId(imageId);
	}
	public void setBackgroundImage(int imageId) {
		setImageId(imageId);
	}
	public void setLayout(LayoutStrategy handler) {
		setHandler(handler);
	}
	public void refresh() {
		invalidateAll();
	}
	public void revalidate() {
		invalidateAll();
	}
	/**
	 *
	 * 删除所有子组件
	 */
	public void clear() {
		// The children lose no parent link here, unlike in removeChildAt.
		if (children!=null) {
			children.removeAllElements();
			focusedChild=null;
			pressedChild=null;
			invalidateAll();
		}
	}
	/**
	 * 添加组件
	 * @param c Widget
	 * @param o Object
	 */
	public  void addChild(Widget c, Object o) {
		
		if (c!=null) {
			if (children==null)
				children=new Vector();
			// A widget that is already a child is not added twice, but it is still passed to the
			// layout again and its parent is set again.
			int index=children.indexOf(c);
			if (index<0)
				children.addElement(c);
			if (layout!=null) {
				layout.addLayoutComponent(c,o);
			}
			c.parent=this;
			
			invalidateAll();
		}

	}
	/**
	 *
	 * 呈现所有组件
	 * @param g Engine
	 * @return boolean
	 */
	protected boolean redraw(Engine g) {
		// An invisible group returns without running layout, so a pending needsLayout waits until
		// it is visible.
		if (!isVisible())
			return false;
		boolean b=false;
		// Layout runs once after each invalidateAll or size change, before the first repaint that follows it.
		if (needsLayout) {
			needsLayout=false;
			doLayout();
		}

     		// The return value tells paintIfDirty callers whether anything was repainted on this
     		// pass.
     		if (dirty||hasDirtyChild()) {
			paintClipped(g);
			dirty=false;
			b=true;
		}    
			
		
		return b;
	}
}
