/*
 * Activity that hosts the engine: onCreate gives DataStore the package name, then shows a
 * full-screen drawing view, and onStart creates the app scene once from Engine.appClassName. Other
 * code asks for UI work by posting numbered messages to the handler field, which MainHandler runs
 * on the thread that created this activity. Text input comes back through Engine.status and
 * Engine.message; a picked image comes back through onActivityResult, which stores it in DataStore
 * and sends message 14 to the waiting label. Key presses and releases are passed to the drawing
 * view.
 */
package com.briletix.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.ui.widget.ScreenManager;
import com.ui.widget.TextLabel;
import com.pririvex.app658.R;
import com.briletix.core.Engine;
import com.briletix.core.ResourceIndex;
import com.briletix.core.Scene;
import com.briletix.local.DataStore;
import com.briletix.local.DrawCanvas;
import com.bradania.pririvex.PririvexApp;
import com.bradania.pririvex.menu.PromptDialog;

import java.io.IOException;
import java.io.InputStream;

public class Main extends Activity implements View.OnClickListener
{
	/**
	 * Set in the constructor; getInstance throws instead of returning null before any activity
	 * exists.
	 */
	static Main	instance;
	public static Main getInstance()
	{
		if (instance != null)
		{
			return instance;
		}
		else
		{
			throw new NullPointerException(" null main ");
		}
	}
	
	/**
	 * Static so handler cases 11 and 12 show and dismiss the same dialog.
	 */
	static ProgressDialog progressDialog;
	/**
	 * Static, so the scene outlives a recreated activity and onStart builds it only once per
	 * process.
	 */
	static Scene app=null;
	EditText inputField;
	/**
	 * 1 for the OK button, 2 for cancel, set in onClick.
	 */
	int      dialogResult;
	
	/**
	 * The label that message 13 records and message 14 fills with the picked image.
	 */
	TextLabel pictureCallback;
	
	public Main()
	{
		instance = this;
	}
	
