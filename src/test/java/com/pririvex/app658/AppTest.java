package com.pririvex.app658;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.bradania.pririvex.ui.HomeScreen;
import com.briletix.core.Engine;
import com.ui.screen.BaseScreen;
import com.ui.screen.Navigator;
import com.ui.widget.ScreenManager;
import com.ui.widget.Widget;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.ShopServer;

/**
 * Test harness: the stand-in shop server, MainApp launched as the launcher activity, and its own
 * tick thread, driven by touches, keys and the input dialog as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
	/**
	 * Static, but stopServer sets it to null, so each test's startApp starts a fresh server.
	 */
	protected static ShopServer server;
	protected ActivityController<MainApp> controller;
	protected MainApp activity;

	@Before
	public void startApp() throws Exception {
		if (server == null) {
			// The port really in use is read back from port() for the proxy setting below.
			server = ShopServer.start(0, Paths.get("stubs/shop-data.xml"));
		}
		// The app's HTTP goes through this proxy, so its requests reach the test server whatever
		// host they name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// Robolectric lays out its first window far slower than a device does; a throwaway activity
		// first keeps the app's own half-second wait long enough for the layout it reads.
		Robolectric.buildActivity(Activity.class).setup();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// Launched with the launcher intent, as a tap on the home screen launches it.
		controller = Robolectric.buildActivity(MainApp.class, launch).setup();
		activity = controller.get();
		waitFor("the home screen", () -> screen() instanceof HomeScreen);
	}

	@After
	public void stopServer() {
		server.stop();
		server = null;
	}

	/** The screen the navigator shows now. */
	protected static BaseScreen screen() {
		Navigator navigator = (Navigator) ScreenManager.getInstance().getActiveScreen();
		// Null while no screen is active; an active screen that is not a Navigator throws
		// ClassCastException.
		return navigator == null ? null : navigator.peek();
	}

	/** Runs the main looper, for what the tick thread posts to it, until the condition holds. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// A minute at most; the failed assertion names what was awaited.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			// The main looper does not run by itself here; idle runs what the tick thread has
			// posted.
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(0);
			try {
				// A real sleep, giving the tick thread time to run a frame between checks.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One last idle runs whatever was posted along with the change that met the condition.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A field of an object, private or not, as the screens keep their parts in fields. */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) {
		// Walks up the class chain, since getDeclaredField sees only a class's own fields; when
		// names repeat, the lowest class wins.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** Lets the tick thread run a few frames. */
	protected static void settle() {
		// About 150 ms of wall time, with the main looper run all the while.
		long end = System.currentTimeMillis() + 150;
		waitFor("frames", () -> System.currentTimeMillis() > end);
	}

	/** A finger down, then up in a later frame, at a point of the screen. */
	protected static void tap(int x, int y) {
		// Down and up go in separate frames, so the app sees a press and then a release; the up's
		// event time is 50 ms later.
		long now = SystemClock.uptimeMillis();
		Engine.getDisplay().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		settle();
		Engine.getDisplay().onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	/** Taps the middle of a widget, once it is laid out; its bounds are in screen coordinates. */
	protected static void tap(Widget widget) {
		// Waits for the layout first, or the middle could come from bounds that are still zero or
		// still moving.
		steady(widget);
		tap(widget.getX() + widget.getWidth() / 2, widget.getY() + widget.getHeight() / 2);
	}

	/** Presses and releases a key on the activity, in two frames. */
	protected void key(int keyCode) {
		activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		settle();
		activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		settle();
	}

	/** Waits for the input dialog, types the text into it and presses OK (or cancel). */
	protected static void type(String text, boolean ok) {
		// The dialog can come a frame or more after the tap, and a latest dialog that is no longer
		// showing does not count.
		waitFor("the input dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		// Cancel is the neutral button, not the negative one.
		dialog.getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEUTRAL).performClick();
		// Dismissed here as well, so the next type() waits for a new dialog rather than finding
		// this one still showing.
		dialog.dismiss();
		settle();
	}

	/** Writes a store file (file://storecard/NAME) as the app's stores write it; call before the launch to seed it. */
	protected static void writeStore(String name, String text) throws java.io.IOException {
		java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory(), name);
		file.getParentFile().mkdirs();
		try (java.io.DataOutputStream out = new java.io.DataOutputStream(new java.io.FileOutputStream(file))) {
			// A single writeUTF string, which limits the text to 65535 bytes of modified UTF-8;
			// readStore reads it back with readUTF.
			out.writeUTF(text);
		}
	}

	/** Waits for the push notice of the first start and closes it with its OK button. */
	protected static void closePushNotice() {
		waitFor("the push notice", () -> ScreenManager.getInstance().top() instanceof com.bradania.pririvex.menu.MessageDialog);
		// The notice's third child is its OK button.
		tap(((com.ui.widget.ComponentGroup) ScreenManager.getInstance().top()).getChild(2));
	}

	/** The text of a store file (file://storecard/NAME) as the app's stores wrote it. */
	protected static String readStore(String name) throws java.io.IOException {
		java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory(), name);
		try (java.io.DataInputStream in = new java.io.DataInputStream(new java.io.FileInputStream(file))) {
			return in.readUTF();
		}
	}

	/** The button under a widget with the action id it reports to its listener, or null. */
	protected static Widget button(Widget root, int actionId) {
		// actionId is read by reflection, so it must be an int field of Button2 or of a
		// superclass.
		return find(root, w -> w instanceof com.ui.widget.Button2 && (int) field(w, "actionId") == actionId);
	}

	/** The text link (a TextLabel bound to an action id) under a widget, or null. */
	protected static Widget link(Widget root, int actionId) {
		return find(root, w -> w instanceof com.ui.widget.TextLabel && (int) field(w, "listenerId") == actionId);
	}

	/** The first widget under root, root included, that matches. */
	protected static Widget find(Widget root, java.util.function.Predicate<Widget> match) {
		if (match.test(root)) {
			return root;
		}
		// Depth first in child order; only ComponentGroups are searched below.
		for (int i = 0; root instanceof com.ui.widget.ComponentGroup && i < ((com.ui.widget.ComponentGroup) root).childCount(); i++) {
			Widget found = find(((com.ui.widget.ComponentGroup) root).getChild(i), match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Waits until a widget of a screen just shown is laid out and stays in place for a frame or two. */
	protected static void steady(Widget widget) {
		// Starts at -1, -1, so the widget needs a width and the same x and y on two samples a
		// settle() apart.
		int[] last = {-1, -1};
		waitFor("the layout to settle", () -> {
			boolean still = widget.getWidth() > 0 && widget.getX() == last[0] && widget.getY() == last[1];
			last[0] = widget.getX();
			last[1] = widget.getY();
			settle();
			return still;
		});
	}

	/** Taps the middle of a row of a list, where the scroll views around it have moved it. */
	protected static void tapItem(com.ui.widget.ChoiceList list, int row) {
		// Adds each enclosing ScrollView's originY to the row's y, since scrolling moves the row
		// on screen.
		int y = list.getItemBounds(row).y + list.getItemBounds(row).height / 2;
		for (Widget w = list.getParent(); w != null; w = w.getParent()) {
			y += w instanceof com.ui.widget.ScrollView ? ((com.ui.widget.ScrollView) w).originY : 0;
		}
		tap(list.getX() + list.getWidth() / 2, y);
	}

	/** A finger drawn up or down the screen in ten frames, then the scroll's fling and bounce. */
	protected static void drag(int x, int fromY, int toY) {
		long now = SystemClock.uptimeMillis();
		Engine.getDisplay().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, fromY, 0));
		settle();
		for (int i = 1; i <= 10; i++) {
			// Ten equal steps in integer arithmetic, e.g. from 100 to 300: 120, 140, ... 300.
			Engine.getDisplay().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
			settle();
		}
		Engine.getDisplay().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, toY, 0));
		// A full second for the fling and the bounce to end before anything else is sent.
		long end = System.currentTimeMillis() + 1000;
		waitFor("the scroll to stop", () -> System.currentTimeMillis() > end);
	}

	/** Logs in as test01 through the 会员 tab's login dialog and waits for its toast to go. */
	protected static void logIn() {
		// The fourth tab opens the login dialog while logged out.
		tap(com.bradania.pririvex.menu.MainMenu.getInstance().getChild(3));
		waitFor("the login dialog", () -> ScreenManager.getInstance().top() instanceof com.bradania.pririvex.menu.LoginScreen);
		Widget login = (Widget) ScreenManager.getInstance().top();
		// The fields can still be moving after the dialog shows, and a tap before they stop can
		// miss.
		steady(field(login, "usernameField"));
		tap((Widget) field(login, "usernameField"));
		type("test01", true);
		tap((Widget) field(login, "passwordField"));
		type("123456", true);
		tap(button(login, 256));
		// Done only once Layout.loggedIn is set and the dialog has left the top.
		waitFor("the login", () -> com.bradania.pririvex.Layout.loggedIn && ScreenManager.getInstance().top() == null);
	}

	/** Waits for a MessageBox toast, then for it to go, and returns its text. */
	protected static String toast() {
		waitFor("a message", () -> ScreenManager.getInstance().top() instanceof com.bradania.pririvex.menu.MessageBox);
		Object box = ScreenManager.getInstance().top();
		// Compared by identity, so a second toast replacing this one also ends the wait.
		waitFor("the message to go", () -> ScreenManager.getInstance().top() != box);
		// title is read from the same object after the box has gone.
		return field(box, "title");
	}
}
