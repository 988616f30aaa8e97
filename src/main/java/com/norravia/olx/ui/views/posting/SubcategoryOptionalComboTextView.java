/*
 * Shows one configured optional field as a read-only box that opens a dialog for choosing one of
 * the field's predefined values. Setup inflates and binds the views and registers the view on the
 * default EventBus. A MandatoryFieldsEvent then flags an empty mandatory box. A tap posts
 * ClearFocusEvent and then shows either a number picker, for the field named year, or a plain
 * list. The chosen value goes to PostingManager, the box text and the error state.
 */
package com.norravia.olx.ui.views.posting;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import com.google.android.material.textfield.TextInputLayout;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import unnamed.ViewFinder;

import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.api.jarvis.model.configuration.OptionalField;
import com.norravia.olx.api.jarvis.model.configuration.OptionalFieldValue;
import com.norravia.olx.ui.views.DrawableEditText;
import com.norravia.olx.ui.views.MaterialNumberPicker;

import java.util.List;

import unnamed.ClearFocusEvent;
import unnamed.DisplayUtils;
import unnamed.EdgeClickListener;
import de.greenrobot.event.EventBus;
import unnamed.MandatoryFieldsEvent;
import unnamed.PostingManager;
import unnamed.TooltipPopup;
import unnamed.Tracking;

public class SubcategoryOptionalComboTextView extends LinearLayout implements View.OnClickListener, EdgeClickListener {

    @BindView(R.id.posting_optional_layout) TextInputLayout layoutOptional;
    @BindView(R.id.posting_optional) DrawableEditText edtOptional;
    private OptionalField optionalField;
    private Context context;

    public SubcategoryOptionalComboTextView(Context context, OptionalField optionalField) {
        super(context);
        this.context = context;
        setUp(optionalField);
    }

    private void setUp(OptionalField optionalField) {
        View rootView = inflate(getContext(), R.layout.view_subcategory_optionals_posting, this);
        // Binding must happen before any use of layoutOptional or edtOptional below, because both
        // fields are null until then.
        ViewFinder.bind(this, rootView);
        this.optionalField = optionalField;

        edtOptional.setOnClickListener(this);
        // With focus disabled, a tap reaches onClick instead of raising the keyboard, so the value
        // can only be set through the dialog.
        edtOptional.setFocusable(false);

        if (optionalField.isMandatory()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                edtOptional.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getDrawable(R.drawable.ico_tooltip_mandatory_field), null);
            } else {
                edtOptional.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.ico_tooltip_mandatory_field), null);
            }
        }

        layoutOptional.setHint(optionalField.getTranslatedName());

        edtOptional.setDrawableClickListener(this);

        // The view is registered from construction on. The isRegistered check in
        // onAttachedToWindow prevents a second registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops events reaching a view that has left the window.
        // Reattaching registers it again.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Runs for every MandatoryFieldsEvent on the bus. Whitespace-only text counts as empty, and
     * passing null clears any earlier error when the box is filled or not mandatory.
     */
    public void onEvent(MandatoryFieldsEvent event) {
        String value = edtOptional.getText().toString().trim();
        String error = null;
        if (value.isEmpty() && optionalField.isMandatory()) {
            error = context.getString(R.string.mandatory_optional_error);
        }
        layoutOptional.setError(error);
    }


    @Override
    public void onClick(View v) {
        // Other subscribers, such as SubcategoryOptionalEditTextView, drop focus and hide the
        // keyboard on this event before the dialog opens.
        EventBus.getDefault().post(new ClearFocusEvent());

        Tracking.trackSelectOptionals(
                PostingManager.INSTANCE.getPostingOrigin(),
                optionalField.getName(),
                PostingManager.INSTANCE.getCategoryId(),
                PostingManager.INSTANCE.getSubcategoryId()
        );

        final List<OptionalFieldValue> optionals = optionalField.getValues();
        // values holds the labels in the same order as optionals, so dialog index i names
        // optionals.get(i). With three values the indexes are 0, 1 and 2.
        String[] values = new String[optionals.size()];

        // collect the display values of all options
        for (int i = 0; i < values.length; i++) {
            OptionalFieldValue optional = optionals.get(i);
            values[i] = optional.getValue();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AccentDialog);
        builder.setTitle(optionalField.getTranslatedName());

        //special condition for year field
        if ("year".equalsIgnoreCase(optionalField.getName())) {
            showNumberPicker(builder, optionals, values);
        } else {
            //common scenario. plain list in an alert dialog
            showItemsDialog(values, builder);
        }

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Adds the labels as a tappable list. Tapping item which stores the matching
     * OptionalFieldValue under the field id, shows its label and marks the posting as changed. It
     * then tracks completion and clears any mandatory error.
     */
    public void showItemsDialog(final String[] values, AlertDialog.Builder builder) {
        builder.setItems(values, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The value is looked up again in optionalField.getValues(), which must have the
                // same order as the values array built in onClick.
                OptionalFieldValue optionalValue = optionalField.getValues().get(which);
                PostingManager.INSTANCE.addSelectedOptionalValue(optionalField.getId(), optionalValue);
                edtOptional.setText(values[which]);
                PostingManager.INSTANCE.setUnsavedChanges(true);
                Tracking.trackCompleteOptionals(
                        PostingManager.INSTANCE.getPostingOrigin(),
                        optionalField.getName(),
                        PostingManager.INSTANCE.getCategoryId(),
                        PostingManager.INSTANCE.getSubcategoryId()
                );
                layoutOptional.setError(null);
            }

        });
    }

    /**
     * Puts a centred wheel picker over the field's values into the dialog. It adds a Select button
     * that stores the value at the wheel's current position.
     */
    public void showNumberPicker(AlertDialog.Builder builder, final List<OptionalFieldValue> optionalValues, String[] values) {
        final MaterialNumberPicker picker = new MaterialNumberPicker(context);
        picker.setMinValue(0);
        // Wheel positions run from 0 to size - 1 and show the values labels. Position 2 displays
        // values[2] and maps to optionalValues.get(2).
        picker.setMaxValue(optionalValues.size() - 1);
        picker.setDisplayedValues(values);
        picker.setSeparatorColor(ContextCompat.getColor(context, R.color.optional_divider));
        picker.setTextSize(DisplayUtils.getIntOrDimension(R.dimen.material_text_title));

        //set in dialog
        FrameLayout layout = new FrameLayout(context);
        layout.addView(picker, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        builder.setView(layout);

        builder.setPositiveButton(R.string.select, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                OptionalFieldValue optionalValue = optionalValues.get(picker.getValue());
                PostingManager.INSTANCE.addSelectedOptionalValue(optionalField.getId(), optionalValue);
                edtOptional.setText(optionalValue.getValue());
                PostingManager.INSTANCE.setUnsavedChanges(true);
                layoutOptional.setError(null);
                Tracking.trackCompleteOptionals(
                        PostingManager.INSTANCE.getPostingOrigin(),
                        optionalField.getName(),
                        PostingManager.INSTANCE.getCategoryId(),
                        PostingManager.INSTANCE.getSubcategoryId()
                );
                dialog.dismiss();
            }
        });
    }

    /**
     * Runs when the box's icon is tapped, whatever edge is reported. It hides the keyboard and
     * then shows the mandatory-field tooltip anchored to the box.
     */
    @Override
    public void onClick(Edge edge) {
        LeChuckApplication.hideKeyboard(getWindowToken());
        TooltipPopup tooltipPopup = new TooltipPopup(getContext(), DisplayUtils.getString(R.string.mandatory_field));
        tooltipPopup.showAt(edtOptional);
    }
}
