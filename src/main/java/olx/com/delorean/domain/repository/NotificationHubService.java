package olx.com.delorean.domain.repository;

import com.google.gson.JsonObject;

import java.util.List;

/** The logged-in user's notifications. */
public interface NotificationHubService {

    interface Listener {
        void onNotifications(List<JsonObject> notifications);
    }

    /** Newest first; each has "title", "text" and whether it was "seen". */
    void getNotifications(Listener listener);

    void markAllAsSeen();
}
