/*
 * Dialog button listener that sets Engine.status to 2, the cancel answer that showInputDialog
 * waits for.
 */
package com.briletix.main;

import android.content.DialogInterface;

import com.briletix.core.Engine;

class CancelListener implements android.content.DialogInterface.OnClickListener {
	final MainHandler owner;

	CancelListener(MainHandler mainHandler) {
		owner = mainHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Engine.status = 2;
	}
}
