package com.pririvex.app658;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.bradania.pririvex.menu.InputField;
import com.bradania.pririvex.menu.LoginScreen;
import com.bradania.pririvex.menu.MainMenu;
import com.briletix.core.Engine;
import com.ui.widget.ScreenManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 22: a tapped field opens the input dialog with its text; OK puts the typed text in (masked for a password), cancel keeps it; the engine's own request reads as unanswered until OK. */
public class TextInputTest extends AppTest {
	@Test
	public void theInputDialogEditsTheTappedField() {
		closePushNotice();
		tap(MainMenu.getInstance().getChild(3));
		waitFor("the login dialog", () -> ScreenManager.getInstance().top() instanceof LoginScreen);
		InputField name = field(ScreenManager.getInstance().top(), "usernameField");
		InputField password = field(ScreenManager.getInstance().top(), "passwordField");

		tap(name);
		type("test01", true);
		assertEquals("test01", name.getText());
		// A second tap reopens the dialog filled with the field's current text.
		tap(name);
		waitFor("the input dialog", () -> ShadowDialog.getLatestDialog().isShowing());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("test01", ((EditText) shadowOf(dialog).getView()).getText().toString());
		// Passing false cancels, so the field must keep test01.
		type("someone", false);
		assertEquals("test01", name.getText());

		tap(password);
		type("123456", true);
		// Let the field settle before reading its masked text.
		settle();
		assertEquals("123456", password.getText());
		// There is one asterisk per character, so six here.
		assertEquals("******", field(password, "masked").toString());
	}

	@Test
	public void theEngineWaitsForTheAnswer() {
		// The dialog returns at once; status 0 means it has not been answered yet.
		activity.showInputDialog("", 0);
		assertEquals(0, Engine.getStatus()); // not answered yet
		type("typed", true);
		assertEquals("typed", Engine.getMessage());
	}
}
