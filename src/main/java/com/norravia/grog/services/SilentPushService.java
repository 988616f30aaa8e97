/*
 * Handles silent push intents whose data URI names the action. Each push is logged, clears the
 * posting notification inbox and is tracked as a screen open under the full URI string. When the
 * first path segment is "reward", a WalletReward built from the URI is appended to the list kept
 * in local storage under "pending_rewards" and posted on the default EventBus.
 */
package com.norravia.grog.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.google.gson.reflect.TypeToken;
import com.norravia.grog.model.WalletReward;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceLocator;
import unnamed.LocalStorage;
import unnamed.CacheEntry;
import unnamed.GrogLog;
import unnamed.PostingNotifications;
import unnamed.Tracking;
import de.greenrobot.event.EventBus;

public class SilentPushService extends IntentService {

    private Context context;
    /**
     * Resolved at construction, so the ServiceLocator must be set up before the system creates the
     * service.
     */
    private final LocalStorage storage = ServiceLocator.getInstance().getLocalStorage();

    // ---------------------------------------------------------------------------------------------
    // factory ------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------

    public SilentPushService() {
        super("SilentPushService");
    }

    // ---------------------------------------------------------------------------------------------
    // public -------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = ServiceLocator.getInstance().getContext();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent must carry a data URI; its full string is the action used for logging and
        // tracking.
        Uri uri = intent.getData();
        String action = uri.toString();
        List<String> actionParams = uri.getPathSegments();
        GrogLog.logPushEvent("Received", action);

        PostingNotifications.clearInbox();
        Tracking.trackScreenOpened(action);

        // The size check keeps get(0) from failing on a URI with no path; a path of /reward/5
        // gives the segments [reward, 5].
        if (actionParams.size() >= 1) {
            if (actionParams.get(0).equals("reward")) {
                storeReward(uri);
            }
        }
    }

    private void storeReward(Uri toShow) {
        GrogLog.logPushEvent("Reward Action", toShow.toString());

        // The whole read-append-write of the list runs while holding storage, so rewards arriving
        // together in code that also locks storage do not overwrite each other. A missing entry or
        // empty value starts a new list, and the event is posted only after the list is saved.
        synchronized (storage) {
            Type rewards = new TypeToken<List<WalletReward>>() {
            }.getType();
            CacheEntry entry = storage.getEntry("pending_rewards", rewards);

            List<WalletReward> list;
            if (entry != null && entry.getValue() != null) {
                list = (List<WalletReward>) entry.getValue();
            } else {
                list = new ArrayList<WalletReward>();
            }

            WalletReward walletReward = new WalletReward(toShow);
            list.add(walletReward);

            storage.put("pending_rewards", list);
            EventBus.getDefault().post(walletReward);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
