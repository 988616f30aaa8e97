/*
 * A single loop takes due tasks from its DelayedExecutor, which holds the queue. When no task is
 * due, the loop waits on its own monitor for at most getMinDelay milliseconds, and wakeUp cuts
 * that wait short. A one-shot task is removed before it runs and a repeating one is rescheduled
 * before it runs, so a one-shot task that throws is not run again.
 */
package unnamed;

/**
 * The thread of a DelayedExecutor: sleeps until the next task is due, runs it, and keeps
 * repeating tasks scheduled. A failing task is handed to the error callback.
 */
class TaskWorker extends Thread {
    private final DelayedExecutor executor;
    private final ErrorCallback errorHandler;

    TaskWorker(DelayedExecutor executor, ErrorCallback errorHandler) {
        super("DelayedExecutor");
        this.executor = executor;
        this.errorHandler = errorHandler;
        // Daemon, so a waiting worker never keeps the process alive.
        setDaemon(true);
    }

    /**
     * Synchronized because notifyAll needs this monitor; run then checks again for a ready task.
     */
    synchronized void wakeUp() {
        notifyAll();
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            ScheduledTask task = executor.getReadyTask();
            if (task == null) {
                synchronized (this) {
                    try {
                        long delay = executor.getMinDelay();
                        // wait(0) would block until notified, so a zero or negative delay loops
                        // straight back to getReadyTask without sleeping.
                        if (delay > 0) {
                            wait(delay);
                        }
                    } catch (InterruptedException e) {
                        // An interrupt while waiting ends the thread for good.
                        return;
                    }
                }
                continue;
            }
            if (task.isRepeating()) {
                task.reschedule();
            } else {
                executor.removeTask(task);
            }
            try {
                task.run();
            } catch (Exception e) {
                if (errorHandler != null) {
                    errorHandler.onFailure(e, executor, task.getRunnable());
                }
            }
        }
    }
}
