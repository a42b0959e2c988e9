/*
 * Draws rows for CatalogEntry or ItemDetail values with a single line of text. A selected row is
 * filled with the list's foreground colour and its text drawn in the background colour. Other rows
 * alternate between two background images. Row height is the height of one of those images.
 */
package com.bradania.pririvex.menu;

import com.ui.app.Images;
import com.app.render.AlignedDrawer;
import com.ui.widget.ChoiceList;
import com.ui.widget.ListAdapter;
import com.ui.widget.ScreenManager;
import com.briletix.core.Engine;
import com.briletix.core.FontCache;
import com.briletix.core.ResourceIndex;
import com.bradania.pririvex.Layout;
import com.bradania.pririvex.api.CatalogEntry;
import com.bradania.pririvex.api.ItemDetail;

public class SimpleItemRenderer implements ListAdapter {
    ResourceIndex oddBackground = Images.get(Images.DETAIL_ROW_BACKGROUND);
    ResourceIndex evenBackground = Images.get(Images.DETAIL_ROW_BACKGROUND_ALT);

	@Override
	public void drawItem(Engine engine, ChoiceList layoutList, int cellIndex, Object cellData, int cellX, int cellY, int cellWidth, int cellHeight, boolean isSelected) {
		// When either background image is missing, an unselected row is left unpainted.
		if (isSelected) {
            engine.setPaintColor(layoutList.getForeColor());
            engine.fillRect(cellX, cellY, cellWidth, cellHeight);
        	} else if (evenBackground != null && oddBackground != null) {
           		// Even indices use the image stored in evenBackground, and odd indices use the one
           		// in oddBackground.
           		if (cellIndex % 2 == 0) {
                	AlignedDrawer.draw(engine, evenBackground, 80, cellX, cellY, cellWidth, cellHeight, 0);
            	} else {
                	AlignedDrawer.draw(engine, oddBackground, 80, cellX, cellY, cellWidth, cellHeight, 0);
            	}
        	}
        int padding = Layout.cellWidth;
        if (isSelected) {
            engine.setPaintColor(layoutList.getBackColor());
        } else {
            engine.setPaintColor(layoutList.getTextColor());
        }
        String data = null;
        // Any other cell type leaves data null, so nothing is drawn.
        if (cellData instanceof CatalogEntry) {
            data = ((CatalogEntry) cellData).itemTitle;
        } else if (cellData instanceof ItemDetail) {
            data = ((ItemDetail) cellData).aboutItemName;
        }
        FontCache font = layoutList.getFont();
        int maxWidth = ScreenManager.getScreenWidth() - padding;
        int width = font.measureWidth(data);
        if (data != null && width > maxWidth) {
            // For example, a 240 screen with an 8 padding leaves 232. With 16-wide characters that
            // is 14, so 12 characters are kept plus an ellipsis.
            data = new StringBuffer().append(data.substring(0, (maxWidth / font.measureWidth("我")) - 2)).append("......").toString();
        }
        if (data != null) {
            // Vertically centred using getDefaultItemHeight, which returns the row height here.
            engine.drawText(data, padding + cellX, ((getDefaultItemHeight() - layoutList.getFont().getLineHeight()) >> 1) + cellY, 20);
        }
	}

	@Override
	public int getItemHeight(int cellIndex) {
		// All rows share one fixed height taken from the oddBackground image.
		return oddBackground.getHeight();
	}

	@Override
	public int getDefaultItemHeight() {
		return oddBackground.getHeight();
	}
}
