package com.app.render;

/**
 * Task run by TaskScheduler when its delay or period has passed.
 */
public interface TimerCallback {
    /**
     * Called from TaskScheduler.runDue; a task with no period fires once and is then dropped.
     */
    void onTimer();
}
