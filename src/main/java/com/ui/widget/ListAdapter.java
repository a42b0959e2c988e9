package com.ui.widget;

import com.briletix.core.Engine;

/**
 * Supplies the default and per-row heights and drawing for list rows.
 */
public interface ListAdapter {
    void  drawItem(Engine g, ChoiceList l, int index, Object element, int x, int y, int width, int height, boolean highlighted);
    int   getDefaultItemHeight();
    int   getItemHeight(int index);
}
