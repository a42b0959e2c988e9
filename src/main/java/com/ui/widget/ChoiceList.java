/*
 * Shows a vertical list of items held in a Vector, drawing each row through a ListAdapter that
 * defaults to the list itself, with the selected row highlighted. Selection moves with key codes
 * 11 and 10 (optionally wrapping), with pointer down (tapAt) and with pointer up (selectAt),
 * always through setSelected. setSelected scrolls topIndex to keep the selection visible and
 * reports FOCUS to the ItemListener. Key codes 14 or 5 report SELECTED with the selected item,
 * focus reports FOCUS with it, and unfocus reports FOCUS with null. Painting, hit testing and
 * getVisibleCount all start at topIndex and sum the renderer's item heights, so they must agree on
 * that row layout.
 */
package com.ui.widget;

import com.briletix.core.Engine;
import com.briletix.core.ResourceIndex;

import java.util.Vector;

/**
 * A class rendering a number of options as items (one per line).
 */
public class ChoiceList extends Widget implements Lifecycle, ListAdapter
{
    // internal
    private final static int SELECTED = 9001;
    /**
     * Like SELECTED, an event id passed to the listener, sent whenever the selection or focus
     * changes.
     */
    private final static int FOCUS = 9002;
    ItemListener listener;

    private Vector items;
    ListAdapter renderer;
    int foreColor;
    int backColor;
    /**
     * When true, selectNext and selectPrevious wrap from the last item to the first and back.
     */
    boolean wrapAround = false;
    /**
     * Index of the selected item, -1 for none; getSelected checks it against the current size
     * because setItems can replace the vector without resetting it.
     */
    int selected = -1;
    int pressedIndex = -1;
    /**
     * First row drawn at the widget's top; paintItems, indexAt, getVisibleCount and getItemBounds
     * all measure from it.
     */
    int topIndex = 0;
    /**
     * A positive value is returned by getVisibleCount as is, instead of being computed from row
     * heights.
     */
    int visibleOverride = -1;
    boolean resumed = false;
    ResourceIndex backgroundImage;

    public ChoiceList ()
    {
        initialize ();
    }

    protected void initialize ()
    {
        initDefaults ();
        items = new Vector ();
        // The list is its own ListAdapter by default, so drawItem and getItemHeight below render
        // plain String rows of equal height.
        renderer = this;
        setBackgroundColor (0x000000);
        setTextColor (0xffffff);
        setFocusBorderColor (0x316ac4);
        // backColor set here becomes the text color of the highlighted row in drawItem.
        setColors (0x316ac4, 0xffffff);
        enabled2 = true;
        setDrawBorder (false);
    }

    boolean enabled2;

    protected void selectAt (int x, int y)
    {
        if (items.size () > 0)
        {
            // A tap that hits no item, -1 or a row past the last item, is ignored.
            int index = indexAt (x, y);
            if (index != -1 && index < items.size ())
            {
                setSelected (index);
                // Simulates key code 14, so releasing on a row fires SELECTED just as a key press
                // does.
                handleKey (14);
                pressedIndex = index;
            }
        }
    }

    public void setListener (ItemListener listener)
    {
        this.listener = listener;
    }

    /**
     * The renderer object handles rendering each item of the menu.
     */
    public void setRenderer (ListAdapter renderer)
    {
        this.renderer = renderer;
    }

    @Override
    protected void paint (Engine g)
    {
        int x = getX ();
        int y = getY ();
        int w = getWidth ();
        int h = getHeight ();

        // draw background. draw foreground.
        paintBackground (g, x, y, w, h);
        paintItems (g, x, y, w, h);
    }

    protected void paintBackground (Engine g, int x, int y, int w, int h)
    {
        if (isOpaque ())
        {
            // The background is filled only when opaque, before the items are drawn on top.
            Engine.setPaintColor ( getBackgroundColor ());
            Engine.fillRect (x, y, w, h);
            if (backgroundImage != null)
            {
                Engine.drawSprite (backgroundImage, x, y, 20);
            }
        }
    }

