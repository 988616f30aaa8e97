/*
 * The screen side of the notification preferences: the presenter reads the two switches through it
 * and sets them, the spinner and errors.
 */
package olx.com.delorean.domain.notificationpreferences.contract;

public interface NotificationPreferencesContract {

    interface IView {
        void setActionBarTitle();

        void setClmPushes(boolean clm);

        void setMarketingPushes(boolean marketing);

        boolean marketingState();

        boolean clmState();

        void showLoading();

        void hideLoading();

        void showDefaultError();
    }
}
