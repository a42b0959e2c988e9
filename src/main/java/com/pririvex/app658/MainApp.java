/*
 * Empty concrete subclass of Main that inherits all of its behavior unchanged.
 */
package com.pririvex.app658;

import com.briletix.main.Main;

public class MainApp extends Main {
}
