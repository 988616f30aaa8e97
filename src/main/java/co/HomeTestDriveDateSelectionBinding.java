/*
 * Holds direct references to the views of the test-drive date screen, each looked up once by id
 * when the binding is built from the inflated root. The two nested holders group the center
 * details and the calendar, but they search the same whole root, so every id must be unique across
 * the layout. An id that is absent from the layout leaves its field null, and the field stays null
 * because all fields are final.
 */
package co;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.norravia.olx.R;
import com.solrarel.ragnarok.universal.ui.ui.widget.calendarView.view.CalendarView;

/** Binding of home_test_drive_date_selection (written by hand, as the data binding compiler would). */
public class HomeTestDriveDateSelectionBinding extends ViewDataBinding {

    /** The saved place and the fee, and the way back to change the place. */
    public static class CenterLayout {
        public final TextView centerNameText;
        public final TextView localityText;
        public final TextView feesText;
        public final View changeLocation;

        /**
         * The lookups search whatever view is passed in. The outer binding passes the layout root,
         * not a sub-view.
         */
        CenterLayout(View root) {
            centerNameText = root.findViewById(R.id.center_name_text);
            localityText = root.findViewById(R.id.locality_text);
            feesText = root.findViewById(R.id.fees_text);
            changeLocation = root.findViewById(R.id.change_location);
        }
    }

    public static class CalendarContainer {
        public final CalendarView calendarView;

        CalendarContainer(View root) {
            calendarView = root.findViewById(R.id.calendar_view);
        }
    }

    public final CenterLayout centerLayout;
    public final View descriptionContainer;
    public final TextView descriptionText;
    public final CalendarContainer calendarContainer;
    public final View errorView;
    public final Button confirmButton;

    /**
     * The nested holders are built in declaration order from the same root, so building the outer
     * binding resolves every view of the screen at once.
     */
    public HomeTestDriveDateSelectionBinding(View root) {
        super(root);
        centerLayout = new CenterLayout(root);
        descriptionContainer = root.findViewById(R.id.description_container);
        descriptionText = root.findViewById(R.id.description_text);
        calendarContainer = new CalendarContainer(root);
        errorView = root.findViewById(R.id.error_view);
        confirmButton = root.findViewById(R.id.confirm_button);
    }
}
