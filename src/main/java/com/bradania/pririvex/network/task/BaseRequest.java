/*
 * Decodes each raw reply as UTF-8 and hands the string to the subclass's onResult.
 */
package com.bradania.pririvex.network.task;

import com.app.net.request.Request;
import com.app.net.request.RequestListener;

import java.io.UnsupportedEncodingException;

public abstract class BaseRequest extends Request {

	protected BaseRequest(RequestListener listener, int type) {
		super(listener, type);
	}

	@Override
	public void onResponse(final byte[] data) {
        try
        {
            String res = new String(data, "utf-8");

            onResult(res);
        }
        catch (UnsupportedEncodingException e)
        {
            // If decoding fails, the error is only printed, so onResult and the listener are never
            // called.
            e.printStackTrace();
        }
	}
	public abstract void onResult(String res);

}
