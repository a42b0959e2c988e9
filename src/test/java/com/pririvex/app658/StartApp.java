package com.pririvex.app658;

import android.graphics.Bitmap;

import com.briletix.core.Engine;
import com.briletix.local.Screens;

import java.io.FileOutputStream;

import org.junit.Test;

/**
 * The start command (README): runs the app against the stand-in server until the home screen
 * shows, then writes what the screen shows to target/screen.png. Not part of the test run.
 */
public class StartApp extends AppTest {
	@Test
	public void start() throws Exception {
		// Let the start finish so the shot shows the filled home screen.
		settle();
		// The target directory must already exist, or opening the file throws.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			Screens.shot(Engine.getDisplay()).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Home screen written to target/screen.png");
	}
}
