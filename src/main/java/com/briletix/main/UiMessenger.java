/*
 * Lets other code ask Main to pick an image, place a call or open the SMS composer by posting
 * messages 13, 15 and 17 to its handler; it needs a live Main, or getInstance throws.
 */
package com.briletix.main;

import android.os.Message;

import com.ui.widget.Widget;
import com.bradania.pririvex.api.StringPair;

public class UiMessenger {
  public static void requestImage(Widget obj)
  {
	  Message msg=new Message();
	  // 13: pick an image from the gallery
	  msg.what = 13;
	  // Case 13 casts this to TextLabel, so the widget must be one.
	  msg.obj=obj;
	  Main.getInstance().handler.sendMessage(msg);
  }
  public static void requestCall(String phone){
	  Message msg=new Message();
	  // 15: start a phone call
	  msg.what=15;
	  msg.obj=phone;
	  Main.getInstance().handler.sendMessage(msg);
  }
  public static void requestSms(String phone,String smsBody){
	  Message msg=new Message();
	  // 17: open the SMS composer
	  msg.what=17;
	  // Number goes in first and body in second, as case 17 reads them.
	  StringPair pair=new StringPair();
	  pair.first=phone;
	  pair.second=smsBody;
	  msg.obj=pair;
	  Main.getInstance().handler.sendMessage(msg);
  }
}
