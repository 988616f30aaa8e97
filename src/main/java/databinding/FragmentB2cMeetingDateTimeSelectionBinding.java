/*
 * Binds the dealer-meeting date and time screen. It has a confirm button, three holders that group
 * the dealer, showroom and calendar views, and views for a description and for an empty-slots
 * state. The constructor looks up the flat views and builds each holder from the same screen root,
 * so every lookup searches the whole tree rather than a sub-layout. The holders are plain classes,
 * not bindings, and only group related fields under one name.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.norravia.olx.R;
import com.solrarel.ragnarok.universal.ui.ui.widget.calendarView.view.CalendarView;

/** Binding of fragment_b2c_meeting_date_time_selection (written by hand, as the data binding compiler would). */
public class FragmentB2cMeetingDateTimeSelectionBinding extends ViewDataBinding {

    /**
     * Dealer header: the benefits title and list, the dealer's name and tag, and two badge views,
     * one for franchise and one for non-franchise.
     */
    public static class DealerLayout {
        public final TextView benefitsTitle;
        public final LinearLayout benefitsContainer;
        public final TextView dealerName;
        public final TextView dealerTag;
        public final View franchiseBadge;
        public final View nonFranchiseBadge;

        /**
         * Package-private, so only the enclosing binding creates it. It searches the whole screen
         * root, so an id that appears twice in the tree yields whichever match findViewById
         * reaches first.
         */
        DealerLayout(View root) {
            benefitsTitle = root.findViewById(R.id.benefits_title);
            benefitsContainer = root.findViewById(R.id.benefits_container);
            dealerName = root.findViewById(R.id.dealer_name);
            dealerTag = root.findViewById(R.id.dealer_tag);
            franchiseBadge = root.findViewById(R.id.franchise_badge);
            nonFranchiseBadge = root.findViewById(R.id.non_franchise_badge);
        }
    }

    public static class ShowroomLayout {
        public final TextView localityText;
        public final TextView addressText;
        public final View mapIcon;

        /**
         * Searches the same full root as the other holders; mapIcon is a plain View, so only View
         * members are available without a cast.
         */
        ShowroomLayout(View root) {
            localityText = root.findViewById(R.id.locality_text);
            addressText = root.findViewById(R.id.address_text);
            mapIcon = root.findViewById(R.id.map_icon);
        }
    }

    /**
     * Holds the calendar widget from the shared UI library and the hint text beside it.
     */
    public static class CalendarLayout {
        public final CalendarView calendarView;
        public final TextView hintText;

        CalendarLayout(View root) {
            calendarView = root.findViewById(R.id.calendar_view);
            hintText = root.findViewById(R.id.hint_text);
        }
    }

    public final Button confirmButton;
    /**
     * None of the holders depends on another or on the flat fields, so the order of these
     * assignments does not matter.
     */
    public final DealerLayout dealerLayout;
    public final ShowroomLayout showroomLayout;
    public final CalendarLayout calendarLayout;
    public final View descriptionLayout;
    public final TextView descriptionText;
    public final View emptySlotsLayout;

    public FragmentB2cMeetingDateTimeSelectionBinding(View root) {
        super(root);
        confirmButton = root.findViewById(R.id.confirm_button);
        dealerLayout = new DealerLayout(root);
        showroomLayout = new ShowroomLayout(root);
        calendarLayout = new CalendarLayout(root);
        // Both the block and its text view are kept, so a caller can hide the whole block or
        // change only the text.
        descriptionLayout = root.findViewById(R.id.description_layout);
        descriptionText = root.findViewById(R.id.description_text);
        // The empty-slots view is looked up like the rest; the constructor sets nothing on it, so
        // it starts as the XML defines it.
        emptySlotsLayout = root.findViewById(R.id.empty_slots_layout);
    }
}
