package com.bradania.pririvex.imagecache;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Shutting the image cache down while an image request has its page name recorded. */
public class ImageCacheTest {
	@Test
	public void shutdownDropsTheRecordedPageNames() {
		ImageCache cache = ImageCache.getInstance();
		// Stands in for a request in progress by recording a page name under its key.
		cache.pendingNames.put("7", "logo.png");
		cache.shutdown();
		assertTrue(cache.pendingNames.isEmpty());
	}
}
