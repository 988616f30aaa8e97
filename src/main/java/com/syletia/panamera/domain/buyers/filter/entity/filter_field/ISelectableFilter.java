/*
 * Declares one overload per filter row class. Each row's onSelected calls filter.onSelected(this),
 * so the row's own type picks the handler without casts.
 */
package com.syletia.panamera.domain.buyers.filter.entity.filter_field;

/** What the filters do when a row of each kind is tapped. */
public interface ISelectableFilter {

    void onSelected(CategoryFilterField field);

    void onSelected(LocationFilterField field);

    void onSelected(RangeFilterField field);

    void onSelected(SingleOptionFilterField field);

    void onSelected(SliderFilterField field);

    void onSelected(ScrollButtonGroupFilterField field);

    void onSelected(ButtonGroupFilterField field);

    void onSelected(SortingField field);

    void onSelected(ViewTypesField field);

    void onSelected(SelectFilterField field);

    /**
     * SelectFilterFieldV2 extends SelectFilterField, so it needs its own override to reach this
     * overload and not the SelectFilterField one.
     */
    void onSelected(SelectFilterFieldV2 field);
}
