package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs a named task once after a delay, each on its own thread. At most one pending thread exists
 * per name.
 */
public class DelayedTaskRunner {
    // Guards access to pendingThreads
    private static final Object LOCK = new Object();
    private static final Map<String, Thread> pendingThreads = new HashMap<>();

    public static void schedule(String name, Runnable task) {
        schedule(name, 5000L, task);
    }

    //Schedules a task to run on a new thread after a delay. Won't reschedule if a task of the same key is still pending.
    public static void schedule(final String name, final long delayMs, final Runnable task) {
        synchronized (LOCK) {
            // While a task of the same name is pending, later calls are dropped along with their
            // delay and task.
            if (!pendingThreads.containsKey(name)) {
                final Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Interrupting during the sleep skips the task. Interrupting during
                            // task.run() does not stop it.
                            Thread.sleep(delayMs);
                            task.run();
                        } catch (InterruptedException e) {
                            return;
                        }
                        finally {
                            // Frees this thread's entry whether the task ran, was interrupted or threw.
                            synchronized (LOCK) {
                                pendingThreads.remove(name, Thread.currentThread());
                            }
                        }
                    }
                }, name);
                // Registered before start so the entry exists before the thread can finish.
                pendingThreads.put(name, thread);
                thread.start();
            }
        }
    }

    public static void cancel(String name) {
        synchronized (LOCK) {
            final Thread thread = pendingThreads.get(name);
            if (thread != null) {
                try {
                    thread.interrupt();
                    // Frees the name at once so it can be rescheduled, even if the old thread is
                    // already running its task.
                    pendingThreads.remove(name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
