/*
 * Checks what strokeTriangle and drawText leave in the buffer of a 100 x 100 DrawCanvas. The
 * buffer is first cleared to white and the paint is then set to black. Each test reads the result
 * back through Screens.shot, with Robolectric's native graphics doing the drawing.
 */
package com.briletix.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** What the draw view's shapes and text put on its buffer, black on white. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawCanvasTest {
	DrawCanvas canvas;

	@Before
	public void setUp() {
		canvas = new DrawCanvas(Robolectric.buildActivity(Activity.class).setup().get(), 100, 100);
		// The whole buffer is painted white first, so any pixel that a shape leaves untouched
		// reads as Color.WHITE in the checks.
		canvas.setPaintColor(0xffffff);
		canvas.fillRect(0, 0, 100, 100);
		canvas.setPaintColor(0);
	}

	@Test
	public void aTriangleIsItsThreeEdgesOnly() {
		// The vertices are (20,20), (80,20) and (50,80), and the shape is stroked, not filled.
		canvas.strokeTriangle(20, 20, 80, 20, 50, 80);
		Bitmap shot = Screens.shot(canvas);
		assertEquals(Color.WHITE, shot.getPixel(10, 10)); // nothing from the origin
		// (50,40) lies well inside the triangle, so it must stay white when only the outline is
		// drawn.
		assertEquals(Color.WHITE, shot.getPixel(50, 40)); // nor inside
		// (35,50) is the midpoint of the edge from (50,80) back to (20,20), since (50+20)/2 = 35
		// and (80+20)/2 = 50.
		assertNotEquals(Color.WHITE, shot.getPixel(35, 50)); // the edge back to the first vertex
	}

	@Test
	public void textIsFilled() {
		canvas.paint.setTextSize(100);
		canvas.drawText("I", 10, 90, 0);
		Bitmap shot = Screens.shot(canvas);
		int run = 0, longest = 0;
		for (int x = 0; x < 100; x++) {
			// A pixel counts as ink when its red channel is below 128. Any lighter pixel resets
			// run to 0, and longest keeps the widest dark run across row 60, which crosses the
			// letter's stem.
			run = Color.red(shot.getPixel(x, 60)) < 128 ? run + 1 : 0;
			longest = Math.max(longest, run);
		}
		assertTrue("the stem is " + longest + " px of ink across", longest >= 5);
	}
}
