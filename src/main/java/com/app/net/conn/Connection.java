package com.app.net.conn;

/**
 * A request under way, known by its id, that can be cancelled.
 */
public interface Connection {
	/**
	 * Sets the cancel state; what happens to a reply already on its way is up to the
	 * implementation.
	 */
	void cancel();

	/**
	 * The id that listeners receive, so replies can be matched to this request.
	 */
	int getId();
}
