/*
 * Holds the screen a filter presenter talks to and declares one callback per kind of filter row.
 * Subclasses such as FilterTracker build the rows and store the picks. view stays null until
 * setView, so setView must come before start or any callback. stop does nothing unless it is
 * overridden.
 */
package xt;

import com.syletia.panamera.domain.buyers.filter.entity.filter_field.SingleOptionFilterField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.SliderFilterField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.ViewTypesField;

import wt.FilterView;

/** The filters' presenter as the filter screens use it: it lists the fields and keeps the values chosen. */
public abstract class BaseFilterPresenter {

    protected FilterView view;

    public void setView(FilterView view) {
        this.view = view;
    }

    public abstract void start();

    public void stop() {
    }

    public abstract void refreshFilters();

    public abstract void onCategorySelected(String fieldId, String categoryId);

    public abstract void onSubcategorySelected(String fieldId, String value, String parent);

    public abstract void onSortingSelected(String fieldId, String sorting);

    public abstract void onViewTypeSelected(ViewTypesField field);

    public abstract void onButtonGroupSelected(String fieldId, Object value);

    public abstract void onRangeSelected(Object range);

    public abstract void onSingleOptionSelected(SingleOptionFilterField field);

    public abstract void onSliderSelected(SliderFilterField field);
}
