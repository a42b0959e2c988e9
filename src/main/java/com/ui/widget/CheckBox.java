/*
 * Draws a toggleable check box, flips its state on key code 14 or on pointer release, and then
 * passes actionId and the box itself to the listener. When both state icons are set, paint draws
 * the icon for the current state and starts the label 4 pixels after it. Otherwise it draws a
 * white square half the widget's height, with a smaller filled square inside when checked. Both
 * input paths go through setChecked, so each toggle requests a repaint before the listener runs.
 * getPreferredSize sizes to the unchecked icon, or to the drawn box, plus the measured label.
 */
package com.ui.widget;

import com.briletix.core.Engine;
import com.briletix.core.FontCache;
import com.briletix.core.ResourceIndex;

/**
 * A check box that toggles its state on the action key or on pointer release
 * and notifies its listener.  Either a pair of icons or a drawn box shows the state.
 */
public class CheckBox extends Button2
{
    /**
     * Current state, changed only through setChecked so that each change also invalidates.
     */
    private boolean checked;
    /**
     * -1 means unset; paint uses the icons only when both ids are set, but getPreferredSize checks
     * only the unchecked id.
     */
    int uncheckedIconId = -1;
    int checkedIconId = -1;

    /**
     * -1 selects the fixed color before the extra icon is drawn; any other value uses getTextColor
     * there instead.
     */
    int colorOverride = -1;

    public CheckBox ()
    {
    }

    public CheckBox (int id)
    {
        this.actionId = id;
        colorOverride = -1;
    }

    public CheckBox (int id, String text)
    {
        this.label = text;
        this.actionId = id;
        colorOverride = -1;
    }

    public void setCheckIcons (int uncheckedIconId, int checkedIconId)
    {
        this.uncheckedIconId = uncheckedIconId;
        this.checkedIconId = checkedIconId;
    }

    @Override
    public void paint (Engine g)
    {
        if (isOpaque ())
        {
            Engine.setPaintColor (getBackgroundColor ());
            Engine.fillRect (getX (), getY (), getWidth (), getHeight ());
        }
        // Content starts 2 pixels in from the left edge; x2 ends up holding where the label text
        // starts.
        int x = getX () + 2;
        int x2;
        if (uncheckedIconId != -1 && checkedIconId != -1)
        {
            if (!checked)
            {
                // show unchecked image
                ResourceIndex img = com.app.res.ImageStore.getImage (uncheckedIconId);
                Engine.drawSprite (img, x, getY () + (getHeight () >> 1), 6);
                // The text starts 4 pixels after the icon width given by getWidth.
                x2 = x + ( (img.getWidth () + 4));
            }
            else
            {
                // show checked image
                ResourceIndex img = com.app.res.ImageStore.getImage (checkedIconId);
                Engine.drawSprite (img, x, getY () + (getHeight () >> 1), 6);
                x2 = x + ( (img.getWidth () + 4));
            }
            if (colorOverride == -1)
            {
                Engine.setPaintColor (0x316ac4);
            }
            else
            {
                Engine.setPaintColor (getTextColor ());
            }

            if (icon != -1)
            {
                Engine.drawSprite (com.app.res.ImageStore.getImage (icon), x2,
                                   getY () + (getHeight () >> 1), 6);
            }
        }
        else
        {
            // draw a filled box
            int side = getHeight () / 2;
            // Centres the box vertically: for height 20, side is 10 and y is getY()+5.
            int y = getY () + ( (getHeight () - side) >> 1);
            Engine.setPaintColor (0xffffff);
            Engine.fillRect (x, y, side, side);
            isFocused ();
            if (checked)
            {
                // inner mark
                int mark = side / 2;
                Engine.setPaintColor (0x179601);
                // The mark is half the box, offset by a quarter of the side plus one: for side 10,
                // a 5-pixel mark at x+3, y+3.
                Engine.fillRect (x + side / 4 + 1, y + side / 4 + 1, mark, mark);
            }
            x2 = x + side + 4;
        }
        if (label != null)
        {
            Engine.setPaintColor (getTextColor ());
            Engine.setFont (getAlignment ());
            FontCache font = getFont ();
            // The label's top is placed so that one font line sits centred in the widget's height.
            Engine.drawText (label, x2,
                             getY () + ( (getHeight () - font.getLineHeight ()) >> 1),
                             20);
        }
    }

    @Override
    protected boolean handleKey (int key)
    {
        boolean result = true;
        if (key == 14)
        {
            // Only key code 14 is consumed, and the state flips before the listener runs, so
            // getChecked already returns the new value there.
            setChecked (getChecked () ? false : true);
            if (listener != null)
            {
                listener.onEvent (actionId, this);
            }
        }
        else
        {
            result = false;
        }
        return result;
    }

    public void setChecked (boolean checked)
    {
        this.checked = checked;
        invalidate ();
    }

    public boolean getChecked ()
    {
        return checked;
    }

    @Override
    public Size getPreferredSize ()
    {
        Size d = createPrefSize ();
        FontCache font = getFont ();
        if (uncheckedIconId != -1)
        {
            ResourceIndex img = com.app.res.ImageStore.getImage (uncheckedIconId);
            // Adds 8 pixels of margin to the icon and label widths; height follows the unchecked
            // icon.
            d.width = (img.getWidth ()) + font.measureWidth (label) + 8;
            d.height = img.getHeight ();
        }
        else
        {
            d.height = font.getLineHeight () + 8;
            // The box side in paint is half the height, so for a 12-pixel line the height is 20
            // and the width is 10 plus the label plus 8.
            d.width = (d.height / 2) + font.measureWidth (label) + 8;
        }

        return d;
    }

    @Override
    protected void onPointerUp (int x, int y)
    {
        // Any release toggles the state; the point is not tested against the bounds.
        setChecked (getChecked () ? false : true);
        if (listener != null)
        {
            listener.onEvent (actionId, this);
        }
    }

}
