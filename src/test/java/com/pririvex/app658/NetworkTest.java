/*
 * Tests the XML reader, the request sender, the task dispatcher, the API client and the multipart
 * body against a local HttpServer whose status, reply and hold are set per test through shared
 * fields. The class is itself the sender listener and the screen callback, so every report becomes
 * a string added to reports, which nextReport polls and consumes in order. The server answers on
 * its own threads, which is why those fields are volatile and reports is a Vector.
 */
package com.pririvex.app658;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.a.a.a.logging.MultipartBody;
import com.a.a.source.ResourceSource;
import com.bradania.pririvex.network.ApiClient;
import com.bradania.pririvex.network.RequestDispatcher;
import com.bradania.pririvex.network.task.ApiRequest;
import com.briletix.xml.XmlDocument;
import com.briletix.xml.XmlNode;
import com.netlib.core.request.HttpRequest;
import com.netlib.core.request.RequestListener;
import com.netlib.core.request.RequestSender;
import com.netlib.core.task.RequestTask;
import com.netlib.core.task.TaskManager;
import com.sun.net.httpserver.HttpServer;
import com.ui.net.callback.ResponseCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Rules and error paths of the XML and network layer the screens rest on, against a JDK HttpServer on
 * 127.0.0.1 that answers every request with status and reply. This class listens as sender listener
 * and as screen callback, writing each report it gets to reports.
 */
public class NetworkTest implements RequestListener, ResponseCallback {
	/**
	 * A Vector, so adds from request threads and removes by the test thread are synchronized.
	 */
	private final List<String> reports = new Vector<>();
	private HttpServer server;
	private String url;
	/**
	 * Read by the server thread on each request and set by the test thread before sending.
	 */
	private volatile int status = 200;
	private volatile String reply = "";
	/**
	 * A count of zero lets the handler answer at once; a test swaps in a count of one to hold the
	 * reply until it counts down.
	 */
	private volatile CountDownLatch hold = new CountDownLatch(0);
	/**
	 * Released once per answered request, so a test can wait for replies that produce no report.
	 */
	private final Semaphore replied = new Semaphore(0);

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port; url is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// Reads the whole request body before answering.
			ex.getRequestBody().readAllBytes();
			try {
				hold.await();
			} catch (InterruptedException e) {
				// Rethrown as IOException because that is the only checked exception the handler
				// may throw.
				throw new IOException(e);
			}
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(status, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
			// Released only after the body is written and the stream closed.
			replied.release();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void xmlIsReadByPathsFromTheRootAndOtherBytesGiveNull() {
		XmlNode root = XmlDocument.parse("<response><pushInfo><content>x</content></pushInfo></response>".getBytes()).getRoot();
		// A path starts with the name of the node it is called on: root is response, so its child
		// path begins with response, and the pushInfo node's text path begins with pushInfo.
		assertEquals("x", root.getChild("response/pushInfo").getText("pushInfo/content"));
		assertNull("the first step names the node itself", root.getChild("pushInfo"));
		// A missing node's text reads as an empty string, not null.
		assertEquals("", root.getText("response/missing"));
		// Bytes that are not XML make parse return null instead of a document.
		assertNull(XmlDocument.parse("bad request".getBytes()));
	}

	@Test
	public void senderReportsAnErrorStatusAndNothingForACancelledRequest() throws Exception {
		status = 500;
		reply = "busy";
		HttpRequest failing = new HttpRequest(url, "<request/>".getBytes());
		failing.setListener(this);
		new RequestSender().send(failing);
		// The error report carries the request id, the status and the body sent by the handler.
		assertEquals("error " + failing.getId() + " 500 busy", nextReport());

		status = 200;
		hold = new CountDownLatch(1);
		HttpRequest cancelled = new HttpRequest(url, "<request/>".getBytes());
		cancelled.setListener(this);
		new RequestSender().send(cancelled);
		// Cancelled while the handler is held on the latch, then released so the reply is sent
		// after the cancel.
		cancelled.cancel();
		hold.countDown();
		// Two permits: one from the failing request, one from the held one, so both have been
		// answered before the check.
		assertTrue(replied.tryAcquire(2, 10, TimeUnit.SECONDS));
		// Gives a late report time to arrive; the list is empty here because nextReport removed
		// the error report.
		Thread.sleep(300);
		assertTrue("no report for a cancelled request", reports.isEmpty());
	}

	@Test
	public void anErrorStatusEndsThePendingTaskThroughItsErrorPath() throws Exception {
		TaskManager manager = new TaskManager();
		// Registers a dispatcher over a RequestSender so manager.send in the task has a handler to
		// pass the request to.
		manager.addHandler(new RequestDispatcher(manager, new RequestSender()));
		status = 503;
		manager.execute(new RequestTask() {
			public void execute() {
				manager.send(new HttpRequest(url, "<request/>".getBytes()), this);
			}

			public void onResponse(byte[] data) {
				reports.add("task reply");
			}

			public void onError(Exception e) {
				reports.add("task error " + e.getMessage());
			}
		});
		// The 503 reaches the task as an exception with message request failed: 503, not through
		// onResponse.
		assertEquals("task error request failed: 503", nextReport());
	}

	@Test
	public void aReplyThatIsNotXmlReachesTheScreensFailureMethod() throws Exception {
		// Points the http proxy properties at the local server so the API client's requests reach
		// its handler.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		reply = "<html>maintenance";
		ApiRequest.offlineMode = true; // as on the splash: no loading screen
		ApiClient.getInstance().getPush(this, "1001");
		// A reply that is not XML reaches handleFailure with a null result; 25109 is the type
		// getPush reports with.
		assertEquals("failure 25109 null", nextReport());
	}

	@Test
	public void aFailedRequestReachesTheScreensFailureMethod() throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		status = 500;
		ApiRequest.offlineMode = true;
		ApiClient.getInstance().getPush(this, "1001");
		// Here the result is the IOException itself, whose string form is its class name and
		// message.
		assertEquals("failure 25109 java.io.IOException: request failed: 500", nextReport());
	}

