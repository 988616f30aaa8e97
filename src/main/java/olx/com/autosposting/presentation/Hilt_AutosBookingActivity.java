package olx.com.autosposting.presentation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import notification.NotificationWorkerUtil;
import repository.AutosConfigRepository;
import repository.BookingDraftRepository;
import tracking.TrackingHelper;
import tracking.TrackingService2;

/**
 * What Hilt generates for AutosBookingActivity (no annotation processor runs here), written by hand:
 * the @Inject fields are filled before the activity is created.
 */
public abstract class Hilt_AutosBookingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        inject();
        super.onCreate(savedInstanceState);
    }

    protected void inject() {
        AutosBookingActivity activity = (AutosBookingActivity) this;
        activity.trackingService = new TrackingService2();
        activity.trackingHelper = new TrackingHelper();
        activity.notificationWorkerUtil = new NotificationWorkerUtil(getApplicationContext());
        activity.autosConfigRepository = new AutosConfigRepository();
        activity.bookingDraftRepository = new BookingDraftRepository(getApplicationContext());
    }
}