    protected void paintItem (Engine g, int index, Object item, int x, int y, int w, int h, boolean hl)
    {
        if (renderer != null)
        {
            renderer.drawItem (g, this, index, item, x, y, w, h, hl);
        }
    }

    @Override
    public void drawItem (Engine g, ChoiceList list, int index, Object item, int x, int y, int w, int h, boolean hl)
    {
        // A highlighted row is filled with the fixed color and its text drawn in backColor; other
        // rows use the text color on the existing background.
        if (hl)
        {
            Engine.setPaintColor ( 0x316ac4);
            Engine.fillRect (x, y, w, h);
            Engine.setPaintColor ( getBackColor ());
        }
        else
        {
            Engine.setPaintColor ( getTextColor ());
        }
        if (item instanceof String)
        {
            Engine.setFont (list.getAlignment ());
            // Only String items are drawn, centred in the row; other types leave the row blank
            // unless a custom renderer handles them.
            Engine.drawText ( (String) item, x + w / 2, y + h / 2, 3);
        }
    }

    public void insertItem (Object item, int index)
    {
        if (items == null)
        {
            items = new Vector ();
        }
        // insertElementAt throws if index is negative or above the size. When no valid selection
        // exists yet, the inserted item becomes selected, so the first insert into an empty list
        // selects it.
        items.insertElementAt (item, index);
        if (selected < 0 || selected >= items.size ())
        {
            setSelected (index);
        }
        invalidate ();
    }


    /**
     * null empties the current vector instead; otherwise the given vector is used directly, so
     * later changes to it show in the list. selected and topIndex are kept, and no repaint is
     * requested.
     */
    public void setItems (Vector items)
    {
        if (items == null)
        {
            if (this.items != null)
            {
                this.items.removeAllElements ();
            }
        }
        else
        {
            this.items = items;
        }
    }

    @Override
    protected boolean handleKey (int key)
    {
        boolean handled = false;
        // With no items every key is unhandled, and with a null renderer keys are refused as well.
        if (items.size () > 0)
        {
            if (renderer == null)
            {
                return false;
            }
            if (key == 11)
            {
                handled = selectPrevious ();
            }
            else if (key == 10)
            {
                handled = selectNext ();
            }
            else if (key == 14 || key == 5)
            {
                // Activation is reported only while getSelected returns a valid index.
                if (getSelected () >= 0)
                {
                    if (listener != null)
                    {
                        listener.onEvent (ChoiceList.SELECTED, getSelectedItem ());
                    }
                    handled = true;
                }
            }
        }
        return handled;
    }

    public void setTopIndex (int i)
    {
        topIndex = i;
        invalidate ();
    }

    public int getSelected ()
    {
        // Returns -1 when selected is out of range, for example after setItems installs a shorter
        // vector.
        return (selected < 0 || selected >= items.size ()) ? -1 : selected;
    }

    public void tapAt (int x, int y)
    {
        if (items.size () > 0)
        {
            int index = indexAt (x, y);
            if (index != -1)
            {
                // A tap on the already selected item only records the press; a tap on another item
                // selects it. The release (selectAt) fires SELECTED.
                if (index == selected)
                {
                    pressedIndex = index;
                }
                else
                {
                    setSelected (index);
                    invalidate ();
                }
            }
        }
    }

    protected void paintItems (Engine g, int x, int y, int w, int h)
    {
        if (renderer == null)
        {
            return;
        }
        Engine.setFont (getAlignment ());
        int miny = Engine.getClipY ();
        // Only items that overlap the current frame, from getClipY for getClipHeight pixels, are
        // drawn.
        int maxy = miny + Engine.getClipHeight ();
        // y advances by each row's height from topIndex. Rows wholly above the clip are skipped
        // but still move y, and the loop stops at the first row starting at or below the clip's
        // bottom.
        for (int i = topIndex; i < items.size (); i++)
        {
            // Guards against a negative topIndex; such indexes are skipped without moving y.
            if ( -1 < i)
            {
                Object item = items.elementAt (i);
                boolean hl = (getSelected () == i);
                int itemHeight = renderer.getItemHeight (i);
                if (y + itemHeight < miny)
                {
                    // item lies above the visible area
                    y = y + itemHeight;
                    continue;
                }
                if (y >= maxy)
                {
                    break;
                }
                paintItem (g, i, item, x, y, w, itemHeight, hl);
                y        = y + itemHeight;
            }
        }
    }


