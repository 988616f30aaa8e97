/*
 * Builds an editable card for one professional location and copies its fields back into the same
 * model object. The model constructor stores the model and click listener, then inflates the
 * layout, looks up the child views and fills them from the model. The two layout-inflation
 * constructors leave both model and listener null, so nothing is filled in. getLocationValue later
 * reads the on-screen fields back into that model, and setLocationText lets a caller replace the
 * address shown in the card.
 */
package com.norravia.olx.ui.views;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.ProfessionalLocation;

import java.util.ArrayList;

import unnamed.DisplayUtils;

public class ProfessionalLocationView extends LinearLayout {

    private TextView    titleView;
    private TextView    addressView;
    private LinearLayout    addressContainer;

    private ProfessionalLocation model;
    private EditText emailField;
    private EditText primaryPhoneField;
    private EditText secondaryPhoneField;
    private EditText officeHoursField;

    public ProfessionalLocationView(Context context, ProfessionalLocation model, View.OnClickListener clickListener) {
        super(context);
        // Both assignments must come before initViews, because bindViews attaches clickListener
        // and populate reads model.
        this.model = model;
        this.clickListener = clickListener;
        initViews();
    }

    public ProfessionalLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ProfessionalLocationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_professional_location, this);
        bindViews();
        populate();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.professional_location_title);
        addressView = (TextView) findViewById(R.id.professional_location_address);
        addressContainer = (LinearLayout) findViewById(R.id.professional_location_address_container);

        // Only the address row is clickable; with the layout-inflation constructors the listener
        // is null and the row gets no click handler.
        addressContainer.setOnClickListener(clickListener);

        emailField = (EditText) findViewById(R.id.email_edt);

        primaryPhoneField = (EditText) findViewById(R.id.primary_phone_edt);
        // Phone input type is set in code for both phone fields, whatever the layout declares.
        primaryPhoneField.setInputType(InputType.TYPE_CLASS_PHONE);

        secondaryPhoneField = (EditText) findViewById(R.id.secondary_phone_edt);
        secondaryPhoneField.setInputType(InputType.TYPE_CLASS_PHONE);

        officeHoursField = (EditText) findViewById(R.id.office_hours_edt);

    }

    private void populate() {
        // A null model (layout-inflation constructors) leaves every view with its layout defaults.
        if (model == null) {
            return;
        }
        setLocationTypeTitle();
        if (!TextUtils.isEmpty(model.getAddress())) {
            addressView.setText(model.getAddress());
            addressView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(model.getEmail())) {
            emailField.setText(model.getEmail());
        }
        // Only the first two phones are shown; for example, [a, b, c] fills the two fields with a
        // and b, and c is not displayed.
        if (!model.getPhones().isEmpty()) {
            primaryPhoneField.setText(model.getPhones().get(0));
            if (model.getPhones().size() > 1) {
                secondaryPhoneField.setText(model.getPhones().get(1));
            }
        }
        if (!TextUtils.isEmpty(model.getOfficeHours())) {
            officeHoursField.setText(model.getOfficeHours());
        }

    }

    private void setLocationTypeTitle() {
        // Only "BRANCH" and "CENTRAL" set a title; any other type keeps the layout's default title
        // text.
        switch (model.getLocationType()) {
            case "BRANCH":
                titleView.setText(DisplayUtils.getString(R.string.branches));
                break;
            case "CENTRAL":
                titleView.setText(DisplayUtils.getString(R.string.central));
                break;
        }

    }

    /**
     * Writes into the model given to the constructor and returns that same object. Address, email
     * and office hours are overwritten only when their views hold text, so a field the user
     * cleared keeps its previous model value.
     */
    public ProfessionalLocation getLocationValue() {
        if (!TextUtils.isEmpty(String.valueOf(addressView.getText()))) {
            model.setAddress(String.valueOf(addressView.getText()));
        }
        if (!TextUtils.isEmpty(String.valueOf(this.emailField.getText()))) {
            model.setEmail(String.valueOf(this.emailField.getText()));
        }
        if(!TextUtils.isEmpty(String.valueOf(this.officeHoursField.getText()))){
            model.setOfficeHours(String.valueOf(this.officeHoursField.getText()));
        }
        collectPhones();
        return model;
    }

    private View.OnClickListener clickListener;

    /**
     * Replaces the model's phone list completely with the non-empty fields in order. A blank
     * primary field with a filled secondary gives a one-element list holding the secondary number,
     * and any third phone from the original model is dropped.
     */
    private void collectPhones() {
        ArrayList<String> phones = new ArrayList<>();
        if (!TextUtils.isEmpty(String.valueOf(this.primaryPhoneField.getText()))) {
            phones.add(String.valueOf(this.primaryPhoneField.getText()));
        }
        if (!TextUtils.isEmpty(String.valueOf(this.secondaryPhoneField.getText()))) {
            phones.add(String.valueOf(this.secondaryPhoneField.getText()));
        }
        model.setPhones(phones);
    }

    /**
     * Sets and shows the address; getLocationValue then copies this text into the model's address.
     */
    public void setLocationText(String text) {
        addressView.setText(text);
        addressView.setVisibility(View.VISIBLE);
    }


}
