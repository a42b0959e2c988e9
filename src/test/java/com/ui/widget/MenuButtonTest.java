/*
 * Paints a MenuButton that has a background icon, a prefix icon and no drop-down, on a canvas
 * whose drawText only records the text it is given. The label must be the only text drawn.
 */
package com.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.briletix.core.Engine;
import com.briletix.local.DataStore;
import com.briletix.local.DrawCanvas;
import com.ui.resource.Images;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuButtonTest {
	@Test
	public void aButtonWithAPrefixIconAndNoDropDownDrawsItsText() {
		List<String> texts = new ArrayList<>();
		// Overriding drawText makes the canvas collect every string passed to it, so the assertion
		// sees exactly what paint drew.
		Engine.setDisplay(new DrawCanvas(Robolectric.buildActivity(Activity.class).setup().get(), 480, 800) {
			public void drawText(String text, int x, int y, int align) {
				texts.add(text);
			}
		});
		DataStore.setPackageName("com.pririvex.app658");
		MenuButton button = new MenuButton(1, "menu");
		button.setIcons(-1, Images.MENU_ITEM_BG);
		button.prefixIcon = Images.MENU_MORE;
		button.setBounds(0, 0, 100, 40);
		button.paint(null);
		assertEquals(List.of("menu"), texts);
	}
}