    @Override
    protected boolean acceptsKey (int key)
    {
        return false;
    }



    @Override
    protected boolean paintIfDirty (Engine g)
    {
        // Repaints only when invalidated and visible, then clears dirty so that later frames skip
        // this widget until the next invalidate.
        if (!dirty || !isVisible ())
        {
            return false;
        }
        paintClipped (g);
        dirty = false;
        return true;
    }

    /**
     * Walks the visible rows from topIndex, summing heights, and returns the first whose
     * full-width rectangle holds the point. If none matches, a point above the bottom edge maps to
     * topIndex + vc, which may not be an item; selectAt filters such values. Example: topIndex 0,
     * rows of 20 and height 70 give vc 3, so y from 60 to 69 returns 3.
     */
    protected int indexAt (int x, int y)
    {
        int yy = getY ();
        int x1 = getX ();
        int w1 = getWidth ();
        int vc = getVisibleCount ();
        for (int i = topIndex; i < topIndex + vc; i++)
        {
            int ih = renderer.getItemHeight (i);
            if (Rect2.containsPoint (x, y, x1, yy, w1, ih))
            {
                return i;
            }
            yy = yy + ih;
        }
        return y < getY () + getHeight () ?
               topIndex + vc : -1;
    }

    public Object getItem (int i)
    {
        return i < 0 || i >= items.size () ? null : items.elementAt (i);
    }

    @Override
    public void onPause ()
    {
        resumed = false;
    }

    @Override
    protected void paintFrame (Engine g)
    {
        if (isDrawBorder ())
        {
            Engine.setPaintColor (getBorderColor ());
            Engine.strokeRect (getX (), getY (), getWidth () - 1, getHeight () - 1);
        }
    }

    @Override
    public void onResume ()
    {
        resumed = true;
    }

    /**
     * Out-of-range indexes change nothing but still invalidate. Example: with 4 visible rows and
     * topIndex 0, selecting 6 sets topIndex to 3 so that rows 3 to 6 show; selecting 2 while
     * topIndex is 5 sets topIndex to 2.
     */
    public void setSelected (int i)
    {
        if (i >= 0 && i < items.size ())
        {
            selected = i;
            if (selected < topIndex)
            {
                topIndex = selected;
            }
            else if (selected > topIndex)
            {
                int vc = getVisibleCount ();
                if (vc > 0 && selected > topIndex + vc - 1)
                {
                    // scroll so the selected item is the last visible one
                    topIndex = selected - vc + 1;
                }
            }
            // FOCUS is sent on every valid call, even when the index does not change.
            if (listener != null)
            {
                listener.onEvent (FOCUS, getSelectedItem ());
            }
        }
        invalidate ();
    }



    @Override
    protected void onPointerDown (int x, int y)
    {
        tapAt (x, y);
    }

    @Override
    public Size getPreferredSize ()
    {
        Size d = createPrefSize ();
        // The height is summed from every item's height only when the created size has none; the
        // width is left as created.
        if (d.height <= 0)
        {
            for (int ii = 0; ii < getItemCount (); ii++)
            {
                d.height += renderer.getItemHeight (ii);
            }
        }
        return d;
    }

