package com.briletix.main;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

/**
 * Posted to the handler to run one second after the input dialog is shown.
 */
class ShowKeyboardTask extends TimerTask {
	final MainHandler	owner;
	final EditText	editText	;
	ShowKeyboardTask(MainHandler mainHandler, EditText edt){
		super();
		owner=mainHandler;
		this.editText=edt;
	}
	@Override
	public void run(){
		// show the soft keyboard for the input field
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
	}

}
