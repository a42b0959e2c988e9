package com.ui.app;

/**
 * Registry name of the menu pop-ups and list renderers; CATEGORY_BACKGROUND here is the category
 * pop-up, not the home screen's class header of AppResources.
 */
public class Images extends Resources {
    /**
     * Its own id, separate from Resources.CATEGORY_BACKGROUND, which this field hides.
     */
    public static final int CATEGORY_BACKGROUND = id("category_popup_background");
}
