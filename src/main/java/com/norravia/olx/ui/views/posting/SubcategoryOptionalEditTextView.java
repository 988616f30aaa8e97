/*
 * Shows one configured optional field as a free-text or numeric box and writes its content to
 * PostingManager on each edit. Setup picks the input type from the field type and adds the
 * mandatory icon. It also registers listeners: gaining focus is tracked, and each text change
 * stores or clears the value and refreshes the error. The view joins the default EventBus.
 * MandatoryFieldsEvent re-checks an empty mandatory box, and ClearFocusEvent, which the combo
 * views post before opening a dialog, ends editing here.
 */
package com.norravia.olx.ui.views.posting;

import android.content.Context;
import android.os.Build;
import com.google.android.material.textfield.TextInputLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import unnamed.ViewFinder;

import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.api.jarvis.model.configuration.OptionalField;
import com.norravia.olx.api.jarvis.model.configuration.OptionalFieldValue;
import com.norravia.olx.ui.views.DrawableEditText;

import unnamed.ClearFocusEvent;
import unnamed.DisplayUtils;
import unnamed.EdgeClickListener;
import de.greenrobot.event.EventBus;
import unnamed.MandatoryFieldsEvent;
import unnamed.PostingManager;
import unnamed.TooltipPopup;
import unnamed.Tracking;

public class SubcategoryOptionalEditTextView extends LinearLayout implements EdgeClickListener {

    @BindView(R.id.posting_optional_layout) TextInputLayout layoutOptional;
    @BindView(R.id.posting_optional) DrawableEditText edtOptional;

    private OptionalField optionalField;
    private Context context;

    public SubcategoryOptionalEditTextView(Context context, final OptionalField field) {
        super(context);
        this.context = context;
        setUp(field);
    }

    private void setUp(final OptionalField field) {
        View rootView = inflate(getContext(), R.layout.view_subcategory_edit_optionals_posting, this);
        ViewFinder.bind(this, rootView);
        optionalField = field;
        edtOptional.setDrawableClickListener(this);
        layoutOptional.setHint(field.getTranslatedName());

        // For field type number the counter is hidden, input is limited to digits and the length
        // is capped. Any other type, including null, gets plain text.
        if ("number".equalsIgnoreCase(field.getFieldType())) {
            layoutOptional.setCounterEnabled(false);
            edtOptional.setInputType(InputType.TYPE_CLASS_NUMBER);
            applyLengthFilter();
        } else {
            edtOptional.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        if (field.isMandatory()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                edtOptional.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getDrawable(R.drawable.ico_tooltip_mandatory_field), null);
            } else {
                edtOptional.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.ico_tooltip_mandatory_field), null);
            }
        }

        edtOptional.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Tracking.trackSelectOptionals(
                            PostingManager.INSTANCE.getPostingOrigin(),
                            field.getName(),
                            PostingManager.INSTANCE.getCategoryId(),
                            PostingManager.INSTANCE.getSubcategoryId()
                    );
                }
            }
        });

        edtOptional.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every keystroke, so typing 12 stores "1" and then "12" under the
                // field id.
                String value = s.toString().trim();
                // Empty input drops the value stored earlier, so an emptied field sends nothing.
                if (!value.isEmpty()) {
                    OptionalFieldValue optionalValue = new OptionalFieldValue.Builder()
                            .key(field.getName())
                            .value(value)
                            .build();

                    // Only a non-empty edit marks unsaved changes. Emptying the box clears the
                    // stored value without setting the flag.
                    PostingManager.INSTANCE.setUnsavedChanges(true);
                    PostingManager.INSTANCE.addSelectedOptionalValue(field.getId(), optionalValue);
                } else {
                    PostingManager.INSTANCE.clearSelectedOptionalField(field);
                }
                // This shows or clears the error while typing, not only when MandatoryFieldsEvent
                // arrives.
                if (field.isMandatory() && value.isEmpty()){
                    layoutOptional.setError(getContext().getString(R.string.mandatory_optional_error));
                } else {
                    layoutOptional.setError(null);
                }

            }
        });

        EventBus.getDefault().register(this);
    }

    /**
     * Whitespace-only text counts as empty here, so a box holding only spaces is flagged when
     * mandatory.
     */
    public void onEvent(MandatoryFieldsEvent event) {
        String value = edtOptional.getText().toString().trim();
        String error = null;
        if(value.isEmpty() && optionalField.isMandatory()){
            error = context.getString(R.string.mandatory_optional_error);
        }
        layoutOptional.setError(error);
    }

    /**
     * Only the view holding focus reacts. It drops focus, reports the field as completed and hides
     * the keyboard, so unfocused optionals ignore the event.
     */
    public void onEvent(ClearFocusEvent event) {
        if (edtOptional.hasFocus()) {
            edtOptional.clearFocus();
            Tracking.trackCompleteOptionals(
                    PostingManager.INSTANCE.getPostingOrigin(),
                    optionalField.getName(),
                    PostingManager.INSTANCE.getCategoryId(),
                    PostingManager.INSTANCE.getSubcategoryId()
            );
            LeChuckApplication.hideKeyboard(edtOptional.getWindowToken());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped while the constructor's registration is still in place, so the first attach does
        // not register a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Caps input at 18 characters, and setFilters replaces any filters already on the box. With
     * digits only, the largest accepted entry, 999999999999999999, still fits in a Java long.
     */
    private void applyLengthFilter() {
        InputFilter[] inputFilter = new InputFilter[1];
        inputFilter[0] = new InputFilter.LengthFilter(18);
        edtOptional.setFilters(inputFilter);
    }

    @Override
    public void onClick(Edge edge) {
        LeChuckApplication.hideKeyboard(getWindowToken());
        TooltipPopup tooltipPopup = new TooltipPopup(getContext(), DisplayUtils.getString(R.string.mandatory_field));
        tooltipPopup.showAt(edtOptional);
    }
}
