/*
 * Shows a text field with OK and Cancel buttons, prefilled from the INPUT_INIT extra. Pressing
 * either button returns result code 10002 with INPUT_STATE (1 OK, 2 Cancel) and INPUT_STR, then
 * closes. Closing without a button press sets Engine.status to 2 instead.
 */
package com.briletix.local;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pririvex.app658.R;
import com.briletix.core.Engine;

public class EditTextView extends Activity implements View.OnClickListener {
  
	EditText editText; 
	int resultState = 0;// 1 确定, 2 取消
	/**
	 * Yields an empty string unless OK was pressed, so a cancel never returns the typed text.
	 */
	public String getInputText(){
		String rtn = "";
		if(resultState==1) 
			rtn =editText.getText().toString();  
		return rtn; 
	}
	 
	public void setInput(String label, String str, int inputType) { 
		if (editText != null && str != null) { 
			editText.setText(str);
			// Selecting the whole text means typing replaces the initial value.
			editText.setSelection(0, str.length());
		}
	} 

	public void onClick(View v) {
		if (v instanceof Button) {
			Button button = (Button) v;
			if (button.getId() == R.id.btn_ok) {
				resultState = 1;  
			} else if (button.getId() == R.id.btn_cancel) {
				resultState = 2;   
			}
			Intent returnIntent = new Intent();
			returnIntent.putExtra("INPUT_STATE",resultState);//设置要返回的内容  
			returnIntent.putExtra("INPUT_STR",getInputText());//设置要返回的内容  
			// The result code is the same for OK and Cancel; callers must read INPUT_STATE to tell
			// them apart.
			setResult(10002,returnIntent);
			finish();//结束当前Activity  
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input);
		Button okBtn = (Button) findViewById(R.id.btn_ok);
		okBtn.setOnClickListener(this);
		Button cancelBtn = (Button) findViewById(R.id.btn_cancel);
		cancelBtn.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.EditText);
		
		final Intent intent = getIntent();
		final String val = intent.getStringExtra("INPUT_INIT"); 
		
		if (val != null) { 
			 this.setInput("", val, 0);
		}
	}

	public void onDestroy() {
		// resultState is still 0 only when the activity closes without either button.
		if (resultState == 0) 
			Engine.status = 2;
		super.onDestroy();
	}
	 
}
