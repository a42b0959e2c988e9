/*
 * Provides a menu entry that sits either directly on a dialog (owner) or inside a DropDownButton's
 * popup (dropDown). Activation notifies the listener with actionId and, when nested, dismisses the
 * owning dialog, which getOwner finds by climbing parent drop-downs. Painting uses a sprite or a
 * filled rectangle, switching to the pressed image and focus colours when focused.
 */
package com.ui.widget;

import com.ui.resource.Images;
import com.briletix.core.Engine;
import com.briletix.core.FontCache;
import com.briletix.core.ResourceIndex;

public class MenuButton extends Button2
{
	/**
	 * Parent drop-down whose popup holds this button; null marks the button as top level.
	 */
	protected DropDownButton	dropDown;
	protected Dialog2		owner;
	private int					focusColor;
	private int					titleColor;
	protected int				prefixIcon	= -1;

	public MenuButton()
	{
		// Runs after the Button2 constructor has applied its own style, so these colours override
		// it.
		applyDefaults();
	}

	public MenuButton(int actionId)
	{
		this.actionId = actionId;
		applyDefaults();
	}

	public MenuButton(int actionId, String text)
	{
		this.actionId = actionId;
		this.label = text;
		applyDefaults();
	}

	protected void applyDefaults()
	{
		setBackgroundColor(0xffeedd);

		setFocusColor(0xff9900);
		setTextColor(0x000000);
		setTitleColor(0xffffff);
		setAlignment(16);
	}

	public void paint(Engine p)
	{
		paintButton(p);
	}

	protected boolean handleKey(int k)
	{
		boolean ret = true;
		if (k == 12)
		{
			if (dropDown != null)
			{
				if (dropDown.isTopLevel())
					ScreenManager.getInstance().dismiss(
							getOwner(), 0);
				else
					dropDown.setOpen(false);
			}
		}
		else if (k == 14)
		{
			// Nested items dismiss the dialog before notifying; top-level ones only notify.
			if (!isTopLevel())
			{
				ScreenManager.getInstance().dismiss(
						getOwner(), 0);
			}
			if (getListener() != null)
				getListener().onEvent(actionId, this);
		}
		else
		{
			ret = dropDown != null ? dropDown.popup.handleKey(k) : false;
		}
		return ret;
	}

	public boolean isTopLevel()
	{
		return dropDown == null;
	}

	protected boolean acceptsKey(int gameAction)
	{
		boolean action = false;
		switch (gameAction)
		{
			// Falls through to default; returns true only when a listener is set, and fires
			// nothing itself, unlike Button2.
			case 14:
				if (getListener() != null)
				{
					action = true;
				}
			default:
		}
		return action;
	}

	public int getFocusColor()
	{
		return focusColor;
	}

	public void setFocusColor(int color)
	{
		this.focusColor = color;
		invalidate();
	}

	public int getTitleColor()
	{
		return titleColor;
	}

	public void setTitleColor(int color)
	{
		this.titleColor = color;
		invalidate();
	}

	protected void onPointerDown(int x, int y)
	{
		Rect2 r = getBounds();
		// Any press inside the button dismisses the dialog; presses elsewhere go to the parent
		// drop-down if one exists.
		if (r.contains(x, y))// 在本身
		{
			ScreenManager.getInstance().dismiss(
					getOwner(), 0);
		}
		else
		// 在下拉菜单
		{
			if (dropDown != null)
				dropDown.onPointerDown(x, y);
		}
	}

	protected void paintButton(Engine p)
	{
		int textColor = getTextColor();
		int backgroundColor = getBackgroundColor();
		ResourceIndex img = Images.get(icon);
		if (isFocused())
		{
			// Focused state swaps in pressedIcon plus title and focus colours; with no image,
			// backgroundColor fills the rectangle.
			img = Images.get(pressedIcon);
			textColor = getTitleColor();
			backgroundColor = getFocusColor();
		}
		if (img != null)
		{
			Engine.drawSprite(img, getX(), getY(), 20);
		}
		else
		{									
			p.setPaintColor(backgroundColor);
			p.fillRect(getX(), getY(), getWidth(), getHeight());
		}
		if (label != null)
		{
			Engine.setFont(getAlignment());
			if (!isEnabled())
			{
				p.setPaintColor(0x999999);
			}
			else
			{
				p.setPaintColor(textColor);
			}
			if (prefixIcon != -1)
			{
				// pressedIcon's image is dereferenced for vertical placement, so it must resolve
				// whenever prefixIcon is set; the text starts at x + 15 plus the prefix image
				// width.
				ResourceIndex pressed = Images.get(pressedIcon);
				ResourceIndex prefixImage = Images.get(prefixIcon);
				Engine.drawSprite(prefixImage, getX() + 7, getY()
						+ pressed.getHeight() / 2, 6);
				
				Engine.drawText(label, getX() + 15 + prefixImage.getWidth(), getY() + pressed.getHeight() / 2, 6);
			}
			else if (prefixIcon == -1)
			{
				if (!isTopLevel())
				{					
					Engine.drawText(label, getX() + (getWidth() >> 1),
							getY() + (getHeight() >> 1), 3);
				}
				else
				{
					Engine.drawText(label, getX()
							+ (getWidth() >> 1), getY()
							+ (getHeight() >> 1), 3);
				}
			}
		}
		// The highlight line near the top edge is drawn only when no sprite was painted.
		if (img == null)
		{
			Engine.setPaintColor(0xffaa33);
			Engine.strokeLine(getX(), getY(), getX()
					+ getWidth(), getY() + 1);// 高亮字旁边的下边框
		}
	}

	public Size getPreferredSize()
	{
		Size result = createPrefSize();
		ResourceIndex img = Images.get(icon);
		ResourceIndex preImg = Images.get(prefixIcon);
		if (result.width <= 0)
		{
			if (icon != -1)
			{
				result.width = img.getWidth();
			}
			else
			{
				if (prefixIcon != -1)
				{
					result.width += preImg.getWidth();
				}
				if (label != null)
				{
					FontCache font = getFont();
					// Width ignores the label's own length: a fixed five-character sample is
					// measured and added to any prefix width, so labelled entries sharing font and
					// prefix get equal width.
					int w = font.measureWidth("中中中中中")+ result.width;
					result.width = w;
				}
			}
		}
		if (result.height <= 0)
		{
			if (icon != -1)
			{
				result.height = img.getHeight();
			}
			else
			{
				if (prefixIcon != -1)
				{
					// Prefix image height sets a floor that the line height can only raise.
					result.height = preImg.getHeight();
				}
				if (label != null)
				{
					FontCache font = getFont();
					if (result.height < font.getLineHeight())
					{
						result.height = font.getLineHeight();
					}
				}
			}
		}
		return result;
	}

	protected void onPointerUp(int x, int y)
	{
		Rect2 r = this.getBounds();
		// Unlike Button2, a release fires only inside the bounds.
		if (r.contains(x, y) && getListener() != null)
		{
			getListener().onEvent(actionId, this);
		}
	}

	public DropDownButton getDropDown()
	{
		return dropDown;
	}

	protected Dialog2 getOwner()
	{
		// Recurses through parent drop-downs until a top-level one returns its owner field.
		return getDropDown() != null ? getDropDown().getOwner() : owner;
	}
}
