/*
 * Adds a SelectList popup to the menu button so it can sit on a dialog at top level or act as a
 * submenu inside another drop-down's popup. Keys and pointer presses are routed between this
 * button, its popup and the parent drop-down; opening is announced to the listener as event 9005,
 * and an empty popup dismisses the owning dialog.
 */
package com.ui.widget;

import com.ui.resource.Images;
import com.briletix.core.Engine;
import com.briletix.core.FontCache;
import com.briletix.core.ResourceIndex;

public class DropDownButton extends MenuButton
{

	/**
	 * Each initStyle call creates a new list; construction runs initStyle twice, once through the
	 * superclass constructor chain and once directly, and the second list is the one kept.
	 */
	protected SelectList popup;
	
	/**
	 * Instantiates a new drop down button.
	 * 
	 * @param actionId
	 *            the action id
	 */
	public DropDownButton(int actionId)
	{
		this.actionId = actionId;
		initStyle();
	}

	/**
	 * Instantiates a new drop down button.
	 * 
	 * @param actionId
	 *            the action id
	 * @param text
	 *            the text
	 */
	public DropDownButton(int actionId, String text)
	{
		this.actionId = actionId;
		this.label = text;
		initStyle();
	}

	public void paint(Engine p)
	{
		paintButton(p);
		if (isTopLevel() == false)
		{
			if (popup.getItemCount() > 0)
			{
				paintArrow(p);
			}
		}
	}

	public void setOpen(boolean open)
	{
		popup.setShown(open);
		// Closing repaints the active screen and the parent drop-down so the area the popup
		// covered is redrawn.
		if (!open)
		{
			if (ScreenManager.getInstance().getActiveScreen() != null)
			{
				ScreenManager.getInstance().getActiveScreen().invalidate();
			}
			if (this.getDropDown() != null)
			{
				this.getDropDown().invalidate();
			}
		}
	}

	protected boolean handleKey(int k)
	{
		boolean ret = true;
		// Key 12 closes one level: a nested button whose parent is top level dismisses the dialog,
		// otherwise the parent's popup closes; at top level nothing happens but true is still
		// returned.
		if (k == 12)
		{
			if (this.dropDown != null)
			{
				if (this.dropDown.isTopLevel())
					ScreenManager.getInstance().dismiss(
							getOwner(), 0);
				else
					dropDown.setOpen(false);
			}
		}
		else if (k == 13)
		{
			if (listener != null)
			{
				listener.onEvent(9005, this);
			}
			setOpen(true);
		}
		else if (k == 14)
		{
			if (this.popup.getItemCount() > 0)
			{
				if (listener != null)
				{
					listener.onEvent(9005, this);
				}
				if (isTopLevel())
				{
					owner.showButton(this);
				}
				else
				{
					setOpen(true);
				}
			}
			else
			{
				ScreenManager.getInstance().dismiss(
						getOwner(), 0);
			}
		}
		else
		{
			// Other keys go to the parent drop-down's popup; a top-level button returns false.
			ret = this.dropDown != null ? dropDown.popup.handleKey(k) : false;
		}
		return ret;
	}

	public void invalidate()
	{
		super.invalidate();
		// The null check matters because setters call invalidate from initStyle before popup is
		// assigned.
		if (this.popup != null && this.isPopupVisible())
		{
			this.popup.invalidate();
		}
	}

	protected boolean acceptsKey(int gameAction)
	{
		boolean action = false;
		switch (gameAction)
		{
			case 14:
				if (listener != null)
				{
					listener.onEvent(actionId, this);
				}
				action = true;
				break;
			default:
		}
		return action;
	}

	protected void onPointerDown(int x, int y)
	{
		if (this.isPopupVisible() && this.popup.getBounds().contains(x, y))
		{
			this.popup.onPointerDown(x, y);
		}
		else if (getBounds().contains(x, y))// 在本身
		{
			if (!this.isPopupVisible())
			{
				if (listener != null)
				{
					listener.onEvent(9005, this);
				}
			}
			this.setOpen(!this.isPopupVisible());
			if (popup.getItemCount() <= 0)
			{
				ScreenManager.getInstance().dismiss(
						getOwner(), 0);
			}
		}
		else if (dropDown != null)// 在下拉菜单
		{
			this.setOpen(false);
			dropDown.onPointerDown(x, y);
		}
		else
		{
			ScreenManager.getInstance().dismiss(
					getOwner(), 0);
		}
	}

	public Size getPreferredSize()
	{
		Size result = createPrefSize();
		ResourceIndex img = Images.get(icon);

		if (result.width <= 0)
		{
			if (icon != -1)
			{
				result.width = img.getWidth();
			}
			else if (label != null)
			{
				FontCache font = getFont();
				// result.width is zero or negative here and is added into the sum; with a zero
				// preference, a label measuring 30 and line height 12 give 42.
				int w = result.width + font.measureWidth(label)
						+ font.getLineHeight();
				result.width = w;
			}
		}
		if (result.height <= 0)
		{
			if (icon != -1)
			{
				result.height = img.getHeight();
			}
			else if (label != null)
			{
				FontCache font = getFont();
				if (result.height < font.getLineHeight())
				{
					result.height = font.getLineHeight();
				}
			}
		}
		return result;
	}

	/**
	 * 绘制下拉箭头
	 */
	protected void paintArrow(Engine p)
	{
		if (isFocused())
		{
			p.setPaintColor(getTitleColor());
		}
		else if (!isEnabled())
		{
			p.setPaintColor(0x999999);
		}
		else
		{
			p.setPaintColor(getTextColor());
		}

		// Arrow side is a third of the height, centred vertically; for height 30 the side is 10,
		// y3 is y + 10 and the tip sits at (x2 + 10, y3 + 5).
		int ah2 = getHeight() / 3;
		int y3 = getY();
		y3 += (getHeight() - ah2) >> 1;
		int x2 = getX() + getWidth() - ah2 * 2;
		p.strokeTriangle(x2, y3, x2, y3 + ah2, x2 + ah2, y3 + ah2 / 2);
	}

	protected void initStyle()
	{
		this.setBackgroundColor(0xffffff);
		this.setTextColor(0x000000);
		this.setTitleColor(0xffffff);
		this.setAlignment(16);
		popup = new SelectList(this);
	}

	public SelectList getPopup()
	{
		return popup;
	}

	public boolean isPopupVisible()
	{
		return popup.isVisible();
	}

	public MenuButton getPopupButton()
	{
		return this.popup.getSelectedItem2();
	}
}
