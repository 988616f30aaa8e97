package com.melnovio.tracking.api;

/**
 * Stand-in for the Melnovio tracking SDK's app-load task: tells the listeners and hands the event
 * to the sender.
 */
class AppLoadTask implements Runnable {

    private final TMUniversalTracking tracking;

    AppLoadTask(TMUniversalTracking tracking) {
        this.tracking = tracking;
    }

    @Override
    public void run() {
        tracking.notifyListenersStart();
        tracking.core.networkSender.send("appload", null);
        tracking.notifyListenersStop();
    }
}
