/*
 * Runs Runnables either at once on the calling thread or later on the single TaskWorker thread
 * that the constructor starts. Scheduled work is wrapped in ScheduledTask objects kept in a
 * thread-safe queue. schedule adds to that queue and wakes the worker, while getMinDelay,
 * getReadyTask and removeTask are package-private hooks over the same queue. Failures go to an
 * ErrorCallback, which by default prints the stack trace.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class DelayedExecutor {
    private boolean enabled = true;
    private ErrorCallback errorHandler;

    private BlockingQueue<ScheduledTask> tasks;
    private TaskWorker thread;

    public DelayedExecutor() {
        this(new ErrorCallback() {
            @Override
            public void onFailure(Exception e, DelayedExecutor executor, Runnable failedTask) {
                e.printStackTrace();
            }
        });
    }

    public DelayedExecutor(ErrorCallback errorHandler){
        this.errorHandler = errorHandler;

        tasks = new LinkedBlockingQueue<ScheduledTask>();

        thread = new TaskWorker(this, this.errorHandler);
        thread.start();
    }

    /* default */ long getMinDelay() {
        // The smallest remaining delay among queued tasks, capped at 50,000 ms. With tasks due in
        // 1,200 ms and 80,000 ms it returns 1,200, and an empty queue gives 50,000.
        long
                delay = 50 * 1000; // 50 seconds for beginning

        for (ScheduledTask task : tasks)
            delay = Math.min(delay, task.getRemainingDelay());

        return delay;
    }

	/* default */ void removeTask(ScheduledTask task){
        tasks.remove(task);
    }

    // SETTERS

    /** Enables or disables accepting tasks for execution and scheduling */
    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    // METHODS

    public boolean post(Runnable task) {
        return execute(task, true);
    }

    public boolean postDelayed(final Runnable task, final long delayMillis){
        return schedule(task, delayMillis, 0); // No repeat
    }


    /**
     * Refuses when disabled, or when the same Runnable instance, compared by identity, is already
     * queued. Posting one Runnable twice before it leaves the queue therefore returns false the
     * second time.
     */
    public boolean schedule(Runnable task, long delayMillis, long intervalMillis) {
        if (!enabled)
            return false;

        // Search for existant task
        for (ScheduledTask currentTask : tasks) {

            // Task is already queued
            if (currentTask != null && currentTask.getRunnable() == task)
                return false;
        }

        tasks.add(new ScheduledTask(task, delayMillis, intervalMillis));
        thread.wakeUp();
        return true;
    }

    /**
     * With delayed false, the task runs synchronously on the caller's thread, any Exception goes
     * to errorHandler, and true is returned even after a failure. With delayed true, the task
     * becomes a zero-delay schedule, so the enabled and duplicate checks of schedule apply.
     */
    public boolean execute(Runnable task, boolean delayed) {
        if (!delayed){
            if (!enabled)
                return false;

            try {
                task.run();

            } catch (Exception e){ // Catch error in executing
                if (errorHandler != null) {
                    errorHandler.onFailure(e, this, task);
                }
            }
            return true;

        } else {
            return postDelayed(task, 0);
        }
    }

	/* default */ ScheduledTask getReadyTask(){
        // Walks the queue in insertion order and returns the first task whose execute time is not
        // after now, without removing it; returns null when none is due.
        ScheduledTask task;
        for (Iterator<ScheduledTask> it = tasks.iterator();
             it.hasNext();){

            task = it.next();

            // Task is ready to be executed
            if (task.getExecuteTime() <= System.currentTimeMillis())
                return task;
        }

        return null;
    }

    /**
     * Matches by the identity of the wrapped Runnable, or by the ScheduledTask object itself when
     * one is passed.
     */
    public boolean contains(Runnable task){
        for (ScheduledTask currentTask : tasks) {
            if (currentTask.getRunnable() == task || (task instanceof ScheduledTask && currentTask == task))
                return true;
        }
        return false;
    }


    /**
     * Drops all queued tasks; the worker thread is not stopped.
     */
    public void clear(){
        tasks.clear();
    }

    /** Removes the given task from the queue if it is found. */
    public boolean remove(Runnable task) {
        // Only the first ScheduledTask that wraps this exact instance is removed; schedule keeps
        // at most one per instance anyway.
        if (task == null)
            return false;

        // Search for existant task
        for (ScheduledTask currentTask : tasks) {
            if (currentTask.getRunnable() == task) {
                return tasks.remove(currentTask);
            }
        }
        return false;
    }
}
