/*
 * Receives the C2DM intents on this service's worker thread and turns them into callbacks. A
 * registration answer updates the id stored by PushRegistry before onRegistered or onUnregistered
 * runs, and a message goes to onMessage. The static handleIntent forwards a received intent to the
 * app's own subclass, so setServiceClassName must store that subclass's name first.
 */
package hr.taltevio.data.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Runs the C2DM intents that C2DMBroadcastReceiver hands over: a registration answer (the id is
 * kept in PushRegistry) or a message.
 */
public abstract class C2DMBaseReceiverService extends IntentService {

    static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    /**
     * Shared by the whole process; null until setServiceClassName runs, and handleIntent throws
     * while it is.
     */
    private static String serviceClassName;

    public C2DMBaseReceiverService(String senderId) {
        // IntentService uses this name for its worker thread.
        super(senderId);
    }

    public static void setServiceClassName(String className) {
        serviceClassName = className;
    }

    /**
     * Starts the app's service (setServiceClassName) with the received intent.
     */
    public static void handleIntent(Context context, Intent intent) throws ReceiverServiceException {
        if (serviceClassName == null) {
            throw new ReceiverServiceException("no push service class set");
        }
        // The copy keeps the action and extras and changes only the target to the named service.
        // startService returns null when no such service is found.
        Intent service = new Intent(intent);
        service.setClassName(context, serviceClassName);
        if (context.startService(service) == null) {
            throw new ReceiverServiceException("push service " + serviceClassName + " not found");
        }
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (REGISTRATION.equals(intent.getAction())) {
            String registrationId = intent.getStringExtra("registration_id");
            // An error wins over the other extras; when none of the three extras is present, no
            // callback runs.
            if (intent.getStringExtra("error") != null) {
                onError();
            } else if (intent.getStringExtra("unregistered") != null) {
                String old = PushRegistry.getRegistrationId(this);
                PushRegistry.setRegistrationId(this, "");
                onUnregistered(this, old);
            } else if (registrationId != null) {
                PushRegistry.setRegistrationId(this, registrationId);
                onRegistered(this, registrationId);
            }
        } else if (RECEIVE.equals(intent.getAction())) {
            onMessage(intent);
        }
    }

    protected abstract void onMessage(Intent intent);

    public abstract void onRegistered(Context context, String registrationId);

    public abstract void onUnregistered(Context context, String registrationId);

    public abstract void onError();
}