	@Test
	public void anEmptyReplyToFeedbackIsItsSuccess() throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		reply = "<response></response>";
		ApiRequest.offlineMode = true;
		ApiClient.getInstance().doFeedback(this, "1001", "good", "13812345678", "me@example.com");
		// Only the prefix is checked: type 25108 through handleResponse, for a response with no
		// child elements.
		assertTrue(nextReport().startsWith("response 25108 "));
	}

	@Test
	public void aByteArrayOfLengthZeroIsCountedWhole() {
		MultipartBody body = new MultipartBody();
		// A length of 0 still counts all three bytes.
		body.addBytes("abc".getBytes(), 0);
		assertEquals(3, body.getContentLength());
	}

	@Test
	public void aStreamOfUnknownLengthLeavesTheLengthUnknownUntilWritten() throws IOException {
		MultipartBody body = new MultipartBody();
		body.addBytes("abc".getBytes(), 3);
		body.addStream(new ByteArrayInputStream("de".getBytes()), -1);
		// The stream's -1 length makes the total unknown; after writeTo reads it the total becomes
		// 3 + 2 = 5.
		assertEquals(-1, body.getContentLength());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		body.writeTo(out);
		assertEquals(5, body.getContentLength());
	}

	private String nextReport() throws InterruptedException {
		// Polls every 10 ms for up to 10 seconds and fails on timeout; remove(0) takes reports in
		// arrival order.
		for (long end = System.currentTimeMillis() + 10000; reports.isEmpty();) {
			assertTrue("timed out waiting for a report", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
		return reports.remove(0);
	}

	public void onComplete(int id, byte[] data, ResourceSource source) {
		reports.add("complete " + id);
	}

	public void onStream(int id, InputStream stream, long length, ResourceSource source) {
		reports.add("stream " + id);
	}

	/**
	 * The body is decoded as UTF-8, matching how the handler encodes reply.
	 */
	public void onError(int id, int code, byte[] data, ResourceSource source) {
		reports.add("error " + id + " " + code + " " + new String(data, StandardCharsets.UTF_8));
	}

	/**
	 * Origin and status are left out of both callback reports, so tests match only type and
	 * result.
	 */
	public void handleResponse(int origin, int type, int status, Object result) {
		reports.add("response " + type + " " + result);
	}

	public void handleFailure(int origin, int type, int status, Object result) {
		reports.add("failure " + type + " " + result);
	}
}
