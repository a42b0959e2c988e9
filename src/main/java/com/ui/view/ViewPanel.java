/*
 * Abstract Widget with an empty constructor, which Navigator removes whenever a screen is pushed,
 * popped or added.
 */
package com.ui.view;

import com.ui.widget.Widget;

public abstract class ViewPanel extends Widget {

	public ViewPanel() {

	}
}
