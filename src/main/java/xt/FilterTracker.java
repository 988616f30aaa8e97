/*
 * Builds the filter screen's rows from the search state the view holds, and rewrites that state as
 * the buyer picks. Every access goes through filters(), which asks the view each time, so changes
 * land on whatever object the view returns. Picks that can change rows or labels (category, nested
 * values, menu options) end in refreshFilters, which rebuilds every row and pushes the list back.
 * Sort, view type, button, range, single option and slider picks only store their value. A
 * category change clears all params, so no attribute value outlives its category.
 */
package xt;

import android.content.Context;

import com.norravia.olx.R;
import com.norravia.olx.api.jarvis.model.configuration.OptionalField;
import com.norravia.olx.api.jarvis.model.configuration.OptionalFieldValue;
import com.syletia.panamera.domain.buyers.common.entity.SearchExperienceFilters;
import com.syletia.panamera.domain.buyers.filter.entity.Range;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.CategoryFilterField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.FilterField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.LocationFilterField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.RangeFilterField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.SelectFilterField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.SingleOptionFilterField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.SliderFilterField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.ViewTypesField;

import java.util.ArrayList;
import java.util.List;

import olx.com.delorean.domain.entity.OptionModel;
import olx.com.delorean.domain.entity.category.AttributeValue;
import olx.com.delorean.domain.entity.category.Category;
import olx.com.delorean.domain.entity.category.ICategorization;
import olx.com.delorean.domain.entity.category.Value;
import olx.com.delorean.domain.repository.CategorizationRepository;
import wt.FilterPresenterView;

/**
 * The filters' presenter: lists the category, place, the category's attributes that have values to pick (the catalog's) and
 * price range of the search being set up (the screen adds its sort and view rows), changes them in place as the buyer
 * picks, and hands them to the results on apply.
 */
public class FilterTracker extends BaseFilterPresenter implements FilterPresenterView {

    /**
     * Read here for the row titles, which come from string resources.
     */
    protected final Context context;
    private final CategorizationRepository categorizationRepository;

    public FilterTracker(Context context, CategorizationRepository categorizationRepository) {
        this.context = context;
        this.categorizationRepository = categorizationRepository;
    }

    private SearchExperienceFilters filters() {
        return view.getSearchExperienceFilters();
    }

    @Override
    public void start() {
        // Runs before the first refreshFilters, so the screen's list is set up before any rows
        // arrive.
        view.initializeList();
        refreshFilters();
    }

    @Override
    public void refreshFilters() {
        // Rows always come in this order: category, location, one select row per attribute that
        // has values, then price.
        List<FilterField> fields = new ArrayList<>();
        fields.add(new CategoryFilterField("category", context.getString(R.string.group_name_category), filters().getCategoryName()));
        // Shows the place name of the view's user location, or no value when there is none.
        fields.add(new LocationFilterField("location", context.getString(R.string.filters_location_filter),
                view.getUserLocation() == null ? null : view.getUserLocation().getPlaceDescription().getName()));
        String categoryId = filters().getCategoryId();
        // With no category chosen, no attribute rows are built. After removeAllFilters, for
        // example, the list is just category, location and price.
        for (OptionalField attribute : categoryId == null ? new ArrayList<OptionalField>() : categorizationRepository.getAttributes(categoryId)) {
            // An attribute whose value list is null gets no row, since label iterates that list.
            if (attribute.getValues() != null) {
                // Each select row is keyed by the attribute's name, the same key its pick is
                // stored under in params. Its label is the display text of the picked value.
                fields.add(new SelectFilterField(attribute.getName(), attribute.getTranslatedName(),
                        label(attribute, filters().getParams().get(attribute.getName())), new SelectFilterField.Root(categoryId, attribute.getName())));
            }
        }
        // Gets the raw params entry, which onRangeSelected either stores as a Range or removes.
        fields.add(new RangeFilterField("price", context.getString(R.string.filters_price), filters().getParams().get("price")));
        view.onFieldsLoaded(fields);
        // Progress is hidden only after the rows have been handed over.
        view.hideLoading();
    }

    /** The label of the attribute's value picked (none when nothing is). */
    private static String label(OptionalField attribute, Object key) {
        // Matches with equals, so the stored param must have the same type as the keys. For
        // example, param "k1" against a value (k1, "Label one") returns "Label one". A null param
        // matches nothing and gives null.
        for (OptionalFieldValue value : attribute.getValues()) {
            if (value.getKey().equals(key)) {
                return value.getValue();
            }
        }
        return null;
    }

