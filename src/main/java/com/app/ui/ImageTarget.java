package com.app.ui;

/**
 * Marks the object an image download is meant for; ImageCache passes it back to its listener.
 */
public interface ImageTarget {
}
