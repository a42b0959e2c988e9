package com.briletix.core;

/**
 * Native text input: opens the activity's input dialog and waits on the calling thread for an
 * answer.
 */
public class InputBox {
	/**
	 * Returns the typed text, or null when the user cancels. Position, size, font, length and mode
	 * are not used by the dialog.
	 */
	public static String show(int x, int y, int w, int h, String fontName, String text, int maxLength, int mode) {
		// showInputDialog leaves status at 0 until OK sets 1 or Cancel sets 2.
		Engine.showInputDialog(0, 0, 0, 0, null, text, 0, 0);
		// Blocks the caller, checking every 50 ms until OK or Cancel changes the status.
		while (Engine.getStatus() == 0) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt ends the wait the same way a cancel does.
				return null;
			}
		}
		return Engine.getMessage();
	}
}