    @Override
    public void onCategorySelected(String fieldId, String categoryId) {
        // The repository may not know the category. Its name is then null, but its id is still
        // stored.
        Category category = categorizationRepository.getCategoryForSearch(categoryId);
        filters().setCategory(categoryId, category == null ? null : category.getName());
        filters().getParams().clear();
        // The view is told which row changed before the rows are rebuilt.
        view.onFiltersChanged(fieldId, filters());
        refreshFilters();
    }

    @Override
    public void onSubcategorySelected(String fieldId, String value, String parent) {
        // With no parent, the pick is a plain value stored under the field's id.
        if (parent == null) {
            filters().getParams().put(fieldId, value);
        } else {
            // a nested value (a brand's model): the parent is the attribute's value, the value the nested attribute's
            filters().getParams().put(fieldId, parent);
            // Scans every value of the attribute and its children for the pair (parent, value).
            // For parent "p1" and child "c1", params get fieldId→p1 and c1's group key→c1. With no
            // match, only the parent is stored. Each child is cast to AttributeValue.
            for (AttributeValue parentValue : categorizationRepository.getAttributesValuesForSearch(filters().getCategoryId(), fieldId)) {
                for (ICategorization child : parentValue.getChildren()) {
                    if (parentValue.getId().equals(parent) && child.getId().equals(value)) {
                        filters().getParams().put(((AttributeValue) child).getGroupKey(), value);
                    }
                }
            }
        }
        view.onFiltersChanged(fieldId, filters());
        refreshFilters();
    }

    @Override
    public void onSortingSelected(String fieldId, String sorting) {
        // Stored without a rebuild, since no built row reads the sorting.
        filters().setSorting(sorting);
    }

    @Override
    public void onViewTypeSelected(ViewTypesField field) {
        // The field's data must be a Value, and its key becomes the visualization mode.
        filters().setVisualizationMode(((Value) field.getData()).key);
    }

    @Override
    public void onButtonGroupSelected(String fieldId, Object value) {
        // A null value is stored as the string "null".
        filters().getParams().put(fieldId, String.valueOf(value));
    }

    @Override
    public void onRangeSelected(Object range) {
        Range r = (Range) range;
        // A range with both ends empty removes the param. For example, min "" with max null
        // removes it, while min "1000" alone stores the Range.
        if (android.text.TextUtils.isEmpty(r.getMin()) && android.text.TextUtils.isEmpty(r.getMax())) {
            filters().getParams().remove(r.getField());
        } else {
            // The Range object itself is stored, not text, under its own field name.
            filters().getParams().put(r.getField(), range);
        }
    }

    @Override
    public void onSingleOptionSelected(SingleOptionFilterField field) {
        // Stored as the text of the field's data, under the field's id. Sliders below do the same.
        filters().getParams().put(field.getId(), String.valueOf(field.getData()));
    }

    @Override
    public void onSliderSelected(SliderFilterField field) {
        filters().getParams().put(field.getId(), String.valueOf(field.getData()));
    }

    @Override
    public void onOptionSelected(String groupKey, OptionModel option) {
        // The menu's "sort" group sets sorting, and every other group key becomes a param.
        if ("sort".equals(groupKey)) {
            filters().setSorting(option.key);
        } else {
            filters().getParams().put(groupKey, option.key);
        }
        // Unlike the row callbacks, a menu pick rebuilds the rows, so a changed param shows up in
        // its select row's label.
        refreshFilters();
    }

    @Override
    public void onSearchQuery(String query) {
    }

    /** The search now holds the place chosen; the results read it. */
    @Override
    public void applyFilters(String source) {
        filters().setLocation(view.getUserLocation());
        // The location is written before the listing flow is updated and the screen closes.
        view.updateListingStatusFlow();
        view.applyFiltersAndClose();
    }

    @Override
    public void clearFilters() {
        // Only asks the view to confirm. removeAllFilters does the reset.
        view.showRemoveFiltersConfirmation();
    }

    public void onClearFilters() {
        clearFilters();
    }

    public void removeAllFilters() {
        // Resets the category and params but leaves the sorting, visualization mode and location
        // as they are.
        filters().setCategory(null, null);
        filters().getParams().clear();
        // Reported as a category change, so the view treats a reset like picking no category.
        view.onFiltersChanged("category", filters());
        refreshFilters();
    }

    public void onExit(String source) {
    }
}
