package com.ui.screen;

/**
 * Registry name of the screens in com.bradania.pririvex.ui; MENU_ITEM_BG here is the member
 * centre's row button, not the bottom menu's tab highlight.
 */
public class Resources extends com.ui.app.Resources {
    /**
     * Hides the inherited MENU_ITEM_BG, so through this class the name gives a different id.
     */
    public static final int MENU_ITEM_BG = id("member_item_bg");
}
