/*
 * Shared login state plus grid cell sizes fixed once from the screen dimensions.
 */
package com.bradania.pririvex;

import com.ui.widget.ScreenManager;

public class Layout {
	public static boolean loggedIn = false;
    public static String userName;
    
    public static final int cellWidth = ScreenManager.getWidth() / 48;
    public static final int cellHeight = ScreenManager.getHeight() / 80;
}
