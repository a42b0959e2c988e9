package com.ui.app;

/** Registry name of the dialogs, title bar and loading screen. */
public class Res extends Resources {
}
