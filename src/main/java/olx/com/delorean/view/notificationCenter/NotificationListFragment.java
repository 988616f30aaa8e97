/*
 * Lists the notifications as plain rows. initializeViews finds the list, gives it its empty view
 * and asks the notification hub for the entries; the hub's reply comes back through
 * showNotifications, which turns each entry into one row and sets a new adapter.
 */
package olx.com.delorean.view.notificationCenter;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.norravia.olx.R;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;
import olx.com.delorean.data.repository.NotificationHubServiceImpl;

/** The logged-in user's notifications, newest first: a title and its text each. */
public class NotificationListFragment extends BaseFragment {

    private ListView list;

    @Override
    protected int getLayout() {
        return R.layout.fragment_notification_list;
    }

    @Override
    protected void initializeViews() {
        list = getView().findViewById(R.id.notification_list);
        // The empty view stands in for the list until an adapter with rows is set, and it stays
        // when the reply holds no notifications.
        list.setEmptyView(getView().findViewById(R.id.notification_empty));
        new NotificationHubServiceImpl().getNotifications(this::showNotifications);
    }

    private void showNotifications(List<JsonObject> notifications) {
        // The reply can come after the fragment has left its activity, where requireContext would
        // throw, so the rows are dropped.
        if (!isAdded()) {
            return;
        }
        List<String> rows = new ArrayList<>();
        for (JsonObject n : notifications) {
            // Each row is the title and the text on two lines, e.g. "Sale" and "Ends soon" give
            // "Sale\nEnds soon".
            rows.add(n.get("title").getAsString() + "\n" + n.get("text").getAsString());
        }
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
    }
}
