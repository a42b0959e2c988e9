/*
 * Draws one row of a ChoiceList for Item, ClassInfo or SpareRecord values, and sizes rows from the
 * row image. Each row gets an alternating fill colour and icon, then a name that is cut to fit the
 * screen width. A SpareRecord also gets a price line above its name.
 */
package com.bradania.pririvex.menu;

import com.ui.app.Images;
import com.ui.widget.ChoiceList;
import com.ui.widget.ListAdapter;
import com.ui.widget.ScreenManager;
import com.briletix.core.Engine;
import com.briletix.core.FontCache;
import com.briletix.core.ResourceIndex;
import com.bradania.pririvex.Layout;
import com.bradania.pririvex.api.ClassInfo;
import com.bradania.pririvex.api.Item;
import com.bradania.pririvex.api.SpareRecord;

public class ItemRenderer implements ListAdapter {
    ResourceIndex evenBackground = Images.get(Images.LIST_ICON_EVEN);
    ResourceIndex oddBackground = Images.get(Images.LIST_ICON_ODD);
    ResourceIndex rowImage = Images.get(Images.LIST_ROW);
    ResourceIndex altRowImage = Images.get(Images.LIST_ROW_ALT);

    @Override
    public void drawItem(Engine g, ChoiceList list, int i, Object obj, int x, int y, int cellWidth, int cellHeight, boolean b) {
        int imgHeight = this.evenBackground.getHeight();
        int imgWidth = this.evenBackground.getWidth();
        // The half-cell gap is the unit for all horizontal and vertical offsets in the row.
        int gap = Layout.cellWidth / 2;
        String name = null;
        String price;
        // Only the name (and, for SpareRecord, the price) is used. Any other object type leaves
        // name null, so nothing is drawn as text.
        if (obj instanceof Item) {
            Item item = (Item) obj;
            name = item.itemName;
            String itemImage = item.itemImage;
            price = null;
        } else if (obj instanceof ClassInfo) {
            name = ((ClassInfo) obj).listName;
            price = null;
        } else if (obj instanceof SpareRecord) {
            SpareRecord spareRecord = (SpareRecord) obj;
            name = spareRecord.title;
            price = spareRecord.price;
            String str3 = spareRecord.text6;
        } else {
            price = null;
        }
        // No thumbnail is ever set, so the thumbnail branches never run.
        ResourceIndex thumbnail = null;
        int thumbWidth = 0;
        int thumbHeight = 0;
        if (thumbnail != null) {
            thumbWidth = thumbnail.getWidth();
            thumbHeight = thumbnail.getHeight();
            if (thumbWidth > Layout.cellWidth * 15) {
                thumbWidth = Layout.cellWidth * 15;
            }
            if (thumbHeight > getDefaultItemHeight()) {
                thumbHeight = getDefaultItemHeight();
            }
        }
        ResourceIndex icon;
        // The row index parity picks both the fill colour and the icon, which gives alternating
        // rows.
        if (i % 2 == 0) {
            g.setPaintColor(9165823);
            icon = this.evenBackground;
        } else {
            g.setPaintColor(16777215);
            icon = this.oddBackground;
        }
        // A row whose name is that literal label only fills its top half, draws no icon, and
        // centres its text.
        if (name != "点击查看更多") {
            g.fillRect(x, y, cellWidth, cellHeight);
            g.drawSprite(icon, gap + x, ((cellHeight - imgHeight) >> 1) + y, 20);
        } else {
            g.fillRect(x, y, cellWidth, cellHeight >> 1);
        }
        g.setPaintColor(0);
        FontCache fontCache = list.getFont();
        // This is the text room left after the icon, three gaps and any thumbnail. For example, a
        // 240 screen, a 40 icon and a gap of 4 give 240 − 40 − 12 = 188.
        int maxWidth = (ScreenManager.getScreenWidth() - imgWidth) - (gap * 3) - thumbWidth;
        int textWidth = fontCache.measureWidth(name);
        if (name != null && textWidth > maxWidth) {
            // The kept length is the room divided by the width of one wide character, minus two,
            // plus an ellipsis. For example, 188 / 16 = 11, so 9 characters are kept.
            name = new StringBuffer().append(name.substring(0, (maxWidth / fontCache.measureWidth("我")) - 2)).append("......").toString();
        }
        // Without a price, the name is centred vertically. With a price, the name sits 2 gaps
        // below the top and the price line sits one line height plus 4 gaps below.
        if (price == null) {
            if (name != null) {
                if (name != "点击查看更多") {
                    g.drawText(name, x + imgWidth + (gap * 2), ((cellHeight - list.getFont().getLineHeight()) >> 1) + y, 20);
                } else {
                    g.drawText(name, (x + cellWidth) >> 1, (cellHeight / 4) + y, 3);
                }
            }
        } else {
            g.drawText(new StringBuffer().append("价格：").append(price).append("元").toString(), x + imgWidth + (gap * 2), list.getFont().getLineHeight() + y + (gap * 4), 20);
            if (name != null) {
                g.drawText(name, x + imgWidth + (gap * 2), (gap * 2) + y, 20);
            }
        }
        if (thumbnail != null) {
            g.drawSpriteScaled(thumbnail, ScreenManager.getScreenWidth() - thumbWidth - gap, y, thumbWidth, thumbHeight, 4);
        }
    }

	@Override
	public int getItemHeight(int cellIndex) {
		// Every row is as tall as the row image, so rows have a fixed height.
		return rowImage != null ? rowImage.getHeight() : getDefaultItemHeight();
	}

	@Override
	public int getDefaultItemHeight() {
		return rowImage.getHeight();
	}
}
