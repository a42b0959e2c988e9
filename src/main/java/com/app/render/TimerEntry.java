/*
 * Timing state for one TaskScheduler entry: delay becomes -1 after its first firing, and startTime
 * resets at each firing.
 */
package com.app.render;

public class TimerEntry {
    public int delay;
    public int period;
    public long startTime;
}
