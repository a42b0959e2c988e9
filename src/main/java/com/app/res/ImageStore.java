package com.app.res;

/** Registry name of TextLabel and CheckBox icons. */
public class ImageStore extends com.ui.app.Resources {
}
