/*
 * Defines the base of the widget tree: position, size, padding, colours, focus and visibility
 * flags, plus a dirty flag that drives repainting. Setters that change appearance call invalidate;
 * paintIfDirty then clips drawing to the widget's bounds, calls the subclass paint and, when
 * borders are on, paintFrame, and clears the flag afterwards. Focus travels upward through
 * ComponentGroup parents, and preferred size starts from setPrefSize values.
 */
package com.ui.widget;

import com.briletix.core.Engine;
import com.briletix.core.FontCache;

public abstract class Widget {
    public Object tag;
    /**
     * Scratch rectangles reused across paints; oldClip saves the graphics clip so it can be
     * restored after drawing.
     */
    Rect2 clip;
    Rect2 oldClip;
    public int x;
    public int y;
    int width;
    int height;
    Padding padding;
    protected ComponentGroup parent;

    protected boolean container = false;

    private boolean focusable = true;
    private boolean enabled = true;
    private boolean focused = false;
    private boolean visible = true;
    private boolean drawBorder = true;

    /**
     * Starts true so a new widget is drawn on its first pass; stays true until paintIfDirty has
     * painted it.
     */
    public boolean dirty = true;

    protected boolean opaque = false;
    int backgroundColor = 0x000000;
    int textColor = 0xffffff;
    int borderColor = 0x666666;
    int focusBorderColor = 0x316ac4;
    /**
     * Packed font bits decoded by resolveFont, and also passed straight to Engine.setFont by
     * subclasses.
     */
    int alignment = 0;
    public String text = "";
    /**
     * Zero means no preference; subclasses compute any dimension that is not above zero.
     */
    int prefWidth = 0;
    int prefHeight = 0;

    public Widget() {
        initDefaults();
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    protected boolean acceptsKey(int key) {
        return false;
    }

    protected boolean handleKey(int key) {
        return false;
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }



    public void setDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
        invalidate();
    }

    public void setFocusBorderColor(int color) {
        focusBorderColor = color;
        invalidate();
    }

    protected void initDefaults() {
        padding = new Padding(0, 0, 0, 0);
        container = false;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        // An existing Padding is mutated in place, so an object previously returned by getPadding
        // sees the new values.
        if (padding == null) {
            padding = new Padding(left, top, right, bottom);
        } else {
            padding.left = left;
            padding.top = top;
            padding.right = right;
            padding.bottom = bottom;
        }
        invalidate();
    }

    public void setAlignment(int align) {
        alignment = align;
        invalidate();
    }

    public void setStyle(int style) {
        setAlignment(style);
    }

    public FontCache resolveFont(int align) {
        // Splits the packed value into three bit fields; alignment 16 gives style 0, size 0 and
        // face 16.
        int style = align & 0x60;
        int size = align & 7;
        int face = align & 0x18;
        return FontCache.getInstance(style, size, face);
    }

    public void focus() {
        gainFocus();
    }

    public void unfocus() {
        loseFocus();
    }

    protected void gainFocus() {
        if (focusable && isVisible()) {
            focused = true;
            invalidate();
        }
        // The parent is told about this widget even if it could not take focus, then focus is
        // pushed up through ancestors that lack it.
        if (this.parent != null) {
            this.parent.setFocused(this);
            if (!parent.isFocused()) {
                this.parent.focus();
            }
        }
    }

    protected void loseFocus() {
        // Only clears this widget's flag; unlike gainFocus it does not notify the parent.
        if (focusable && isVisible()) {
            if (focused) {
                focused = false;
            }
            invalidate();
        }
    }

    public boolean isFocused() {
        return focused;
    }

    public boolean isDrawBorder() {
        return drawBorder;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getFocusBorderColor() {
        return focusBorderColor;
    }

    public int getTextColor() {
        return textColor;
    }

    protected abstract void paint(Engine g);

    protected boolean paintIfDirty(Engine g) {
        if (dirty && visible) {
            paintClipped(g);
            // Cleared only after paintClipped, because paintAll draws nothing unless dirty is
            // still true.
            dirty = false;
            return true;
        }
        return false;
    }

    protected void paintClipped(Engine g) {
        if (this.oldClip == null) {
            oldClip = new Rect2();
        }
        oldClip.x = Engine
                .getClipX();
        oldClip.y = Engine
                .getClipY();
        oldClip.width = Engine
                .getClipWidth();
        oldClip.height = Engine.getClipHeight();
        if (clip == null) {
            clip = new Rect2();
        }
        // When intersect reports no overlap with the current clip nothing is painted; otherwise
        // the clip is narrowed to the overlap for paintAll and restored afterwards.
        if (oldClip.intersect(x, y, width, height, clip)) {
            Engine.setClip(clip.x, clip.y,
                    clip.width, clip.height);
            paintAll(g);
            Engine.setClip(oldClip.x, oldClip.y,
                    oldClip.width, oldClip.height);
        }
    }

    protected void paintAll(Engine g) {
        if (dirty) {
            paint(g);
            // The frame is drawn after the content so borders stay on top.
            if (drawBorder) {
                paintFrame(g);
            }
        }
    }

    protected boolean isContainer() {
        return container;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        invalidate();
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void invalidate() {
        dirty = true;
    }


    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();//属性更改之后都需要重绘制
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setBounds(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        width = w;
        height = h;
        invalidate();
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        invalidate();
    }

    public Size getPreferredSize() {
        return createPrefSize();
    }

    public void setPrefSize(int width, int height) {
        prefWidth = width;
        prefHeight = height;
    }

    protected Size createPrefSize() {
        return new Size(prefWidth, prefHeight);
    }

    public int getAlignment() {
        return alignment;
    }

    protected abstract void paintFrame(Engine g);

    public boolean isVisible() {
        return visible;
    }

    protected void setVisible(boolean visible) {
        this.visible = visible;
        if (this.visible) {
            invalidate();
        } else {
            // Hiding repaints the parent so the area the widget covered is redrawn; showing only
            // marks the widget itself.
            if (this.getParent() != null) {
                this.getParent().invalidate();
            }
        }
    }

    public Rect2 getBounds() {
        // A fresh Rect2 per call, so callers may change it without moving the widget.
        return new Rect2(x, y, width, height);
    }

    protected void onPointerDown(int x, int y) {
    }

    protected void onPointerUp(int x, int y) {
    }

    protected void onPointerMove(int x, int y) {
    }

    public void setShown(boolean visible) {
        // Public entry point to the protected setVisible.
        setVisible(visible);
    }

    public boolean isFocusable() {
        return focusable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Padding getPadding() {
        // Lazily creates a zero padding so callers never receive null.
        if (padding == null) {
            padding = new Padding(0, 0, 0, 0);
        }
        return padding;
    }

    public ComponentGroup getParent() {
        return parent;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public FontCache getFont() {
        return resolveFont(getAlignment());
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isOpaque() {
        return opaque;
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }
}
