package com.ui.res;

/** Registry name of ComponentGroup and Dialog2 backgrounds. */
public class ImageStore extends com.ui.app.Resources {
}