    public Rect2 getItemBounds (int i)
    {
        if (i < 0 || i >= items.size ())
        {
            return null;
        }
        int y = getY ();
        int x = getX ();
        int w = getWidth ();
        int h = 0;
        h = renderer.getItemHeight (i);

        // The row's offset from the widget top is the sum of heights between topIndex and i: added
        // for rows below topIndex and subtracted for rows above it, so a row scrolled off the top
        // lies above getY.
        for (int j = topIndex; j < i; j++)
        {
            y += renderer.getItemHeight (j);
        }
        for (int j = i; j < topIndex; j++)
        {
            y -= renderer.getItemHeight (j);
        }
        return new Rect2 (x, y, w, h);
    }

    @Override
    protected void onPointerUp (int x, int y)
    {
        selectAt (x, y);
    }

    @Override
    public int getItemHeight (int index)
    {
        // Every item gets the same height, the default from getDefaultItemHeight.
        return getDefaultItemHeight ();
    }

    public Object getSelectedItem ()
    {
        int i = getSelected ();
        // getSelected has already checked the range, so elementAt cannot fail here.
        return i < 0 ? null : items.elementAt (i);
    }

    @Override
    protected void onPointerMove (int x, int y)
    {
    }

    public int getItemCount ()
    {
        return items == null ? 0 : items.size ();
    }

    public void setColors (int foreColor, int backColor)
    {
        this.foreColor = foreColor;
        this.backColor = backColor;
        invalidate ();
    }

    public int getForeColor ()
    {
        return foreColor;
    }

    public int getBackColor ()
    {
        return backColor;
    }

    /**
     * Counts the rows from topIndex that fit wholly in the height. Past the last item it assumes
     * the default height, or 20 if that is not positive, so a short list still reports how many
     * rows the area holds. Example: height 70 with rows of 20 gives 3, because the fourth brings
     * the sum to 80.
     */
    public int getVisibleCount ()
    {
        if (visibleOverride > 0)
        {
            return visibleOverride;
        }
        int count = 0;
        int cy = topIndex;
        int count2 = getItemCount ();
        int h1 = getHeight ();
        for (int h = 0; h < h1; cy++)
        {
            if (cy >= count2)
            {
                // past the last item: use the default item height
                if (renderer.getDefaultItemHeight () > 0)
                    h = h + renderer.getDefaultItemHeight ();
                else
                {
                    h = h + 20;
                }
            }
            else
            {
                h = h + renderer.getItemHeight (cy);
            }
            if (h > h1)
            {
                break;
            }
            count++;
        }
        return count;
    }

    protected boolean selectNext ()
    {
        boolean b = true;
        // With wrap, stepping past the last item selects index 0 and the step always succeeds;
        // from no selection (-1) the next item is index 0.
        if (wrapAround)
        {
            if (selected + 1 < items.size ())
            {
                setSelected (selected + 1);
            }
            else
            {
                setSelected (0);
            }
        }
        else if (selected + 1 < items.size ())
        {
            setSelected (selected + 1);
        }
        else
        {
            // At the end without wrap, false lets handleKey report the key as unhandled.
            b = false;
        }
        if (b)
        {

            invalidate ();
        }
        return b;
    }

    protected boolean selectPrevious ()
    {
        boolean b = true;
        // From no selection (-1), wrap selects the last item, while without wrap the step fails.
        if (wrapAround)
        {
            if (selected - 1 >= 0)
            {
                setSelected (selected - 1);
            }
            else
            {
                setSelected (items.size () - 1);
            }
        }
        else if (selected - 1 >= 0)
        {
            setSelected (selected - 1);
        }
        else
        {
            b = false;
        }
        if (b)
        {
            invalidate ();
        }
        return b;
    }

    @Override
    public void focus ()
    {
        gainFocus ();
        if (listener != null)
        {
            listener.onEvent (FOCUS, getSelectedItem ());
        }
    }

    @Override
    public void unfocus ()
    {
        loseFocus ();
        if (listener != null)
        {
            listener.onEvent (FOCUS, null);
        }
    }

    @Override
    public int getDefaultItemHeight ()
    {
        // Rows are 6/5 of the font's line height: a 15-pixel line gives 18.
        return (getFont ().getLineHeight () * 6) / 5;
    }
}
