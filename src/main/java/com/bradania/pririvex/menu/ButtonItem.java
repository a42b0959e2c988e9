/*
 * A tappable widget that draws an optional icon centred at the top of its box and a label centred
 * below it. On pointer release it passes its stored value to one listener with code 9001. The gap
 * between icon and text is Layout.cellHeight in both paint and getPreferredSize, so the two must
 * change together.
 */
package com.bradania.pririvex.menu;

import com.ui.widget.ItemListener;
import com.ui.widget.Size;
import com.ui.widget.Widget;
import com.briletix.core.Engine;
import com.briletix.core.ResourceIndex;
import com.bradania.pririvex.Layout;

public class ButtonItem extends Widget {
    /**
     * Payload given to the listener on a tap, set through setValue or setValueAndText.
     */
    private Object value;
    private ItemListener listener;
    private ResourceIndex icon;
    private String label;

    public ButtonItem(ResourceIndex icon,String label) {
        this.icon = icon;
        this.label = label;
    }

    public Object getValue() {
        return this.value;
    }

    @Override
    protected void paint(Engine g) {
        if (!isEnabled()) {
            Engine.setPaintColor(0x999999);
        } else {
            Engine.setPaintColor(getTextColor());
        }
        if (icon != null) {
            Engine.drawSprite(icon, getX() + (getWidth() >> 1), getY(), 17);
        }

        // The text sits below the icon with one cell height of spacing; for example, an icon
        // height of 40 and a cellHeight of 8 give textY 48, measured from getY().
        int textY = icon.getHeight() + Layout.cellHeight;


        Engine.setFont(getAlignment());
        Engine.setPaintColor(isEnabled() ? getTextColor() : 0x999999);
        Engine.drawText(label, getX() + (getWidth() >> 1), textY + getY(),
                17);

    }

    @Override
    protected void paintFrame(Engine g) {
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setValueAndText(Object value, String label) {
        this.value = value;
        this.label = label;
    }

    @Override
    public Size getPreferredSize() {
        Size ps = new Size();

        int stringWidth = getFont().measureWidth(label);

        int width = icon.getWidth();
        int strHeight = getFont().getLineHeight();
        int height = icon.getHeight();
        // The width is the larger of the icon width and the label width; for example, an icon of
        // 32 and a label of 50 give 50.
        if (width > stringWidth) {
            ps.width = width;
        } else {
            ps.width = stringWidth;
        }

        ps.height = height + strHeight + Layout.cellHeight;

        return ps;
    }

    @Override
    protected void onPointerUp(int x, int y) {
        // With no listener set, the tap is ignored.
        if(listener!=null){
            listener.onEvent(9001, getValue());
        }
    }
}
