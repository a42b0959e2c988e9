/*
 * A list adapter that draws each entry over a row sprite, with a separate sprite for the last row.
 * It writes the entry's listName 10 pixels in from the left, centred vertically. Row height comes
 * from the ordinary row sprite.
 */
package com.bradania.pririvex.menu;

import com.ui.app.Resources;
import com.ui.widget.ChoiceList;
import com.ui.widget.ListAdapter;
import com.briletix.core.Engine;
import com.briletix.core.ResourceIndex;
import com.bradania.pririvex.api.ClassInfo;

public class ItemPainter implements ListAdapter {

    /**
     * Both sprites are loaded once, when the adapter is created.
     */
    ResourceIndex startIcon = Resources.getImage(Resources.LIST_ITEM);
    ResourceIndex endIcon = Resources.getImage(Resources.LIST_ITEM_LAST);


    /** 绘制Item */
    @Override
    public void drawItem(Engine g, ChoiceList list, int index,
                         Object item, int x, int y, int w, int h, boolean current) {
        int totalLines = list.getItemCount();
        int startWidth = endIcon.getWidth();

        // Backgrounds are drawn only when both sprites loaded; an index of itemCount - 1 picks the
        // last-row sprite, so with 4 items that is index 3.
        if (startIcon != null && endIcon != null) {
            if (index != (totalLines - 1)) {
                Engine.drawSprite(startIcon, (x + w) >> 1, y,
                        17);
            } else if (index == (totalLines - 1)) {
                Engine.drawSprite(endIcon, (x + w) >> 1, y,
                        17);
            }
        }

        // Items must be ClassInfo; a null listName leaves only the background.
        String val = ((ClassInfo) item).listName;
        if (val != null) {
            // Centring offset is (h - lineHeight) / 2; a row of 40 with a line of 16 puts the text
            // 12 below y.
            Engine.drawText(val, x + 10, y + ((h - list.getFont().getLineHeight()) >> 1), 20);
        }
    }

    @Override
    public int getItemHeight(int index) {
        if (startIcon != null) {
            return startIcon.getHeight();
        }
        return getDefaultItemHeight();
    }

    @Override
    public int getDefaultItemHeight() {
        int height = startIcon.getHeight();
        return height;
    }
}
