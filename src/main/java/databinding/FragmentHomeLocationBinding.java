/*
 * Binds the home-location screen: a map marker image, a save button, and two nested bindings, one
 * for the address form and one for the offer panel. Each nested binding is built from its own
 * group root, found by id first, so its lookups search only inside that group. The same id can
 * therefore appear in both groups without one hiding the other. Everything is looked up once in
 * the constructors.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.norravia.olx.R;

/** Binding of fragment_home_location (written by hand, as the data binding compiler would). */
public class FragmentHomeLocationBinding extends ViewDataBinding {

    /** The address group: the place, its house number and landmark, their hints, and the device's place. */
    public static class LayoutAddress extends ViewDataBinding {
        /**
         * Named like an edit field but typed TextView. An EditText fits here because it is a
         * TextView, but callers see only TextView methods without a cast.
         */
        public final TextView etAddress;
        public final TextView tvAddressError;
        public final TextView tvHouseNumberLabel;
        public final TextView etHouseNumber;
        public final TextView tvHouseNumberError;
        public final TextView tvLandmarkLabel;
        public final TextView etLandmark;
        /**
         * Plain View, so click listeners and visibility are all it offers without a cast.
         */
        public final View btnUseCurrentLocation;

        /**
         * root is the address group's view, not the screen. If layout_address is missing, root is
         * null and the lookups below throw NullPointerException.
         */
        LayoutAddress(View root) {
            super(root);
            etAddress = root.findViewById(R.id.et_address);
            tvAddressError = root.findViewById(R.id.tv_address_error);
            tvHouseNumberLabel = root.findViewById(R.id.tv_house_number_label);
            etHouseNumber = root.findViewById(R.id.et_house_number);
            tvHouseNumberError = root.findViewById(R.id.tv_house_number_error);
            tvLandmarkLabel = root.findViewById(R.id.tv_landmark_label);
            etLandmark = root.findViewById(R.id.et_landmark);
            btnUseCurrentLocation = root.findViewById(R.id.btn_use_current_location);
        }
    }

    /** The offer group: its title, benefits and fees, or the empty state that asks for a place. */
    public static class LayoutBenefits extends ViewDataBinding {
        public final TextView tvTitle;
        public final TextView tvBenefitsLabel;
        /**
         * Kept as a LinearLayout, so child views can be added to or removed from it directly.
         */
        public final LinearLayout llBenefits;
        public final TextView tvFees;
        public final View btnEdit;
        /**
         * The empty-state header, message and action sit in the same group as the filled offer
         * views. This binding does not choose which set is visible.
         */
        public final TextView tvEmptyHeader;
        public final TextView tvEmptyMessage;
        public final View btnEmptyAction;

        /**
         * Like LayoutAddress, it searches only inside the offer group, so ids such as tv_title are
         * resolved there and not elsewhere on the screen.
         */
        LayoutBenefits(View root) {
            super(root);
            tvTitle = root.findViewById(R.id.tv_title);
            tvBenefitsLabel = root.findViewById(R.id.tv_benefits_label);
            llBenefits = root.findViewById(R.id.ll_benefits);
            tvFees = root.findViewById(R.id.tv_fees);
            btnEdit = root.findViewById(R.id.btn_edit);
            tvEmptyHeader = root.findViewById(R.id.tv_empty_header);
            tvEmptyMessage = root.findViewById(R.id.tv_empty_message);
            btnEmptyAction = root.findViewById(R.id.btn_empty_action);
        }
    }

    public final ImageView ivLocationMarker;
    public final LayoutAddress layoutAddress;
    public final LayoutBenefits layoutBenefits;
    public final Button btnSave;

    public FragmentHomeLocationBinding(View root) {
        super(root);
        ivLocationMarker = root.findViewById(R.id.iv_location_marker);
        // Finds the group by id, then wraps it, so the nested binding's root is this group's view.
        layoutAddress = new LayoutAddress(root.findViewById(R.id.layout_address));
        layoutBenefits = new LayoutBenefits(root.findViewById(R.id.layout_benefits));
        // btnSave is found on the full screen root, outside both groups.
        btnSave = root.findViewById(R.id.btn_save);
    }
}
