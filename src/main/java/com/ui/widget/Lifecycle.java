/*
 * Pause and resume hooks that ScreenManager calls as its screen and dialog stacks change.
 */
package com.ui.widget;

public interface Lifecycle {
    void onResume();

    void onPause();
}
