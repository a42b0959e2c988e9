/*
 * Paints a label's text, optionally wrapped to several lines, beside an optional leading icon,
 * over either a filled background or a scaled icon image. The lines vector is filled lazily: paint
 * wraps the text when lines is empty, and setText clears it so that the next paint splits it
 * again. paint measures icon plus text, aligns that block horizontally by textAlign, and hands off
 * to paintText and paintIcon with verticalAlign. Once bind or setListener supplies an
 * ItemListener, a pointer release inside the bounds or key code 14 reports listenerId and the
 * label.
 */
package com.ui.widget;

import com.briletix.core.Engine;
import com.briletix.core.FontCache;
import com.briletix.core.ResourceIndex;

import java.util.Vector;

/**
 * A label rendering an optional leading icon and one or more lines of text.
 */
public class TextLabel
    extends Widget
{
    // internal
    private ItemListener listener;
    private int listenerId;

    /**
     * Vertical placement code for text and icon; paintIcon and paintLines act on 16, 32 and 2, and
     * initialize sets 2.
     */
    protected int verticalAlign = 2;
    protected String label;
    /**
     * Cached text lines; empty means not yet wrapped, and paint and getPreferredSize fill it on
     * demand.
     */
    protected Vector lines;
    protected boolean multiline;
    /**
     * Width used for a multiline block's layout and preferred width; setWrapWidth also turns
     * multiline on.
     */
    public int wrapWidth;
    /**
     * Image drawn scaled over the padded area in place of the background fill; when set, it also
     * gives the preferred size.
     */
    public ResourceIndex icon;
    public int iconId = -1;
    private int leadingIconId = -1;
    /**
     * 4 draws the icon after the text and 8 before it; initialize sets 4, and with text and
     * leading icon both present any other value draws neither.
     */
    private int iconPosition = 8;
    /**
     * 8 right-aligns and 1 centres the block when it fits; any other value leaves it at the left.
     */
    private int textAlign = 1;
    /**
     * When set, paint draws only the text with a line across its middle and skips the leading
     * icon.
     */
    boolean underlined;

    public TextLabel ()
    {
        lines = new Vector ();
        initialize ();
    }

    public TextLabel (String text)
    {
        lines = new Vector ();
        this.label = text;
        initialize ();
    }

    /**
     * Rebuilds lines from label: null or empty text yields no lines, single-line mode yields the
     * whole label, and multiline mode splits with TextWrapper. The available width is the widget
     * width less pad.right and pad.bottom, less the leading icon and a 5-pixel gap: width 100,
     * padding 2 and a 16-pixel icon leave 75.
     */
    private void wrapText ()
    {
        lines.removeAllElements ();
        if (label == null || label.length () <= 0)
        {
            return;
        }
        Padding pad = this.getPadding ();
        int width = getWidth ();
        if (pad != null)
        {
            width = getWidth () - pad.right - pad.bottom;
        }
        if (leadingIconId != -1)
        {
            // minus leading icon
            ResourceIndex img = com.app.res.ImageStore.getImage (leadingIconId);
            width = width - img.getWidth () - 5;
        }

        FontCache f = this.getFont ();
        if (this.multiline)
        {
            TextWrapper.wrapText (label, width, f, lines);
        }
        else
        {
            lines.addElement (label);
        }
    }

    protected void initialize ()
    {
        initDefaults ();
        setBackgroundColor (0x000000);
        setTextColor (0xb38a49);
        // Plain labels take no focus; bind makes one focusable.
        this.setFocusable (false);
        multiline = false;
        // defaults....
        verticalAlign = 2;
        textAlign = 1;
        iconPosition = 4;
    }

    /**
     * Makes the label focusable, sets 2-pixel padding on every side and stores the id and listener
     * that activation events carry.
     */
    public void bind (int id, ItemListener listener, String iconUri)
    {
        this.listenerId = id;
        this.setFocusable (true);
        this.setListener (listener);
        invalidate ();
        setPadding (2, 2, 2, 2);
    }

    /**
     * Sets the listener notified when this label is activated.
     *
     * @param listener
     */
    public void setListener (ItemListener listener)
    {
        this.listener = listener;
    }

    public void setIcon (ResourceIndex icon)
    {
        this.icon = icon;
        invalidate ();
    }

    @Override
    protected void paint (Engine g)
    {
        // Lines are built on first paint from the current width; an empty label keeps no lines, so
        // wrapText runs again on each paint.
        if (lines.size () == 0)
        {
            wrapText ();
        }

        paintBackground (g);

        if (lines.size () > 0 || leadingIconId != -1)
        {
            Padding pad = getPadding ();
            // The content box starts pad.right in from the left and pad.left down from the top,
            // and shrinks by pad.right and pad.bottom in width and by pad.left and pad.top in
            // height, the same pairing used by wrapText, paintBackground and getPreferredSize.
            int x = getX () + pad.right;
            int y = getY () + pad.left;
            int h = getHeight () - pad.left - pad.top;
            int w = getWidth () - pad.right - pad.bottom;

            FontCache font = getFont ();
            int iwt;
            int iconWidth;
            if (leadingIconId != -1)
            {
                ResourceIndex img = com.app.res.ImageStore.getImage (leadingIconId);
                iwt = iconWidth = img.getWidth ();
            }
            else
            {
                iwt = 0;
                iconWidth = 0;
            }
            // calculate size of label and icon
            int iw;
            // iwt becomes the total width of icon, gap and text; in multiline mode the text width
            // is taken as wrapWidth instead of being measured.
            if (lines.size () > 0)
            {
                if (multiline)
                {
                    iw = wrapWidth;
                }
                else
                {
                    iw = font.measureWidth ( (String) lines.elementAt (0));
                }
                iwt += iw;
                if (leadingIconId != -1)
                {
                    iwt += 5;
                }
            }
            else
            {
                iw = 0;
            }
            // Example: a 120-pixel box with a 16-pixel icon and 60-pixel text gives iwt 81, so
            // centring shifts x by 19 and right alignment by 39; a block that does not fit stays
            // at the left.
            if ( (iwt < w)/* has room */
                && (textAlign == 8))
            {
                // right: x=x+w-wx
                x = x + w - iwt;
            }
            else if ( (iwt < w)/*has room*/ && (textAlign == 1))
            {
                // center: x=x+w-wx/2
                x = x + ( (w - iwt) >> 1);
            }
            if (underlined)
            {
                if (label != null)
                {
                    paintText (g, x, y, iw, h, verticalAlign);
                    // The line spans the text width at the vertical middle of the content box.
                    Engine.strokeLine (x, h / 2 + y, x+ iw, y+ h / 2);
                }
            }
            else if (label != null && leadingIconId != -1)
            {
                if (iconPosition == 4)
                {
                    // draw text first, then icon
                    paintText (g, x, y, iw, h, verticalAlign);
                    // The icon starts after the text width plus the same 5-pixel gap that iwt
                    // counted.
                    paintIcon (g, x + iw + 5, y, iconWidth, h, verticalAlign);
                }
                else if (iconPosition == 8)
                {
                    // draw icon first, then text
                    paintIcon (g, x, y, iconWidth, h, verticalAlign);
                    paintText (g, x + iconWidth + 5, y, iw, h, verticalAlign);
                }
            }
            else if (label != null)
            {
                // draw only text
                paintText (g, x, y, iw, h, verticalAlign);
            }
            else if (leadingIconId != -1)
            {
                paintIcon (g, x, y, iconWidth, h, verticalAlign);
            }
        }
    }

    protected void paintIcon (Engine g, int x, int y, int w, int h, int align)
    {
        if (leadingIconId == -1)
        {
            return;
        }

        ResourceIndex img = com.app.res.ImageStore.getImage (leadingIconId);
        // 16 anchors the icon at the box top, 32 at its bottom and 2 at its vertical middle; other
        // values draw nothing.
        if (align == 16)
        {
            Engine.drawSprite (img, x,
                               y, 20);
        }
        else if (align == 32)
        {
            Engine.drawSprite (img, x,
                               y + h, 36);
        }
        else if (align == 2)
        {
            Engine.drawSprite (img, x,
                               y + (h >> 1), 6);
        }
    }

    public void setText (String text)
    {
        this.label = text;
        lines.removeAllElements ();
        invalidate ();
    }

    @Override
    protected boolean handleKey (int key)
    {
        return false;
    }

    protected void paintText (Engine g, int x, int y, int w, int h, int align)
    {
        paintLines (g, x, y, w, h, align);
    }

    @Override
    protected boolean acceptsKey (int key)
    {
        // Key code 14 notifies the listener as a side effect of this check, and false is returned
        // for every key.
        if (key == 14 && listener != null)
        {
            listener.onEvent (listenerId, this);
        }
        return false;
    }

    /**
     * Switches to multiline but keeps any lines already built until setText clears them.
     */
    public void setWrapWidth (int g2)
    {
        this.multiline = true;
        this.wrapWidth = g2;
    }

    @Override
    protected void paintFrame (Engine g)
    {
    }

    protected void paintLines (Engine g, int x, int y, int w, int h, int align)
    {
        FontCache font = getFont ();
        Engine.setFont (getAlignment ());
        // Focused labels draw their text in the focus border color.
        if (isFocused ())
        {
            Engine.setPaintColor (
                getFocusBorderColor ());
        }
        else
        {
            Engine.setPaintColor (getTextColor ());
        }
        if (lines.size () > 0)
        {
            int lineHeight = font.getLineHeight ();
            // Multiline text gets half a line of extra spacing, so a 12-pixel font steps 18 pixels
            // per line.
            if (multiline)
            {
                // allow spacing in list box
                lineHeight += font.getLineHeight () / 2;
            }
            int textHeight = lines.size () * lineHeight;
            // 32 puts the block's bottom at the box bottom and 2 centres it; otherwise text starts
            // at the top. Example: a 60-pixel box with 2 lines of 18 gives ypad 24, moving y down
            // 12.
            if (align == 32)
            {
                y += h - textHeight;
            }
            else if (align == 2)
            {
                int ypad = h - textHeight;
                y += (ypad >> 1);
            }
            // calculate which lines to render
            int miny = Engine.getClipY ();
            int maxy = miny + Engine.getClipHeight ();
            for (int i = 0; i < lines.size (); i++)
            {
                if (y + lineHeight < miny)
                {
                    // line lies above the visible area
                    y = y + lineHeight;
                    continue;
                }
                // A line starting below the clip ends the loop, since each following line lies
                // lower still.
                if (y > maxy)
                {
                    break;
                }
                Engine.drawText ((String) lines.elementAt (i), x, y,
                                 20);
                y = y + lineHeight;
            }
        }
    }

    @Override
    protected void onPointerDown (int x, int y)
    {
    }

    protected void paintBackground (Engine g)
    {
        if (isOpaque ())
        {
            Padding pad = getPadding ();
            int x = getX () + pad.right;
            int y = getY () + pad.left;
            int h = getHeight () - pad.left - pad.top;
            int w = getWidth () - pad.right - pad.bottom;
            if (icon != null)
            {
                // When opaque, the icon, if set, takes the place of the background fill.
                Engine.drawSpriteScaled (icon, x, y, w, h, 1);
            }
            else
            {
                Engine.setPaintColor (
                    getBackgroundColor ());
                Engine.fillRect (x, y, w, h);
            }
        }
    }

    @Override
    public Size getPreferredSize ()
    {
        Size d = createPrefSize ();
        FontCache font = getFont ();
        Padding pad = this.getPadding ();
        // Each dimension is computed only when the created size gives none; padding is added
        // afterwards in every case.
        if (d.width <= 0)
        {
            if (icon == null)
            {
                if (label != null)
                {
                    if (multiline)
                    {
                        d.width = wrapWidth;
                    }
                    else
                    {
                        d.width = font.measureWidth (label);
                    }
                }
                if (leadingIconId != -1)
                {
                    ResourceIndex img = com.app.res.ImageStore.getImage (leadingIconId);
                    d.width = d.width + img.getWidth ();
                    if (label != null && label.length () > 0)
                    {
                        d.width = d.width + 5;
                    }
                }
            }
            else
            {
                d.width = icon.getWidth ();
            }
        }
        if (d.height <= 0)
        {
            if (icon == null)
            {
                if (label != null)
                {
                    if (multiline)
                    {
                        if (lines.size () == 0)
                        {
                            // Wrapping here also fills lines for paint. Each line counts 1.5 line
                            // heights, matching paintLines: 3 lines of a 12-pixel font give 54.
                            TextWrapper.wrapText (label, wrapWidth, font, lines);
                            int n = lines.size ();
                            int h = font.getLineHeight ();
                            d.height = n * (h + (font.getLineHeight () / 2));
                        }
                        else if (lines.size () == 1)
                        {

                            // A single wrapped line counts one line height, without the extra
                            // spacing.
                            d.height = font.getLineHeight ();
                        }
                        else
                        {
                            int n = lines.size ();
                            int h = font.getLineHeight ();
                            d.height = n * (h + (font.getLineHeight () / 2));
                        }
                    }
                    else
                    {
                        d.height = font.getLineHeight ();
                    }
                }

                if (leadingIconId != -1)
                {
                    ResourceIndex img = com.app.res.ImageStore.getImage (leadingIconId);
                    // The leading icon raises the height when it is taller than the text.
                    if (d.height < img.getHeight ())
                    {
                        d.height = img.getHeight ();
                    }
                }
            }
            else
            {
                d.height = icon.getHeight ();
            }
        }
        d.width = d.width + pad.right + pad.bottom;
        d.height = d.height + (pad.top + pad.left);
        return d;
    }

    public void setIconId (int imageId)
    {
        this.iconId = imageId;
        // -1 stores the id but keeps the previous icon image.
        if (iconId != -1)
        {
            icon = com.app.res.ImageStore.getImage (iconId);
        }
        invalidate ();
    }

    public void setLeadingIconId (int imageId)
    {
        this.leadingIconId = imageId;
        invalidate ();
    }

    @Override
    protected void onPointerUp (int x, int y)
    {
        // Only a release inside the bounds notifies; pointer down and move do nothing.
        if (getBounds ().contains (x, y) && listener != null)
        {
            listener.onEvent (listenerId, this);
        }
    }

    @Override
    protected void onPointerMove (int x, int y)
    {
    }

}