	DrawCanvas gameView=null;
	/**
	 * Creates the view once at screen size. If an earlier display exists, its buffer and font
	 * are carried over, so the drawing survives a new activity.
	 */
	private DrawCanvas getGameView(){
		if (gameView==null){
			DisplayMetrics  display = new DisplayMetrics();  
			this.getWindowManager().getDefaultDisplay().getMetrics(display);
			int width=display.widthPixels;
			int height=display.heightPixels;
			int fontFlags=0;
			gameView = new DrawCanvas(this,width,height);
			if (Engine.getDisplay()!=null){
				fontFlags=Engine.getFontFlags();
				// The new view takes over the previous display's buffer before that display is
				// flushed and replaced.
				gameView.selectBuffer(Engine.getDisplay().bufferIndex);
				Engine.flushBuffer();
			}
			Engine.setDisplay(gameView);
			Engine.setApplication(this);
			Engine.setFont(fontFlags);
		}
		return gameView;
	}
	/**
	 * Runs on the handler thread. The engine status is set to 0 (no answer yet) at once, and the
	 * dialog buttons later set 1 for OK or 2 for cancel.
	 */
	public void showInputDialog(String defaultInputStr,int requestCode)
	{
		this.requestCode = requestCode;
		Engine.status = 0;
		Message msg = new Message();
		// 1: show the text input dialog
		msg.what = 1;
		// Read back under the key "Data" by the handler's input dialog case.
		msg.getData().putString("Data", defaultInputStr);
		handler.sendMessage(msg);
	}
	int requestCode = -1;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// A result carrying these two codes is copied into the engine's input state and text.
		if (requestCode == 10001 && resultCode == 10002)
		{
			Log.d("Main","onActivityResult");
			int inputState = intent.getIntExtra("INPUT_STATE", 0);
			String inputStr = intent.getStringExtra("INPUT_STR");
			
			Engine.status = inputState;
			Engine.message = inputStr;
		}
		// Any RESULT_OK is treated as a picked image, whatever the request code.
		if (resultCode == RESULT_OK){
			Uri uri = intent.getData();
			Log.e("uri", uri.toString());
			ContentResolver cr = this.getContentResolver();
			try{
				InputStream in = cr.openInputStream(uri);
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				// addPicture returns -1 when the image does not decode, and that handle is still
				// sent on.
				ResourceIndex image=new ResourceIndex(DataStore.addPicture(bitmap));
				Message msg=new Message();
				msg.obj=image;
				// 14: hand the picked image to the waiting label
				msg.what=14;
				// Sent through the handler so the label is changed on the handler's thread.
				handler.sendMessage(msg);
			}catch (IOException e){
				Log.e("Exception", e.getMessage(),e);
			}
		}
	}
	/**
	 * Created during construction, so it runs messages on the thread that constructs the activity.
	 */
	public Handler handler = new MainHandler(this);

	@Override
	public void onClick(View v)
	{
		// Handles the OK and cancel buttons of a layout: records the result, copies the field's
		// text into the engine and closes the activity.
		if (v instanceof Button)
		{
			Button btn = (Button)v;
			if (btn.getId() == R.id.btn_ok)
			{
				dialogResult = 1;
			}
			else if (btn.getId() == R.id.btn_cancel)
			{
				dialogResult = 2;
			}
			Engine.message = inputField.getText().toString();
			finish();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		try{
			super.onConfigurationChanged(newConfig);
			// Sets the cached view again, so the engine keeps the same display; errors are
			// ignored.
			setContentView(getGameView());
		}catch(Exception e){}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		Log.d("[Main]","onCreate");
		// Done first so dataPath is filled in before any path is resolved.
		DataStore.setPackageName(getPackageName());
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Title and full-screen flags are set before setContentView, as window features must be
		// requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getGameView());
		Log.d("[Main]","===========onCreate=============");
	}
	@Override
	protected void onDestroy()
	{
		Log.d("[Main]","onDestroy");
		super.onDestroy();
		if (app!=null){
			app.onDestroy();
			app=null;
		}
		// Ends the process, so every static table starts empty on the next launch.
		System.exit(0);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
	{
		// Back shows the exit prompt; because true is returned, the key is consumed and the
		// activity does not close by itself.
		if (keyEvent.getKeyCode()==keyEvent.KEYCODE_BACK){
			PromptDialog prompt=new PromptDialog("您确定要退出客户端吗？");
			prompt.setTarget(this);
			ScreenManager.getInstance().show(prompt);
			Log.d("Base.mInputState","2");
		}
		switch(keyEvent.getAction()){
			case KeyEvent.ACTION_DOWN:
				gameView.recordKey(keyEvent,true);
				break;
			default :
				break;
		}
	
		return true;
	}
	public boolean onKeyUp(int keyCode, KeyEvent keyEvent)
	{
		switch(keyEvent.getAction()){
			case KeyEvent.ACTION_UP:
				gameView.recordKey(keyEvent,false);
				break;
			default :
				break;
		}
		
		return true;
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	@Override
	protected void onStart()
	{
		Log.d("[Main]","onStart");
		super.onStart();
		try{
			// The first start builds the scene; later starts only redraw the existing display.
			if(app == null){
				// A class that cannot be found falls back to the default app.
				Class<?> cls=null;
				try{ cls=Class.forName(Engine.appClassName); }catch(ClassNotFoundException e){}
				if(cls == null){	
					app = new PririvexApp();
					app.onCreate();
				} else{
					// The class needs a public no-argument constructor; a failure here is caught
					// below and leaves app null.
					app=(Scene)cls.newInstance();
					app.onCreate();
				}
				
			}else{
				Engine.getDisplay().postInvalidate();
			}
			Log.d("[Main]","===========onStart=============");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	protected void onStop()
	{
		Log.d("[Main]","onStop");
		super.onStop();
		// The scene gets an update call each time the activity stops.
		if (app!=null) app.onUpdate();
	}
}
