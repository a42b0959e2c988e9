/*
 * Callbacks for image loads: a parsed page with its target, or a failed name.
 */
package com.bradania.pririvex.imagecache;

import com.app.ui.ImageTarget;
import com.briletix.core.ResourceIndex;

public interface  ImageListener {

	void onLoaded(ResourceIndex entry,String name,ImageTarget target);
	void onError(String name);
}
