package com.norravia.olx.api.smaug.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The metadata of a listing page: the total number of ads, the filters that apply and their order.
 */
public class Metadata implements Serializable {

    private int total;
    private ArrayList<Filter> filters;
    private List<String> filtersOrder;

    public int getTotal() {
        return total;
    }

    public ArrayList<Filter> getFilters() {
        return filters;
    }

    public List<String> getFiltersOrder() {
        return filtersOrder;
    }
}
