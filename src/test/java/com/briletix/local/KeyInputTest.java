/*
 * Feeds KeyEvents to a DrawCanvas registered as Engine's display, then checks what Engine reports
 * after each updateInputState call, one call standing for one frame. recordKey queues each event
 * on the canvas, and the next update latches it. A press shows in getTriggeredKey and a release in
 * getReleasedKey, each for exactly one frame.
 */
package com.briletix.local;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;

import com.briletix.core.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Keys as the draw view latches them once a frame: getTriggeredKey gives the pressed key, getReleasedKey the released one. */
@RunWith(RobolectricTestRunner.class)
public class KeyInputTest {
	DrawCanvas canvas;

	@Before
	public void setUp() {
		canvas = new DrawCanvas(Robolectric.buildActivity(Activity.class).setup().get(), 480, 800);
		// Engine reads keys from the display it is given, so the canvas must be set before the
		// first updateInputState call.
		Engine.setDisplay(canvas);
	}

	void record(int keyCode, boolean down) {
		canvas.recordKey(new KeyEvent(down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, keyCode), down);
	}

	@Test
	public void aPressAndItsReleaseAreEachSeenForOneFrame() {
		int[] codes = {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT,
				KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_BACK};
		// These are the Engine codes expected for codes at the same index: DPAD down gives 10, up
		// 11, left 12, right 13, centre 14, and back gives 19.
		int[] keys = {10, 11, 12, 13, 14, 19};
		for (int i = 0; i < codes.length; i++) {
			record(codes[i], true);
			Engine.updateInputState();
			assertEquals(keys[i], Engine.getTriggeredKey());
			assertEquals(-1, Engine.getReleasedKey());
			// A frame with no new event clears the trigger, so a key that stays held is triggered
			// only once.
			Engine.updateInputState(); // still held
			assertEquals(-1, Engine.getTriggeredKey());
			record(codes[i], false);
			Engine.updateInputState();
			assertEquals(-1, Engine.getTriggeredKey());
			assertEquals(keys[i], Engine.getReleasedKey());
			// One frame after the release, the released key clears too, so the next loop pass
			// starts with nothing pending.
			Engine.updateInputState();
			assertEquals(-1, Engine.getReleasedKey());
		}
	}

	@Test
	public void aPressAfterAReleaseInOneFrameEndsPressed() {
		record(KeyEvent.KEYCODE_DPAD_CENTER, true);
		record(KeyEvent.KEYCODE_DPAD_CENTER, false);
		// Down, up and down are all recorded before a single update. The last state wins, so
		// Engine sees a fresh press of 14 and no release.
		record(KeyEvent.KEYCODE_DPAD_CENTER, true);
		Engine.updateInputState();
		assertEquals(14, Engine.getTriggeredKey());
		assertEquals(-1, Engine.getReleasedKey());
	}

	@Test
	public void otherKeysAndTheMenuKeyAreNotReported() {
		// KEYCODE_A and KEYCODE_MENU have no Engine key, so both their press and their release
		// report -1.
		for (int code : new int[] {KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_MENU}) {
			record(code, true);
			Engine.updateInputState();
			assertEquals(-1, Engine.getTriggeredKey());
			record(code, false);
			Engine.updateInputState();
			assertEquals(-1, Engine.getReleasedKey());
		}
	}
}
