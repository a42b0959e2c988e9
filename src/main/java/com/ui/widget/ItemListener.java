package com.ui.widget;

/**
 * Receives events from widgets, identified by an id.
 */
public interface ItemListener
{
    /**
     * The id tells which widget or action the event came from; o is the item or widget concerned.
     */
    void onEvent (int id, Object o);
}
