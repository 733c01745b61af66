/*
 * Runs delayed tasks on a Handler and lets all pending ones be paused and resumed together without
 * losing time already waited. schedule stores each task under a rising id and posts it. pause
 * clears the Handler and shrinks each task's remaining delay by the time elapsed, and resume
 * reposts paused tasks with what is left. A task leaves the map when it fires, and cancelAll drops
 * both the map and the posted callbacks.
 */
package com.zentano.sdk.util;

import android.os.Handler;
import android.util.LongSparseArray;

public class PausableScheduler {
    private class ScheduledTask {
        long id;
        long startTime;
        long remainingDelay;
        Runnable task;
        boolean paused;

        ScheduledTask (long id, long startTime, long delay, Runnable task) {
            this.id = id;
            this.startTime = startTime;
            this.task = task;
            this.remainingDelay = delay;
            this.paused = false;
        }
    }

    private Handler handler;
    private LongSparseArray<ScheduledTask> tasks;
    private int nextId;

    public PausableScheduler () {
        // The no-argument Handler binds to the calling thread's Looper, so tasks run on the thread
        // that built the scheduler.
        handler = new Handler();
        tasks = new LongSparseArray<>();

        // Starts at -1 so the first ++nextId yields id 0.
        nextId = -1;
    }

    public void schedule(Runnable command, long delay) {
        long initialTime = System.currentTimeMillis();
        ScheduledTask scheduledTask = new ScheduledTask(++nextId, initialTime, delay, command);
        tasks.put(nextId, scheduledTask);

        handler.postDelayed(() -> fire(scheduledTask, command), delay);
    }

    public void pause() {
        handler.removeCallbacksAndMessages(null);

        for (int i = 0; i < tasks.size(); i++) {
            ScheduledTask scheduledTask = tasks.valueAt(i);
            // Skipping tasks already paused keeps a second pause from subtracting elapsed time
            // twice.
            if (scheduledTask.paused) {
                continue;
            }
            scheduledTask.paused = true;

            long duration = System.currentTimeMillis() - scheduledTask.startTime;
            // Example: delay 5000 paused 2000 ms after start leaves 3000; resume resets startTime
            // so a later pause subtracts only time since then.
            scheduledTask.remainingDelay -= duration;
        }
    }

    public void resume() {
        for (int i = 0; i < tasks.size(); i++) {
            ScheduledTask scheduledTask = tasks.valueAt(i);
            if (!scheduledTask.paused) {
                continue;
            }

            scheduledTask.paused = false;
            scheduledTask.startTime = System.currentTimeMillis();
            // A delay at or below zero means the time ran out before the pause, so the task is
            // posted to run at once.
            if (scheduledTask.remainingDelay > 0) {
                handler.postDelayed(() -> fire(scheduledTask), scheduledTask.remainingDelay);
            } else {
                handler.post(() -> fire(scheduledTask));
            }
        }
    }

    private void fire(ScheduledTask scheduledTask, Runnable command) {
        tasks.remove(scheduledTask.id);

        command.run();
    }

    private void fire(ScheduledTask scheduledTask) {
        tasks.remove(scheduledTask.id);

        scheduledTask.task.run();
    }

    public void cancelAll() {
        tasks.clear();

        handler.removeCallbacksAndMessages(null);
    }
}
