package com.melnovio.tracking.api;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.melnovio.tracking.api.exceptions.InvalidTokenException;
import com.melnovio.tracking.api.exceptions.NotInitializedException;
import com.melnovio.tracking.api.exceptions.NullContextException;
import com.melnovio.tracking.core.TrackingConfig;
import com.melnovio.tracking.core.TrackingCore;
import com.melnovio.tracking.core.network.NetworkSender;
import com.melnovio.tracking.core.network.get.ErrorReporter;
import com.melnovio.tracking.core.util.HashUtils;
import com.melnovio.tracking.core.util.TrackingLogger;
import com.melnovio.tracking.environment.EnvironmentInfo;

import java.util.ArrayList;

public class TMUniversalTracking implements Thread.UncaughtExceptionHandler {

    private static TMUniversalTracking instance = null;
    protected TrackingCore core;

    private volatile Handler handler;
    private int crashCount;
    private Context appContext;

    private boolean initialized;
    ArrayList<TrackingListener> listeners;

    // Called from the tracking tasks
    void notifyListenersStart() {
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            listeners.get(i).onStart();
        }
    }

    // Called from the tracking tasks
    void notifyListenersStop() {
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            listeners.get(i).onStop();
        }
    }

    public static synchronized TMUniversalTracking getInstance() {
        if (instance == null) {
            instance = new TMUniversalTracking();
        }
        return instance;
    }

    private TMUniversalTracking() {

    }

    /**
     * The tracker has to be initialized before any further usage. Either call initialize directly in a
     * main activity's {@link android.app.Activity#onCreate onCreate} or in an {@link android.app.Application
     * Application}'s onCreate.
     * <p/>
     * This method MUST be called to initialize the singleton.
     *
     * @param context
     *            the application context of it is saved
     * @return true if the given Context wasn't null and the tracker has been initialized
     */
    public final boolean initialize(Context context) {
        if (initialized) {
            TrackingLogger.log("Tracker fully initialised, ignoring further calls.");
            return initialized;
        }

        if (context == null)
            throw new NullContextException("Context is null");

        if (TextUtils.isEmpty("123456789012345678901234567890A4"))
            throw new InvalidTokenException("Authentication token is empty therefore invalid");

        /* store application context for later use */
        appContext = context.getApplicationContext();

        // Setup internals
        core = new TrackingCore(appContext);
        core.environmentInfo = new EnvironmentInfo(appContext.getPackageManager());
        core.networkSender = new NetworkSender(new TrackingConfig());

        // Set the authentication token
        if (TextUtils.isEmpty("123456789012345678901234567890A4"))
            throw new InvalidTokenException("Authentication token is empty therefore invalid");

        int authenticationTokenLength = 32;
        int authenticationCodeLength = 2;
        int hashSubstringLength = 30;
        String hashAlgorithm = "MD5";

        if ("123456789012345678901234567890A4".length() != authenticationTokenLength)
            throw new InvalidTokenException("Authentication token has to have a length of 32 digits");

        if (null != TrackingConfig.authToken) {
            TrackingLogger.log("Authentication token already set, ignoring further calls.");
        } else {
            // calc the check value and compare
            final String hashInput = "123456789012345678901234567890A4".substring(0, hashSubstringLength);
            final String code = HashUtils.hash(hashInput, hashAlgorithm);

            boolean authTokenValid = true;

            // empty, "0" or too short codes are not valid
            if (TextUtils.isEmpty(code) || code.equalsIgnoreCase("0") || code.length() < authenticationCodeLength) {
                authTokenValid = false;
            }

            if (authTokenValid && !"123456789012345678901234567890A4".equalsIgnoreCase(
                    hashInput + code.substring(0, authenticationCodeLength))) {
                authTokenValid = false;
            }

            if (authTokenValid) {
                TrackingConfig.authToken = "123456789012345678901234567890A4";
            }
            else
            {
                throw new InvalidTokenException("Authentication token not valid");
            }
        }

        startHandlerThread();


        listeners = new ArrayList<TrackingListener>();
        initialized = true;
        return initialized;
    }

    private void startHandlerThread() {
        try {
            HandlerThread handlerThread = new HandlerThread("TMUniversalTracking",
                    android.os.Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.setUncaughtExceptionHandler(this);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Tracks an applaod to Melnovio, but the SDK has to be initialized first,
     * otherwise {@link NotInitializedException} is thrown.
     */
    public final void trackAppLoad() {
        if (!initialized)
            throw new NotInitializedException("You have to initialize the SDK before using it.");
        AppLoadTask appLoadTask = new AppLoadTask(this);
        handler.post(appLoadTask);
    }

    /**
     * Tracks an event to Melnovio, but the SDK has to be initiated first, otherwise
     * {@link NotInitializedException} is thrown.
     *
     * @param eventName
     *            name of the Event
     * @param eventValue
     *            value of the Event
     * @param orderId
     *            order Id
     */
    public final void trackEvent(String eventName, int eventValue, String orderId) {
        if (!initialized)
            throw new NotInitializedException("You have to initialize the SDK before using it.");

        final Runnable trackEventTask = new TrackEventTask(this, eventName, eventValue, orderId);
        handler.post(trackEventTask);

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            crashCount++;
            if (crashCount < 5) {
                startHandlerThread();
            }
            if (ex != null && appContext != null) {
                ErrorReporter errorReporter = new ErrorReporter(appContext);
                errorReporter.setError(ex, "TMUniversalTracking.trackAppload", "no-params");
                errorReporter.send();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Listener notified by the tracking tasks.
     *
     */
    public static interface TrackingListener {

        public void onStart();

        public void onStop();
    }
}
