/*
 * Renders one optional posting field whose value is chosen on a separate screen, possibly with a
 * nested sub-option, and shows the chosen value once selection finishes. Tapping the field posts a
 * ClearFocusEvent and starts the selection activity for its OptionalField. Results come back over
 * the EventBus: a SelectionCompleteEvent makes the view read its field's stored value from
 * PostingManager, and a MandatoryFieldsEvent makes it show or clear a required-field error. Bus
 * registration starts during construction, is undone on detach and restored on reattach.
 */
package com.norravia.olx.ui.views.posting;

import android.content.Context;
import android.os.Build;
import com.google.android.material.textfield.TextInputLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import unnamed.ViewFinder;

import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.api.jarvis.model.configuration.OptionalField;
import com.norravia.olx.api.jarvis.model.configuration.OptionalFieldValue;
import com.norravia.olx.api.jarvis.model.configuration.SubOptionalField;
import com.norravia.olx.ui.views.DrawableEditText;

import unnamed.ClearFocusEvent;
import unnamed.DisplayUtils;
import unnamed.EdgeClickListener;
import de.greenrobot.event.EventBus;
import unnamed.MandatoryFieldsEvent;
import unnamed.NavigationIntents;
import unnamed.SelectionCompleteEvent;
import unnamed.PostingManager;
import unnamed.TooltipPopup;

public class SubcategoryOptionalComboNestedView extends LinearLayout implements View.OnClickListener, EdgeClickListener {

    private Context context;

    @BindView (R.id.posting_optional_layout)
    TextInputLayout layoutOptional;

    @BindView (R.id.posting_optional)
    DrawableEditText edtOptional;

    private OptionalField optionalField;

    public SubcategoryOptionalComboNestedView(Context context, OptionalField optionalField) {
        super(context);
        this.context = context;

        setupView(optionalField);
    }

    private void setupView(OptionalField optionalField) {
        View rootView = inflate(getContext(),
                R.layout.view_subcategory_optionals_posting,
                this);

        ViewFinder.bind(this, rootView);

        this.optionalField = optionalField;
        edtOptional.setDrawableClickListener(this);
        edtOptional.setOnClickListener(this);
        // Not focusable, so taps go to onClick and the text cannot be typed into directly.
        edtOptional.setFocusable(false);
        final StringBuilder sb = new StringBuilder();
        sb.append(optionalField.getTranslatedName());
        final SubOptionalField subOptional = optionalField.getSubOptional();
        if (subOptional != null) {
            // Example hint: a field named Rooms with a sub-optional named Baths reads "Rooms /
            // Baths".
            sb.append(" / " + subOptional.getTranslatedName());
        }
        layoutOptional.setHint(sb.toString());


        // Mandatory fields show a tooltip icon at the end of the text, and onClick(Edge) answers a
        // drawable click with a mandatory-field tooltip.
        if (optionalField.isMandatory()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Context.getDrawable(int) needs API 21, so older versions go through Resources.
                edtOptional.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getDrawable(R.drawable.ico_tooltip_mandatory_field), null);
            } else {
                edtOptional.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.ico_tooltip_mandatory_field), null);
            }
        }

        // Registration happens at construction, so both onEvent handlers receive posts from then
        // on until the view is detached from its window.
        EventBus.getDefault().register(this);
    }

    public void onEvent(MandatoryFieldsEvent event) {
        final String text = edtOptional.getText().toString().trim();
        // The text is trimmed, so whitespace alone counts as empty. A non-mandatory field never
        // shows the error, and a filled mandatory field has its error cleared by the null.
        final String error = text.isEmpty() && optionalField.isMandatory() ? context.getString(R.string.mandatory_optional_error) : null;
        layoutOptional.setError(error);
    }

    @Override
    public void onClick(View v) {
        // Posted before the activity starts so that other inputs give up focus.
        EventBus.getDefault().post(new ClearFocusEvent());
        context.startActivity(NavigationIntents.createNestedOptionalSelectionIntent(optionalField));
    }

    /**
     * Every instance handles every OptionalValueEvent and re-reads its own field. An instance whose
     * field has no value yet ignores the event.
     */
    public void onEvent(SelectionCompleteEvent event) {
        final OptionalFieldValue selectedFieldValue = PostingManager.INSTANCE.getOptionalFieldValue(optionalField.getId());
        // Nothing is stored for this field yet, so its text and error stay as they are.
        if (selectedFieldValue == null) {
            return;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(selectedFieldValue.getValue());
        final SubOptionalField subOptionalField = selectedFieldValue.getSubOptionalField();
        if (subOptionalField != null) {
            // The sub-value is looked up through the selected value's sub-optional. If none is
            // stored, only the main value is shown, for example "3" rather than "3 / 2".
            final OptionalFieldValue subSelectedFieldValue = PostingManager.INSTANCE.getSubOptionalFieldValue(subOptionalField);
            if (subSelectedFieldValue != null) {
                sb.append(" / " + subSelectedFieldValue.getValue());
            }
        }
        edtOptional.setText(sb.toString());
        // Filling the field marks the posting as changed and clears any mandatory error shown
        // earlier.
        PostingManager.INSTANCE.setUnsavedChanges(true);
        layoutOptional.setError(null);
    }

    @Override
    public void onClick(Edge edge) {
        // The keyboard is hidden first, then the popup is anchored on the edit text.
        LeChuckApplication.hideKeyboard(getWindowToken());
        new TooltipPopup(getContext(), DisplayUtils.getString(R.string.mandatory_field)).showAt(edtOptional);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check avoids a second registration, because the constructor already registered the
        // view and detach unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops a removed view from reacting to posting events.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}
