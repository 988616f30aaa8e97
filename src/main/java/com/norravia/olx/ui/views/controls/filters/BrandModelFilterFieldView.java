/*
 * Shows a brand and model filter as a title and subtitle row, and hands each tap to a
 * LoadMakeModelListener that loads the choices elsewhere. The brand is read from the filter's user
 * value and kept in selectedBrand. The subtitle then reads either as all of that brand or as the
 * brand followed by a model. setBrandModel sets both lines from a brand filter and a model filter,
 * while appendModel and resetSubtitle reuse the stored brand.
 */
package com.norravia.olx.ui.views.controls.filters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Filter;

import java.util.List;

import unnamed.ResourceProvider;
import unnamed.ValueSelector;

public class BrandModelFilterFieldView extends LinearLayout implements ValueSelector {

    private Filter filter;
    private Context context;

    private TextView titleView;
    private TextView subtitleView;

    private LinearLayout itemView;

    private LoadMakeModelListener listener;

    /**
     * Starts empty, so appendModel or resetSubtitle called before any brand is read fill the
     * all_brand text with an empty brand.
     */
    private String selectedBrand = "";

    public BrandModelFilterFieldView(Context context, Filter filter, LoadMakeModelListener listener) {
        this(context, null, filter, listener);
    }

    @SuppressLint("NewApi")
    public BrandModelFilterFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public BrandModelFilterFieldView(Context context, AttributeSet attrs, Filter filter, LoadMakeModelListener listener) {
        super(context, attrs);

        this.context = context;
        this.filter = filter;
        this.listener = listener;

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_filter_field, this);

        itemView = (LinearLayout) findViewById(R.id.filter_item);
        titleView = (TextView) findViewById(R.id.filter_title);
        subtitleView = (TextView) findViewById(R.id.filter_subtitle);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view only forwards the tap; loading and picking the brand and model happen
                // in the listener.
                listener.loadMakeModel();
            }
        });

        titleView.setText(filter.getDescription());
        // Shows the all text until refreshSelection finds a user value and replaces it.
        subtitleView.setText(R.string.filters_all);

        refreshSelection();
    }

    @Override
    public View getCustomDialogView() {
        return null;
    }

    @Override
    public void setSelectedValue(int position, String name) {
        refreshSelection();
    }

    @Override
    public boolean hasSelection() {
        refreshSelection();
        // Refreshes the subtitle from the filter but returns false whatever the filter holds.
        return false;
    }

    private void refreshSelection() {
        // With no user value, both selectedBrand and the subtitle keep their previous state.
        if (filter.getUserValue() != null) {
            selectedBrand = filter.getUserValue().getValue();
            // The user value is stored as the brand and placed into the all_brand text, then the
            // subtitle takes the accent colour.
            subtitleView.setText(ResourceProvider.getResources().getString(R.string.all_brand, filter.getUserValue().getValue()));
            applyAccentColor();
        }
    }

    private void applyAccentColor() {
        // From API 23 getColor takes the context's theme; older versions use the one-argument
        // form.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            subtitleView.setTextColor(ResourceProvider.getResources().getColor(R.color.accent, context.getTheme()));
        } else {
            subtitleView.setTextColor(ResourceProvider.getResources().getColor(R.color.accent));
        }
    }

    public interface LoadMakeModelListener {
        void loadMakeModel();
    }

    public void setBrandModel(List<Filter> filterList) {

        // The list must hold the brand filter at index 0 and the model filter at index 1, each
        // with a user value, or get or getValue fails.
        Filter brandFilter = filterList.get(0);
        Filter modelList = filterList.get(1);
        // Both branches set the same combined title. Only the subtitle differs: it names just the
        // brand when the model value is the all models text, and otherwise joins the brand and
        // model with word_space_word.
        if (isAllModels(modelList)) {
            titleView.setText(ResourceProvider.getResources().getString(R.string.backslash, brandFilter.getDescription(), modelList.getDescription()));
            subtitleView.setText(ResourceProvider.getResources().getString(R.string.all_brand, brandFilter.getUserValue().getValue()));
        } else {
            titleView.setText(ResourceProvider.getResources().getString(R.string.backslash, brandFilter.getDescription(), modelList.getDescription()));
            subtitleView.setText(ResourceProvider.getResources().getString(R.string.word_space_word, brandFilter.getUserValue().getValue(), modelList.getUserValue().getValue()));
        }
        applyAccentColor();
    }

    private boolean isAllModels(Filter modelList) {
        // Compares, ignoring case, against the localized all_models string, so the match depends
        // on the model value being that same displayed text.
        return ResourceProvider.getString(R.string.all_models).equalsIgnoreCase(modelList.getUserValue().getValue());
    }

    public void appendModel(Filter filter) {
        // Each call appends to the current title, so repeated calls keep lengthening it; the
        // subtitle takes the brand from selectedBrand and only the model value from the passed
        // filter.
        titleView.setText(ResourceProvider.getResources().getString(R.string.backslash, titleView.getText(), filter.getDescription()));
        if (isAllModels(filter)) {
            subtitleView.setText(ResourceProvider.getResources().getString(R.string.all_brand, selectedBrand));
        } else {
            subtitleView.setText(ResourceProvider.getResources().getString(R.string.word_space_word, selectedBrand, filter.getUserValue().getValue()));
        }
    }

    public void resetSubtitle() {
        subtitleView.setText(ResourceProvider.getResources().getString(R.string.all_brand, selectedBrand));
    }
}
