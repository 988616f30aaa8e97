/*
 * IntentService that, when created, takes an application context and a LegacySmaugApi from the
 * ServiceLocator. It reads the extras bundle of each intent it is started with on its worker
 * thread. It offers no binding, so it is reached only through intents started against it.
 */
package com.norravia.grog.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.norravia.olx.api.smaug.LegacySmaugApi;

import unnamed.ServiceLocator;
import unnamed.LocalStorage;

public class MessagingService extends IntentService {
    // parameters
    private Context context;
    private LegacySmaugApi smaugApi;
    /**
     * Resolved when the object is constructed, before onCreate runs, so the ServiceLocator must
     * already be set up when the system instantiates the service.
     */
    private final LocalStorage storage = ServiceLocator.getInstance().getLocalStorage();

    // ---------------------------------------------------------------------------------------------
    // factory ------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------

    public MessagingService() {
        // The name given to IntentService names the worker thread that runs onHandleIntent.
        super("MessagingService");
    }

    // ---------------------------------------------------------------------------------------------
    // public -------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onCreate() {
        super.onCreate();
        // Taken from the ServiceLocator rather than from the service itself, so it is whatever
        // context the locator was set up with.
        this.context = ServiceLocator.getInstance().getContext();
        this.smaugApi = ServiceLocator.getInstance().getSmaugApi();
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time, in the order the intents were
     * started.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle data = intent.getExtras();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returning null means clients cannot bind to this service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
