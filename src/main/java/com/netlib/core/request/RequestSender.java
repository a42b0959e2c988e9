package com.netlib.core.request;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;

/**
 * Sends each HttpRequest as a POST on its own thread and reports the reply to the request's
 * listener: onComplete for a 2xx status, else onError (code -1 when no reply came). A request
 * cancelled meanwhile gets no report.
 */
public class RequestSender {

	public void send(final HttpRequest req) {
		new Thread() {
			public void run() {
				HttpSource source = null;
				byte[] data = null;
				int code;
				try {
					source = new HttpSource((HttpURLConnection) new URL(req.url).openConnection());
					source.conn.setRequestMethod("POST");
					for (Enumeration e = req.headers.keys(); e.hasMoreElements();) {
						String key = (String) e.nextElement();
						source.setHeader(key, (String) req.headers.get(key));
					}
					// The body has to be written before the status is read, because reading the
					// status sends the request.
					source.write(req.body);
					code = source.getStatusCode();
					InputStream in = source.openStream();
					if (in != null) {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] buffer = new byte[2048];
						for (int n; (n = in.read(buffer)) != -1;) {
							out.write(buffer, 0, n);
						}
						in.close();
						data = out.toByteArray();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, a bad URL included, reports -1. data stays null because it is
					// set only after a complete read.
					code = -1;
				}
				// Checked only after the exchange, so cancelling never stops the connection
				// itself.
				if (req.isCanceled()) {
					return;
				}
				if (code / 100 == 2) {
					req.listener.onComplete(req.getId(), data, source);
				} else {
					req.listener.onError(req.getId(), code, data, source);
				}
			}
		}.start();
	}
}
