/*
 * Shared scheduler, reached through getInstance, that fires callbacks from the caller's loop
 * (runDue, which ScreenManager.tick calls) rather than from a thread of its own. schedule appends
 * a callback and its TimerEntry to two index-aligned vectors. An entry with a positive delay fires
 * once after that delay, then repeats every period if period is positive, or is removed on the
 * following pass. An entry with delay 0 and a positive period just repeats.
 */
package com.app.render;

import java.util.Vector;

public class TaskScheduler {
    protected static TaskScheduler instance;

    Vector tasks;
    Vector timings;

    protected TaskScheduler() {
        tasks = new Vector();
        timings = new Vector();
    }


    public static TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }

        return instance;
    }

    public void runDue() {
        // Walks from the end so that a removal at i, including a cancel made from inside onTimer,
        // leaves the indices still to visit unchanged. Callbacks scheduled during the pass land
        // past i and wait for the next pass.
        for (int i = tasks.size() - 1; i >= 0; i--) {
            TimerCallback cb = (TimerCallback) tasks.elementAt(i);
            TimerEntry tm = (TimerEntry) timings.elementAt(i);
            long now = System.currentTimeMillis();
            // A fired one-shot (negative delay, no positive period) is dropped here on the next pass.
            if (tm.delay < 0 &&
                    tm.period <= 0) {
                tasks.removeElementAt(i);
                timings.removeElementAt(i);
            } else if (tm.delay > 0) {
                // Comparisons are strict, so a period of 1 fires only once at least 2 ms have
                // passed since startTime.
                if (now - tm.startTime > tm.delay) {
                    cb.onTimer();
                    tm.delay = -1;
                    tm.startTime = System.currentTimeMillis();
                }
            } else if (tm.period > 0) {
                if (now - tm.startTime > tm.period) {
                    cb.onTimer();
                    tm.startTime = System.currentTimeMillis();
                }
            }
        }
    }

    public void cancel(TimerCallback cb) {
        // indexOf finds the first match, so a callback scheduled twice loses only its earliest
        // entry.
        int index = tasks.indexOf(cb);
        if (index >= 0) {
            timings.removeElementAt(index);
            tasks.removeElementAt(index);
        }
    }

    public void schedule(TimerCallback cb, int delay, int period) {
        TimerEntry tm = new TimerEntry();
        tm.delay = delay;
        tm.period = period;
        tm.startTime = System.currentTimeMillis();
        timings.addElement(tm);
        tasks.addElement(cb);
    }
}
