/*
 * Paints one business summary per list row: an alternating row fill, then the title and the time
 * on two lines, each shortened to fit the room the screen leaves after the margin and maxWidth.
 * Every row's height comes from the list item background image. A row whose title is the load-more
 * label gets a half-height fill and its title drawn centred and untruncated. maxWidth is a field,
 * so truncate subtracts whatever value it holds at that moment.
 */
package com.bradania.pririvex.menu;

import com.ui.app.Res;
import com.ui.widget.ChoiceList;
import com.ui.widget.ListAdapter;
import com.ui.widget.ScreenManager;
import com.briletix.core.Engine;
import com.briletix.core.FontCache;
import com.briletix.core.ResourceIndex;
import com.bradania.pririvex.Layout;
import com.bradania.pririvex.api.BusinessSummary;

public class ListItemRenderer implements ListAdapter {
    /**
     * Its height sets the height of every row.
     */
    ResourceIndex defaultIcon = Res.get(Res.LIST_ITEM_BG);
    ResourceIndex selectedIcon = Res.get(Res.LIST_ITEM_BG);
    
    int margin = Layout.cellWidth;
    int maxWidth = 0;
    
    /**
     * Cuts text wider than the room (screen width minus margin minus maxWidth) to as many
     * characters as fit at the width of one wide CJK glyph, minus 2, then appends dots; e.g. room
     * 300 and glyph width 20 keep 13 characters.
     */
    private String truncate(String value){
        FontCache font = FontCache.getDefault();
        int width = ScreenManager.getScreenWidth() - margin - maxWidth;
        int valueWidth = font.measureWidth(value);
        if(value != null &&  valueWidth > width){
            value = value.substring(0, width / font.measureWidth("我") -2);
            value += "......";
        }
        return value;
    }

    @Override
    public void drawItem(Engine g, ChoiceList cl, int row, Object data, int x, int y, int width, int height, boolean selected) {
        BusinessSummary bs = (BusinessSummary) data;
        
        String theme = bs.businessTitle;
        String businessTime = bs.businessTime;
        String businessImg = bs.businessImg;
        
        // Even rows get a blue fill and odd rows white, giving alternating stripes.
        if(row % 2 == 0){
            Engine.setPaintColor(0x8BDBFF);
        }else{
            Engine.setPaintColor(0xffffff);
        }
        // Ordinary rows fill their full height; the load-more row fills only its top half.
        if(theme != "点击查看更多"){
            Engine.fillRect(x, y, width, height);
        }else{
            Engine.fillRect(x, y, width, height >> 1);
        }
        // All text below is drawn in black over the fill.
        Engine.setPaintColor(0x000000);
        if(null != null){
            ResourceIndex ri = null;
            maxWidth = ri.getWidth();
            int count = ri.getHeight();
            if(maxWidth > Layout.cellWidth * 15){
                maxWidth = Layout.cellWidth * 15;
            }
            if(count > getDefaultItemHeight()){
                count = getDefaultItemHeight();
            }
            Engine.drawSpriteScaled(null, ScreenManager.getScreenWidth() - maxWidth - margin, y, maxWidth, count, 4);
        }
        if(theme != null){
            if(theme != "点击查看更多"){
                // Title sits one margin in from the left and one margin below the row top.
                Engine.drawText(truncate(theme), margin + x, y+margin, 20);
            }else{
                // The load-more label is positioned at half of x plus width, a quarter of the row
                // height down.
                Engine.drawText(theme, (x+width)>> 1, y + (height/4), 3);
            }
        }
        if(businessTime != null){
            // Time goes one font line plus two margins below the row top, so it sits under the
            // title.
            Engine.drawText(truncate(businessTime), margin + x, y+cl.getFont().getLineHeight() + margin * 2, 
                20);
        }
    }

    @Override
    public int getItemHeight(int row) {
        // Every row gets the same height, that of the background image.
        return defaultIcon != null ? defaultIcon.getHeight() : getDefaultItemHeight();
    }

    @Override
    public int getDefaultItemHeight() {
        int height = defaultIcon.getHeight();
        return height;
    }
}
