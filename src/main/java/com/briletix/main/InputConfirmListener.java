/*
 * Dialog OK listener that stores the field's text in Engine.message before setting Engine.status
 * to 1, so a reader watching the status finds the text already set.
 */
package com.briletix.main;

import android.content.DialogInterface;
import android.widget.EditText;

import com.briletix.core.Engine;

class InputConfirmListener implements android.content.DialogInterface.OnClickListener {
	final MainHandler owner;
	final EditText editText;

	InputConfirmListener(MainHandler mainHandler, EditText editText) {
		this.owner = mainHandler;
		this.editText = editText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Engine.message = editText.getText().toString();
		Engine.status = 1;
	}
}
