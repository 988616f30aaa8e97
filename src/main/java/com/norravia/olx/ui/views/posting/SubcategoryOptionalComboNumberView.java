/*
 * Steps through an optional field's list of values with less and add buttons, showing the current
 * value and recording it in PostingManager under the field's id. selectedIndex starts at 0, so
 * building the view already stores the first value and marks unsaved changes. Each button press
 * moves the index one step within the list's bounds, tracks a completed optional, refreshes the
 * stored and shown value, and posts a ClearFocusEvent. At either end a press does nothing.
 */
package com.norravia.olx.ui.views.posting;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import unnamed.ViewFinder;
import butterknife.OnClick;

import com.norravia.olx.R;
import com.norravia.olx.api.jarvis.model.configuration.OptionalField;
import com.norravia.olx.api.jarvis.model.configuration.OptionalFieldValue;

import java.util.List;

import unnamed.ClearFocusEvent;
import de.greenrobot.event.EventBus;
import unnamed.PostingManager;
import unnamed.Tracking;

public class SubcategoryOptionalComboNumberView extends LinearLayout {


    private OptionalField optionalField;

    private List<OptionalFieldValue> values;

    /**
     * Index into values, kept between 0 and values.size() - 1 by the button guards.
     */
    private int selectedIndex;

    @BindView (R.id.optional_name)
    TextView txtOptionalName;

    @BindView (R.id.posting_optional_value)
    TextView txtOptionalValue;

    public SubcategoryOptionalComboNumberView(Context context, OptionalField optionalField) {
        super(context);
        setupView(optionalField);
    }

    private void setupView(OptionalField optionalField) {
        View rootView = inflate(getContext(),
                R.layout.view_optional_combo_number_view,
                this);

        ViewFinder.bind(this, rootView);
        this.optionalField = optionalField;
        values = optionalField.getValues();
        txtOptionalName.setText(optionalField.getTranslatedName());
        // Starting at 0 needs a non-empty values list, since updateSelectedValue reads index 0
        // straight away.
        selectedIndex = 0;

        Tracking.trackSelectOptionals(PostingManager.INSTANCE.getPostingOrigin(),
                optionalField.getName(),
                PostingManager.INSTANCE.getCategoryId(),
                PostingManager.INSTANCE.getSubcategoryId());

        updateSelectedValue();
    }

    @OnClick(R.id.posting_less_button)
    void lessValue(){
        // At index 0 the press is ignored, with no tracking and no event.
        if (selectedIndex > 0){
            selectedIndex--;

            Tracking.trackCompleteOptionals(PostingManager.INSTANCE.getPostingOrigin(),
                    optionalField.getName(),
                    PostingManager.INSTANCE.getCategoryId(),
                    PostingManager.INSTANCE.getSubcategoryId());

            updateSelectedValue();
            EventBus.getDefault().post(new ClearFocusEvent());
        }
    }

    private void updateSelectedValue() {
        OptionalFieldValue selectedValue = values.get(selectedIndex);
        PostingManager.INSTANCE.addSelectedOptionalValue(optionalField.getId(), selectedValue);
        String value = selectedValue.getValue();
        // Only the displayed text is shortened, so "Monoambiente" shows as "Mono." while
        // PostingManager keeps the full value object.
        if ("Monoambiente".equalsIgnoreCase(value)) {
            value = "Mono.";
        }
        txtOptionalValue.setText(value);
        PostingManager.INSTANCE.setUnsavedChanges(true);
    }

    @OnClick(R.id.posting_add_button)
    void addValue(){
        // Example: with three values, index 2 is the last, so add stops there.
        if (selectedIndex < values.size() - 1) {
            selectedIndex++;

            Tracking.trackCompleteOptionals(PostingManager.INSTANCE.getPostingOrigin(),
                    optionalField.getName(),
                    PostingManager.INSTANCE.getCategoryId(),
                    PostingManager.INSTANCE.getSubcategoryId());

            updateSelectedValue();
            EventBus.getDefault().post(new ClearFocusEvent());
        }
    }
}
