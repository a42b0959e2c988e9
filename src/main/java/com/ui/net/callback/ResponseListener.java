package com.ui.net.callback;

import com.netlib.core.task.TaskCallback;

/**
 * A screen's request callback: onResponse on success, onError on failure.
 */
public interface ResponseListener extends TaskCallback {
}
