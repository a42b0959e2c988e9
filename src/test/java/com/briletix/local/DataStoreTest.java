/*
 * Checks that loadPicture gives one non-negative id for a picture, whether it is named with
 * folder, capitals and .png or by its bare lower-case name.
 */
package com.briletix.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.briletix.core.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {
	@Test
	public void aResourcePictureNamedWithFolderAndExtensionIsLoadedOnce() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DataStore.setPackageName(activity.getPackageName());
		Engine.setDisplay(new DrawCanvas(activity, 480, 800));
		int id = DataStore.loadPicture("img/Back-Button.png");
		assertTrue(id >= 0);
		assertEquals(id, DataStore.loadPicture("img/Back-Button.png"));
		assertEquals(id, DataStore.loadPicture("back_button"));
	}
}
