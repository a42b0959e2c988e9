package com.ui.resource;

/** Registry name of the toolkit buttons (Button2, MenuButton, DropDownButton). */
public class Images extends com.ui.app.Resources {
}
