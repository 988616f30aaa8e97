package fragments;

import olx.com.delorean.view.notificationCenter.NotificationListFragment;

/** A later fragment on the common base; newInstance() is the notification centre's list. */
public abstract class BaseFragment extends base.BaseFragment {

    public static BaseFragment newInstance() {
        return new NotificationListFragment();
    }
}
