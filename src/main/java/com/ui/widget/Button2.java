/*
 * Draws a clickable widget as an image resource or as a filled, outlined rectangle, with an
 * optional label centred on top, and reports activation to an ItemListener as onEvent(actionId,
 * this). Activation comes from key code 14 through acceptsKey or from onPointerUp. Icon indexes
 * use -1 for none.
 */
package com.ui.widget;

import com.ui.resource.Images;
import com.briletix.core.Engine;
import com.briletix.core.FontCache;

public class Button2 extends Widget
{
	protected String	label;
	protected int		actionId;
	protected int		icon			= -1;
	protected int		pressedIcon		= -1;

	ItemListener		listener;

	public Button2()
	{
		// Only this constructor sets an empty label; the other two leave it null or as passed, and
		// a null label is neither drawn nor measured.
		label = "";
		initStyle();
	}

	public Button2(int actionId)
	{
		this.actionId = actionId;
		initStyle();
	}

	public Button2(int actionId, String text)
	{
		this.label = text;
		this.actionId = actionId;
		initStyle();
	}

	public void setListener(ItemListener listener)
	{
		this.listener = listener;
	}

	protected void paint(Engine g)
	{
		// Focused and enabled prefers pressedIcon, then icon, then a rectangle outlined in the
		// focus border colour; every other state uses icon or a rectangle with the normal border
		// colour.
		if (isFocused() && isEnabled())
		{
			if (pressedIcon != -1)
				Engine.drawSprite(Images.get(pressedIcon),
						getX() + (getWidth() >> 1), getY()
								+ (getHeight() >> 1), 3);
			else if (icon != -1)
				Engine.drawSprite(Images.get(icon),
						getX() + (getWidth() >> 1), getY()
								+ (getHeight() >> 1), 3);
			else
			{
				g.setPaintColor(getBackgroundColor());
				g.fillRect(getX(), getY(), getWidth(), getHeight());
				g.setPaintColor(getFocusBorderColor());
				g.strokeRect(getX(), getY(), getWidth() - 1,
						getHeight() - 1);
			}
		}
		else
		{
			if (icon != -1)
				Engine.drawSprite(Images.get(icon),
						getX() + (getWidth() >> 1), getY()
								+ (getHeight() >> 1), 3);
			else
			{
				g.setPaintColor(getBackgroundColor());
				g.fillRect(getX(), getY(), getWidth(), getHeight());
				g.setPaintColor(getBorderColor());
				g.strokeRect(getX(), getY(), getWidth() - 1,
						getHeight() - 1);
			}
		}
		if (label != null)
		{
			Engine.setPaintColor(getTextColor());
			Engine.setFont(getAlignment());
			Engine.drawText(this.label, getX()
					+ (getWidth() >> 1), getY()
					+ (getHeight() >> 1), 3);
		}
		Engine.getClipX();
		Engine.getClipY();
		Engine.getClipWidth();
		Engine.getClipHeight();
	}

	public void setText(String txt)
	{
		this.label = txt;
		invalidate();
	}

	protected boolean handleKey(int k)
	{
		return false;
	}

	protected boolean acceptsKey(int gameAction)
	{
		boolean action = false;
		switch (gameAction)
		{
			case 14:
				// Key 14 is accepted and fires the listener at once; every other code returns
				// false.
				action = true;
				if (listener != null)
				{
					listener.onEvent(actionId, this);
				}
				break;
			default:
		}
		return action;
	}

	public void setIcons(int defaultImg, int pressedImg)
	{
		this.icon = defaultImg;
		this.pressedIcon = pressedImg;

	}

	protected void paintFrame(Engine g)
	{
	}

	protected void onPointerDown(int x, int y)
	{
	}

	public Size getPreferredSize()
	{
		// Values above zero from setPrefSize win, and only a non-positive dimension is computed;
		// for a label measuring 40 with line height 12, width becomes 52 and height 5 + 12 = 17.
		Size result = createPrefSize();
		if (result.width <= 0)
		{
			if (icon != -1)
			{
				result.width = Images.get(icon).getWidth();
			}
			else if (label != null)
			{
				FontCache font = getFont();
				int w = font.measureWidth(label)
						+ font.getLineHeight();
				if (result.width < w)
				{
					result.width = w;
				}
			}
		}
		if (result.height <= 0)
		{
			if (icon != -1)
			{
				result.height = Images.get(icon).getHeight();
			}
			else if (label != null)
			{
				int h = 5 + getFont().getLineHeight();
				if (result.height < h)
				{
					result.height = h;
				}
			}
		}
		return result;
	}

	public void setIcon(int icon)
	{
		this.icon = icon;
		// Clearing pressedIcon makes focused painting fall back to this same icon.
		this.pressedIcon = -1;
	}

	protected void onPointerUp(int x, int y)
	{
		// Fires on every release without checking that the pointer is still inside the bounds.
		if (listener != null)
		{
			listener.onEvent(actionId, this);
		}
	}

	protected void onPointerMove(int x, int y)
	{
	}

	protected void initStyle()
	{
		initDefaults();

		this.setBackgroundColor(0xebecee);
		this.setTextColor(0xffffff);
		this.setBorderColor(0x666666);
		this.setAlignment(0);
	}

	public ItemListener getListener()
	{
		return listener;
	}
}
