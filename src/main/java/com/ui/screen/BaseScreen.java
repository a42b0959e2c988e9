package com.ui.screen;

import com.priledor.strategy.RegionLayout;
import com.ui.widget.ComponentGroup;
import com.ui.widget.Cursor;

/**
 * Screens are opaque groups laid out by RegionLayout, set up before the subclass constructor
 * body runs.
 */
public abstract class BaseScreen extends ComponentGroup {
	public BaseScreen() {
		super();
		// Runs before subclass fields are assigned, so an override of init must not depend on
		// them.
		init();

		setOpaque(true);
	}

	public abstract Cursor[] getItems();

	public abstract void onDiscard();

	public abstract void onShow();

	public void init() {
		initialize();
		setHandler(new RegionLayout());
	}
}
