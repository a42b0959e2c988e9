/*
 * Runs the UI work that Main and UiMessenger post as numbered messages, on the handler's thread,
 * where dialogs, toasts and activity starts can be made. Each case casts msg.obj to what its
 * sender put there: a String for 10 and 15, a TextLabel for 13, a ResourceIndex for 14 and a
 * StringPair for 16 and 17. Cases 13 and 14 are linked through the activity's pictureCallback, and
 * case 1 builds the input dialog whose listeners report back through the engine.
 */
package com.briletix.main;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.gsm.SmsManager;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ui.widget.TextLabel;
import com.briletix.core.ResourceIndex;
import com.bradania.pririvex.api.StringPair;

import java.util.List;

class MainHandler extends Handler {
	final Main activity;
	MainHandler(Main activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10: // show a toast
			String text = (String) msg.obj;
			Toast.makeText(Main.getInstance(), text, Toast.LENGTH_LONG).show();
			break;
		case 11: // show the progress dialog
			// Stored statically so case 12 can dismiss it; case 12 with no dialog shown does
			// nothing.
			Main.progressDialog =ProgressDialog.show(Main.getInstance(), null, "正在通信...");
			break;
		case 12: // close the progress dialog
			if (Main.progressDialog!=null){
				Main.progressDialog.dismiss();
			}
			break;
		case 1: // text input dialog
			String defaultInput = msg.getData().getString("Data");
			final EditText editText = new EditText(activity);
			editText.setSingleLine();
			editText.setText(defaultInput);
			// Not cancelable, so only the two buttons end the dialog, each setting Engine.status.
			AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(
					"请输入文字").setCancelable(false).setPositiveButton("确定",
							new InputConfirmListener(this, editText)).setNeutralButton("取消",
									new CancelListener(this));
			builder.setView(editText);
			AlertDialog inputDialog = builder.create();
			inputDialog.setOwnerActivity(activity);
			inputDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
					WindowManager.LayoutParams.FILL_PARENT );
			inputDialog.show();

			// The one second delay gives the dialog time to show before the keyboard is requested.
			postDelayed(new ShowKeyboardTask(this, editText),
					1000);
			break;
		case 13: // pick an image from the gallery
			activity.pictureCallback=(TextLabel) msg.obj;
			Intent intent= new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			// The result comes back to Main.onActivityResult, which accepts any RESULT_OK as the
			// picked image.
			activity.startActivityForResult(intent, 1);	
			break;
		case 14: // set the picked image on the waiting label
			// The label is kept afterwards, so a later pick also goes to it.
			if (activity.pictureCallback !=null ){
				ResourceIndex image=(ResourceIndex) msg.obj;
				TextLabel pictureCallback=activity.pictureCallback;
				pictureCallback.setIcon(image);
				pictureCallback.invalidate();
			}
			break;
		case 15: // start a phone call
			String phone=(String) msg.obj;
			// ACTION_CALL dials at once, without a confirmation screen.
			Intent intent2= new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone));
			activity.startActivity(intent2);
			break;
		case 16: // send an SMS directly
			StringPair param=(StringPair) msg.obj;
			SmsManager sm=SmsManager.getDefault();
			// divideMessage splits text too long for one SMS into parts, and each part is sent to
			// the same number.
			List<String> contentArr=sm.divideMessage(param.second);
			PendingIntent sentIntent=PendingIntent.getBroadcast(activity, 0, new Intent(), 0);
			for ( String content : contentArr){
				sm.sendTextMessage(param.first, null, content, sentIntent, null);
			}	
			break;
		case 17: // open the SMS composer
			StringPair smsParam=(StringPair) msg.obj;
			String smsBody=smsParam.second;
			Uri uri=Uri.parse("smsto:"+smsParam.first);
			Intent intent3= new Intent(Intent.ACTION_SENDTO,uri);
			// The "sms_body" extra pre-fills the message text in the composer.
			intent3.putExtra("sms_body", smsBody);
			activity.startActivity(intent3);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
