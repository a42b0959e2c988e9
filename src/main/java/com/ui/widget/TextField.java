/*
 * Shows a single-line value, optionally masked with asterisks, and edits it through a modal
 * InputBox opened by key code 14 or a pointer release inside the field. promptForText places that
 * box over the field's on-screen position, setContent stores the result and clears the mask cache,
 * and the listener then receives event code 9004. Empty fields show a grey placeholder while
 * editable and enabled.
 */
package com.ui.widget;

import com.briletix.core.Engine;
import com.briletix.core.FontCache;
import com.briletix.core.InputBox;

public class TextField extends Widget {
    protected ItemListener listener;
    protected int inputMode;
    /**
     * Cached row of asterisks for inputMode 1, rebuilt lazily in paint and cleared whenever the
     * content or mode changes so its length tracks the content.
     */
    protected StringBuffer masked = new StringBuffer();
    protected String content;
    protected String fontName;
    protected boolean editable = true;

    public TextField() {
        initDefaults();
        this.setBackgroundColor(0x000000);
        this.setTextColor(0xffffff);
        this.setDrawBorder(true);
        // Arguments are left, top, right, bottom, giving 2 on the right and bottom only.
        this.setPadding(0,0,2,2);
    }
    /**
     * Adds up scroll offsets of scrollable ancestors so the input box lands where the
     * field is drawn on screen; a cancelled box keeps the current content.
     */
    protected String promptForText(){
        ComponentGroup ancestor = this.getParent();
        int originY = 0;
        // 累加滚动容器的偏移量
        while (ancestor != null)
        {
            // The cast assumes any ancestor reporting isScrollable is a ScrollView.
            if (ancestor.isScrollable())
            {
                // Example: inside one scroll view with originY 40, originY here becomes -40 and
                // the box opens at getY() - 40.
                originY = originY - ((ScrollView) ancestor).originY;
            }
            ancestor = ancestor.getParent();
        }
               String phrase = getContent();
                if ((phrase == null) || (phrase.length() <= 0)){
                    phrase="";
                }
           
                String entered = InputBox.show(getX(), getY()+originY, getWidth(), getHeight(), fontName, phrase, 10, 0);
                if (entered == null) {
                    // A null result is treated as cancel and keeps the current content, so callers
                    // can store the return value directly.
                    entered = content;
                }
        return entered;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    protected void paint(Engine g) {
        g.setFont(getAlignment());
        if (isEnabled()) {
            g.setPaintColor(getBackgroundColor());
        } else {
            g.setPaintColor(0xcccccc);
        }
        g.fillRect(getX(), getY(), getWidth(), getHeight());
        g.setPaintColor(getTextColor());
        if (content != null && content.length() > 0) {
            if (this.inputMode == 1) {
                // The mask is built once per content value; a five-character value yields five
                // asterisks.
                if (masked.length() == 0) {
                    for (int i = 0; i < content.length(); ++i) {
                        masked.append("*");
                    }
                }
                g.drawText(masked.toString(), 0 + getX() + 2, 0 + getY() + (getHeight() / 2), 6);
            } else {
                g.drawText(content, getX() + 2, getY() + (getHeight() / 2), 6);
            }
        } else {
            // The placeholder is hidden when the field cannot be edited or is disabled.
            if(this.isEditable()&&this.isEnabled()){
                g.setPaintColor(0x999999);
                g.drawText("OK", getX() + 2, getY() + (getHeight() / 2), 6);
            }
        }
    }

    protected boolean handleKey(int k)
    {
        boolean handled = false;
        if (k == 14 && this.isEnabled() && this.isEditable())
        {
            // The listener is notified even when the box was cancelled and the content is
            // unchanged.
            this.setContent(this.promptForText());
            if (listener != null) {
                listener.onEvent(9004, this);
            }
            handled = true;
        }
        return handled;
    }

    public String getContent() {
        return this.content;
    }

    public String getText() {
        return getContent();
    }

    public void setContent(String content) {
        this.content = content;
        // Clearing the mask makes the next paint rebuild it at the new length.
        this.masked.setLength(0);
        this.invalidate();
    }

    protected boolean acceptsKey(int k) {
        return false;
    }

    public void setInputMode(int inputMode) {
        this.inputMode = inputMode;
        masked.setLength(0);
    }

    protected void paintFrame(Engine g) {
        if (this.isFocused()&&this.isEnabled()) {
           g.setPaintColor(0x316ac4);
           g.strokeRect(getX(), getY(), getWidth()-1, getHeight()-1);
        } else {
             g.setPaintColor(0x7d9cb8);
             g.strokeRect(getX(), getY(), getWidth()-1, getHeight()-1);
        }
    }

    public boolean isEditable() {
        return editable;
    }

    protected void onPointerDown(int x, int y) {
    }

    public Size getPreferredSize() {
        Size result = createPrefSize();
        FontCache font = getFont();
        if (content != null && result.width <= 0) {
            result.width = font.measureWidth(content);
        }
        // Floor of eight 'A' widths: with 'A' measuring 6, width is at least 48 even for empty
        // content or a smaller explicit preference.
        int desireSmallestWidth = font.measureWidth("A") * 8;
        if (result.width <= desireSmallestWidth) {
            result.width = desireSmallestWidth;
        }
        // Height is raised to at least one font line.
        if (result.height < font.getLineHeight()) {
            result.height = font.getLineHeight();
        }
        return result;
    }

    protected void onPointerUp(int x, int y) {
        Rect2 bounds = this.getBounds();
        if (bounds.contains(x, y)) {
            // Same edit path as key 14, guarded by the bounds test.
            if(this.isEnabled()&&this.isEditable()){
                    this.setContent(this.promptForText());
                this.invalidate();
                if (listener != null) {
                    listener.onEvent(9004, this);
                }
            }
        }
    }
}
