/*
 * A single shared holder (enum singleton) for the current Catalog, installed with setCatalog and
 * read through delegating getters. While no catalog is set, each getter returns null, false or
 * position 0; otherwise it forwards to the Catalog method of the same name. shouldRefresh tells
 * the caller whether the catalog has to be loaded again.
 */
package com.norravia.olx.api.jarvis.model.configuration;

import java.util.List;

import unnamed.UserSession;

public enum CatalogManager {
    INSTANCE;

    /**
     * Index returned when no catalog is set; it equals what Catalog returns when it has no
     * currency list.
     */
    private static final int FIRST_POSITION = 0;

    /**
     * Replaced as a whole by setCatalog; every read goes through this one reference.
     */
    private Catalog catalog;

    public void setCatalog(final Catalog catalog) {
        this.catalog = catalog;
    }

    /**
     * True when there is no catalog, when it has no categories or no currencies, or, only if
     * isCountryNull is true, when the session has no user or the user has no country id. Example:
     * a catalog with categories and currencies and isCountryNull false gives false, whatever the
     * session holds.
     */
    public boolean shouldRefresh(boolean isCountryNull) {
        return this.catalog == null
                || this.catalog.getCategories() == null
                || this.catalog.getCategories().isEmpty()
                || this.catalog.getCurrencies() == null
                || this.catalog.getCurrencies().isEmpty()
                || (isCountryNull && (UserSession.getUser() == null || UserSession.getUser().getCountryId() == null));
    }

    public List<CurrencyValue> getCurrencyValues() {
        return (this.catalog == null) ? null : this.catalog.getCurrencies();
    }

    /**
     * With a catalog set, an unknown currency gives -1 from indexOf, unlike the 0 returned when no
     * catalog is set.
     */
    public int getCurrencyValueIndex(CurrencyValue currencyValue) {
        return (this.catalog == null) ? FIRST_POSITION : this.catalog.findCurrencyValueIndex(currencyValue);
    }

    public List<ParentCategory> getCategories() {
        return (this.catalog == null) ? null : this.catalog.getCategories();
    }

    public ParentCategory getCategoryById(Long id) {
        return (this.catalog == null) ? null : this.catalog.getCategoryById(id);
    }

    public Subcategory getSubCategoryById(Long id) {
        return (this.catalog == null) ? null : this.catalog.getSubcategoryById(id);
    }

    public List<Subcategory> getSubcategoriesByCategoryId(Long id) {
        return (this.catalog == null) ? null : this.catalog.getSubcategoriesByCategoryId(id);
    }

    public OptionalField getOptionalField(String id) {
        return (this.catalog == null) ? null : this.catalog.getOptionalField(id);
    }

    public List<OptionalFieldValue> getOptionalValues(String optionalField) {
        return (this.catalog == null) ? null : this.catalog.getOptionalValues(optionalField);
    }

    public List<OptionalFieldValue> getSubOptionalValues(String subOptionalField) {
        return (this.catalog == null) ? null : this.catalog.getSubOptionalValues(subOptionalField);
    }

    public OptionalField getSubOptionalField(String id) {
        return (this.catalog == null) ? null : this.catalog.getSubOptionalField(id);
    }

    public boolean hasService(final String serviceLabel) {
        return (this.catalog == null) ? false : this.catalog.hasService(serviceLabel);
    }

    public Service getService(final String serviceLabel) {
        return (this.catalog == null) ? null : this.catalog.getService(serviceLabel);
    }
}
