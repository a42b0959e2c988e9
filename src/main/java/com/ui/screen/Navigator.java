package com.ui.screen;

import com.ui.view.ViewPanel;
import com.priledor.strategy.RegionLayout;
import com.ui.widget.ComponentGroup;
import com.ui.widget.Cursor;
import com.ui.widget.Widget;

import java.util.Vector;

/**
 * Hosts one visible screen at a time in the "Center" region and keeps a stack of screens, routing
 * keys through the current screen's cursor items.
 */
public class Navigator extends ComponentGroup {

	private BaseScreen current;
	private Cursor[] items;
	private Vector stack;
	private ViewPanel view;

	public Navigator() {
		super();

		initialize();
		setHandler(new RegionLayout());
	}

	/**
	 * Matches a key code against each cursor's row; returns null when no screen items are set or
	 * none match.
	 */
	private Cursor findItem(int aKey) {
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				Cursor item = items[i];
				if (item.row == aKey)
					return item;
			}
		}

		return null;
	}

	public void push(BaseScreen aNewScreen) {
		// close the view
		if (view != null) {
			this.removeChild(view);
			view = null;
		}

		// close the existing screens in the stack
		if ((stack != null) && (stack.size() > 0)) {
			// Walks top to bottom, so the newest screen gets onDiscard first, before the stack is
			// emptied.
			for (int i = stack.size() - 1; i >= 0; i--) {
				BaseScreen screen = (BaseScreen) stack.elementAt(i);
				if (screen != null)
					screen.onDiscard();
			}

			stack.removeAllElements();
		} else {
			if (stack == null)
				stack = new Vector();
		}

		// remove current
		if (current != null) {
			this.removeChild(current);
			// current is also on the stack, so it may get onDiscard twice here.
			current.onDiscard();
		}

		current = aNewScreen;
		addChild(current, "Center");
		current.onShow();
		items = current.getItems();
		stack.addElement(current);

		invalidate();
	}

	public boolean hasView() {
		if (view != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected boolean handleKey(int keyCode) {
		Cursor item = findItem(keyCode);
		if (item == null) {
			// Keys with no matching cursor fall through to the group's own command handling.
			return handleCommand(keyCode);
		} else {
			item.target.onEvent(item.column, null);

			return true;
		}
	}

	/**
	 * Returns null when the stack is empty. Throws if the stack was never created, because
	 * stack.size() is then called on null.
	 */
	public Widget pop() {
		// close the view
		if (view != null) {
			this.removeChild(view);
			view = null;
		}

		BaseScreen top = peek();
		if (top != null) {
			stack.removeElement(top);
			this.removeChild(top);
		}

		// Only when a screen remains is it shown again and its items reloaded; otherwise items
		// still hold the popped screen's cursors.
		if (stack.size() > 0) {
			BaseScreen prev = peek();
			current = prev;
			addChild(prev, "Center");
			prev.onShow();
			items = prev.getItems();
			invalidate();
		}

		return top;
	}

	public void addScreen(BaseScreen screen) {
		if (stack == null) {
			stack = new Vector();
		}

		// A screen already on the stack, the bottom one included, is moved to the top.
		if (stack.indexOf(screen) >= 0)
			stack.removeElement(screen);

		// the screen stack holds at most five screens
		if (stack.size() >= 5) {
			// At five entries the element at index 0, the oldest, is dropped and gets onDiscard
			// before the new screen is added.
			BaseScreen firstScreen = (BaseScreen) stack.elementAt(0);
			stack.removeElement(firstScreen);
			firstScreen.onDiscard();
		}

		// close the view
		if (view != null) {
			this.removeChild(view);
			view = null;
		}

		// remove current screens
		if (current != null) {
			this.removeChild(current);
		}

		// do with the new screen
		current = screen;
		stack.addElement(current);
		addChild(current, "Center");
		current.onShow();
		items = current.getItems();
		invalidate();
	}

	@Override
	protected boolean acceptsKey(int keyCode) {
		Cursor item = findItem(keyCode);
		// A key that matches a cursor returns false here and is left for handleKey.
		if (item == null)
			return forwardKey(keyCode);
		else
			return false;
	}

	public BaseScreen peek() {
		if ((stack == null) || (stack.size() <= 0)) {
			return null;
		} else {
			return (BaseScreen) stack.elementAt(stack.size() - 1);
		}
	}
}
