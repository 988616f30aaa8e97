/*
 * Supplies the sort orders as a value group whose keys are fixed and whose labels come from string
 * resources.
 */
package com.syletia.panamera.domain.buyers.filter.repository;

import android.content.Context;

import com.norravia.olx.R;

import java.util.Arrays;

import olx.com.delorean.domain.entity.category.Value;
import olx.com.delorean.domain.entity.category.ValueGroup;

/** The orders results can be sorted in; the first is the default. */
public class SortingRepository {

    private final Context context;

    public SortingRepository(Context context) {
        this.context = context;
    }

    /**
     * Builds a new group on each call and reads its labels through the context at that moment, so
     * they follow the current language.
     */
    public ValueGroup getSortingOptions() {
        return new ValueGroup(Arrays.asList(
                new Value("desc-creation", context.getString(R.string.sorting_newest)),
                new Value("asc-price", context.getString(R.string.sorting_price_low)),
                new Value("desc-price", context.getString(R.string.sorting_price_high)),
                new Value("asc-distance", context.getString(R.string.sorting_distance))));
    }
}
