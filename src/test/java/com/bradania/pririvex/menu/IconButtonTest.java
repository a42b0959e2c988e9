/*
 * Paints an IconButton with a right icon into a 480 by 800 DrawCanvas inside a Robolectric
 * activity, then samples the screenshot.
 */
package com.bradania.pririvex.menu;

import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;

import com.bradania.pririvex.Layout;
import com.briletix.core.Engine;
import com.briletix.local.DataStore;
import com.briletix.local.DrawCanvas;
import com.briletix.local.Screens;
import com.ui.app.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconButtonTest {
	@Test
	public void theRightIconSitsAtTheRightEdgeOfAButtonAwayFromTheLeftEdge() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DataStore.setPackageName(activity.getPackageName()); // where the pictures are, as Main sets it
		DrawCanvas display = new DrawCanvas(activity, 480, 800);
		Engine.setDisplay(display);
		IconButton button = new IconButton(0);
		button.setRightIcon(Resources.get(Resources.ICON_COLLAPSED)); // 20 pixels wide
		button.setBounds(240, 0, 200, 40);
		button.paint(null);
		Bitmap shot = Screens.shot(display);
		// The button spans x 240 to 440, so the second point lies Layout.cellWidth + 10 pixels
		// left of its right edge. x 0 lies outside the button and shows the unpainted background.
		assertNotEquals(shot.getPixel(0, 20), shot.getPixel(240 + 200 - Layout.cellWidth - 10, 20));
	}
}
