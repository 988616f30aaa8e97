/*
 * Reads and writes app settings in the default SharedPreferences. It offers plain string and int
 * accessors, rate-us counters and flags, an unread conversation count, and a map of unsent
 * messaging replies stored as Gson JSON under one key. Every write goes through putString or
 * putInt, which commit synchronously.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norravia.olx.api.smaug.arguments.MessagingReplyArguments;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Shared preferences facade.
 */
public class AppPrefs {

    private static final Gson gson = new Gson();

    /**
     * Resolved once at class load from the ApiProvider context, so ApiProvider must be ready
     * before any AppPrefs method is first touched.
     */
    private static SharedPreferences prefs = PreferenceManager
            .getDefaultSharedPreferences(ApiProvider.getInstance().getContext());

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // commit blocks until the write is stored, so a caller on the main thread waits for the
        // disk.
        prefs.edit().putString(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public static HashMap<String, MessagingReplyArguments> loadUnsentMessages() {
        HashMap<String, MessagingReplyArguments> messages = null;
        String messagesJson = getString("unsentMessages", null);
        // Returns null both when nothing is stored and when the stored JSON cannot be parsed; a
        // parse failure is reported to CrashReporter together with the raw text.
        try {
            if (messagesJson != null) {
                // The TypeToken keeps the generic map type, so Gson builds MessagingReplyArguments
                // values rather than plain maps.
                Type type = new TypeToken<HashMap<String, MessagingReplyArguments>>() {
                }.getType();
                messages = gson.fromJson(messagesJson, type);
            }
        } catch (Exception e) {
            CrashReporter.logMessage("invalid json = " + messagesJson);
            CrashReporter.logException(e);
        }
        return messages;
    }

    public static void saveUnsentMessages(HashMap<String, MessagingReplyArguments> messages) {
        Type type = new TypeToken<HashMap<String, MessagingReplyArguments>>() {
        }.getType();

        String json = gson.toJson(messages, type);
        putString("unsentMessages", json);
    }

    public static int getUnreadConversationsCount() {
        return getInt("unreadConversationsCount", 0);
    }

    public static void setUnreadConversationsCount(int count) {
        putInt("unreadConversationsCount", count);
    }

    /**
     * Returns the version for which rate-us was disabled.
     */
    public static String getRateUsDisabledForVersion() {
        return getString("rateUsDisabledForVersion", "");
    }

    public static int getRateUsCounterStartups() {
        return getInt("rateUsCounterStartups", 0);
    }

    public static int getRateUsCounterPosts() {
        return getInt("rateUsCounterPosts", 0);
    }

    public static int getRateUsCounterReplies() {
        return getInt("rateUsCounterReplies", 0);
    }

    public static void setRateUsDisabledForVersion(String version) {
        putString("rateUsDisabledForVersion", version);
    }

    public static void resetRateUsCounters() {
        // Three separate commits, so the counters are not reset as a single unit.
        putInt("rateUsCounterStartups", 0);
        putInt("rateUsCounterPosts", 0);
        putInt("rateUsCounterReplies", 0);
    }

    public static void incrementRateUsCounterStartups() {
        // Read then write with no locking, so two threads incrementing at once can lose a count.
        putInt("rateUsCounterStartups", getInt("rateUsCounterStartups", 0) + 1);
    }

    public static void incrementRateUsCounterPosts() {
        putInt("rateUsCounterPosts", getInt("rateUsCounterPosts", 0) + 1);
    }

    public static void incrementRateUsCounterReplies() {
        putInt("rateUsCounterReplies", getInt("rateUsCounterReplies", 0) + 1);
    }
}
