/*
 * Two config values copied from ConfigStore's table once, when the class first loads.
 */
package com.bradania.pririvex.api;

public class AppConfig {
	public static final String groupId = (String) ConfigStore.getInstance().values.get("groupID");
	public static final String logoTitle = (String) ConfigStore.getInstance().values.get("logoTitle");
}
