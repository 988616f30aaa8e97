package com.melnovio.tracking.api;

/**
 * Stand-in for the Melnovio tracking SDK's event task: tells the listeners and hands the event to
 * the sender.
 */
class TrackEventTask implements Runnable {

    private final TMUniversalTracking tracking;
    private final String eventName;
    private final int eventValue;
    private final String orderId;

    TrackEventTask(TMUniversalTracking tracking, String eventName, int eventValue, String orderId) {
        this.tracking = tracking;
        this.eventName = eventName;
        this.eventValue = eventValue;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        tracking.notifyListenersStart();
        tracking.core.networkSender.send(eventName, eventValue + " " + orderId);
        tracking.notifyListenersStop();
    }
}
