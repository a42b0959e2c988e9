/*
 * Installs a Paint that measures 10 pixels per character, counting each W twice, then wraps text
 * into the shared out vector. At 15 pixels only a fits within a line and each W is 20 pixels wide,
 * yet each character must still take its own line. A maxLine of 2 keeps only the first two of four
 * newline-separated lines.
 */
package com.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Paint;

import com.briletix.core.FontCache;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextWrapperTest {
	Vector out = new Vector();

	@Before
	public void tenPixelsACharacterAndTwentyAW() {
		FontCache.init(new Paint() {
			public float measureText(String text) {
				return 10 * text.replace("W", "ww").length();
			}
			public float measureText(String text, int start, int end) {
				return measureText(text.substring(start, end));
			}
		}, Robolectric.buildActivity(Activity.class).setup().get());
	}

	@Test
	public void aWidthNarrowerThanOneCharacterPutsOneOnEachLine() throws InterruptedException {
		Thread wrap = new Thread(() -> TextWrapper.wrapText("aWW", 15, FontCache.getDefault(), out));
		wrap.setDaemon(true); // a wrap that never ends must not hold up the run
		wrap.start();
		wrap.join(5000);
		assertEquals(3, out.size());
		assertEquals("[a, W, W]", out.toString());
	}

	@Test
	public void maxLineCapsTheLinesOverHardBreaks() {
		TextWrapper.wrapText("a\nb\nc\nd", 100, 2, FontCache.getDefault(), out);
		assertEquals("[a, b]", out.toString());
	}
}
