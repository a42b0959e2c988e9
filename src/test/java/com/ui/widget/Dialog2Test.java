/*
 * Puts an open DropDownButton into the bar's first buttons slot through reflection, then presses
 * far from both. The test passes as long as onPointerDown returns without throwing.
 */
package com.ui.widget;

import android.app.Activity;

import com.briletix.core.Engine;
import com.briletix.local.DrawCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Dialog2Test {
	@Test
	public void aTouchAwayFromAnOpenTopLevelMenuDoesNotCrash() {
		Engine.setDisplay(new DrawCanvas(Robolectric.buildActivity(Activity.class).setup().get(), 480, 800));
		Dialog2 bar = new Dialog2();
		bar.setBounds(0, 760, 480, 40);
		DropDownButton menu = new DropDownButton(1, "menu");
		menu.setBounds(0, 760, 100, 40);
		menu.setOpen(true);
		((MenuButton[]) ReflectionHelpers.getField(bar, "buttons"))[0] = menu;
		// The point (300, 300) lies above the bar's band, which runs from y 760 to 800.
		bar.onPointerDown(300, 300);
	}
}
