// Stand-in for the Mixpanel analytics SDK (com.mixpanel.android.mpmetrics.MixpanelAPI), a tracking service that
// is not rebuilt: events are kept in memory for this process and nothing is sent.
package com.mixpanel.android.mpmetrics;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MixpanelAPI {
    private static MixpanelAPI instance;

    private final List<String> trackedEvents = new ArrayList<>();
    private final People people = new People();
    private String distinctId;

    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        if (instance == null) {
            instance = new MixpanelAPI();
        }
        return instance;
    }

    public void track(String eventName, JSONObject properties) {
        trackedEvents.add(eventName);
    }

    public void registerSuperProperties(JSONObject superProperties) {
    }

    public void alias(String alias, String original) {
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public void flush() {
        trackedEvents.clear();
    }

    public People getPeople() {
        return people;
    }

    /**
     * People profile. b(activity) keeps its obfuscated name: called on the home screen's resume, it
     * shows a pending in-app notification or survey, and its caller doesn't show which.
     */
    public static class People {
        public void identify(String distinctId) {
        }

        public void set(String property, Object value) {
        }

        public void initPushHandling(String senderId) {
        }

        public void b(Activity activity) {
        }
    }
}
