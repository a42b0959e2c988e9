/*
 * Schedules a task as a one-shot, sleeps so it is due, and calls runDue twice. It then checks the
 * task fired once and left no entry in tasks or timings.
 */
package com.app.render;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TaskSchedulerTest {
	@Test
	public void aOneShotFiresOnceAndIsThenDropped() throws InterruptedException {
		TaskScheduler scheduler = new TaskScheduler();
		int[] fired = {0};
		scheduler.schedule(() -> fired[0]++, 1, 0);
		Thread.sleep(5);
		scheduler.runDue();
		scheduler.runDue();
		assertEquals(1, fired[0]);
		assertEquals(0, scheduler.tasks.size());
		assertEquals(0, scheduler.timings.size());
	}
}
