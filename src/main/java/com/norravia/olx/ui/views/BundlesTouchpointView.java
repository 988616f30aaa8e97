/*
 * Promotes bundle packages for either real estate or cars, based on a user's
 * UserAdditionalProperties. setData picks the vertical, fills the title and a text with the
 * category name and location, and stores a PaymentContext built from the same values. The button's
 * click listener is attached once at construction and reads the stored context at click time to
 * start the payment screen, so the most recent setData decides where the tap leads.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.model.PaymentContext;
import com.norravia.olx.model.PurchaseOrigin;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.model.UserAdditionalProperties;

import unnamed.DisplayUtils;
import unnamed.NavigationIntents;

public class BundlesTouchpointView extends LinearLayout {

    private TextView titleView;
    private TextView textView;
    private TextView buttonView;

    /**
     * Set by setData and null until then; the button passes it on as it is.
     */
    private PaymentContext paymentContext;

    public BundlesTouchpointView(Context context) {
        this(context, null);
    }

    public BundlesTouchpointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("NewApi")
    public BundlesTouchpointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_bundles_touchpoint, this);

        titleView = (TextView) findViewById(R.id.bundles_touchpoint_title);
        textView = (TextView) findViewById(R.id.bundles_touchpoint_text);
        buttonView = (TextView) findViewById(R.id.bundles_touchpoint_button);
        buttonView.setOnClickListener(getSeePackagesOnClickListener());
    }

    private OnClickListener getSeePackagesOnClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(NavigationIntents.createPaymentIntentForContext(paymentContext));
            }
        };
    }

    public void setData(UserAdditionalProperties additionalProperties, PurchaseOrigin purchaseOrigin) {
        // Null properties leave both the view and the stored context unchanged.
        if (additionalProperties == null)
            return;

        String categoryName;
        ResolvedLocation location;
        Integer catLevel1;
        Integer catLevel2;

        // Real estate is chosen for heavy real-estate users, and for light ones who are not heavy
        // car users. Every other case, including a user with no flags set, gets cars. For example,
        // light real estate combined with heavy cars shows cars.
        if (additionalProperties.isHeavyRealEstateUser() || (additionalProperties.isLightRealEstateUsers() && !additionalProperties.isHeavyCarsUser())) {
            titleView.setText(R.string.bundles_touchpoint_title_real_estate);

            categoryName = additionalProperties.getRealEstateCategoryLevel2Name();
            location = additionalProperties.getRealEstateLocation();
            catLevel1 = additionalProperties.getRealEstateCategoryLevel1Id();
            catLevel2 = additionalProperties.getRealEstateCategoryLevel2Id();
        } else {
            titleView.setText(R.string.bundles_touchpoint_title_cars);

            categoryName = additionalProperties.getCarsCategoryLevel2Name();
            location = additionalProperties.getCarsLocation();
            catLevel1 = additionalProperties.getCarsCategoryLevel1Id();
            catLevel2 = additionalProperties.getCarsCategoryLevel2Id();
        }

        // location is dereferenced, so the chosen vertical must supply one. The format receives
        // the category name first, then the readable city and country.
        textView.setText(String.format(DisplayUtils.getString(R.string.bundles_touchpoint_text), categoryName, location.getReadableCityAndCountry()));

        paymentContext = new PaymentContext(purchaseOrigin, location, catLevel1, catLevel2, categoryName);
    }
}
