package com.ui.app;

/** Registry name of the home and product detail screens. */
public class AppResources extends Resources {
}
