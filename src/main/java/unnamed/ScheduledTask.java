package unnamed;

/**
 * A task of a DelayedExecutor: due at an execute time, and due again every interval when the
 * interval is positive.
 */
class ScheduledTask implements Runnable {
    private final Runnable runnable;
    private final long intervalMillis;
    private long executeTime;

    ScheduledTask(Runnable runnable, long delayMillis, long intervalMillis) {
        this.runnable = runnable;
        this.intervalMillis = intervalMillis;
        this.executeTime = System.currentTimeMillis() + delayMillis;
    }

    Runnable getRunnable() {
        return runnable;
    }

    long getExecuteTime() {
        return executeTime;
    }

    long getRemainingDelay() {
        return Math.max(0, executeTime - System.currentTimeMillis());
    }

    boolean isRepeating() {
        return intervalMillis > 0;
    }

    void reschedule() {
        executeTime = System.currentTimeMillis() + intervalMillis;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
