/*
 * Holds the loaded configuration (categories, subcategories, optional fields, sub-optional fields,
 * currencies and services) and indexes most of it in maps for lookup by id or name. Each add
 * method ignores null and creates its list or map on the first non-null item. Categories and
 * services are kept both in insertion order and in a map; currencies are set as one whole list.
 * The optional-field, sub-optional-field and service lookups return null or false when nothing of
 * that kind was added.
 */
package com.norravia.olx.api.jarvis.model.configuration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Catalog {

    /**
     * Top-level categories in the order they were added; the list and categoriesMap hold the same
     * instances.
     */
    private List<ParentCategory> categories;
    private List<CurrencyValue> currencies;
    private List<Service> services;
    /**
     * Keyed by category id. A later category with the same id replaces the earlier map entry,
     * while the list keeps both.
     */
    private Map<Long, ParentCategory> categoriesMap;
    /**
     * Filled only through addSubcategory, separately from the subcategory list each ParentCategory
     * holds.
     */
    private Map<Long, Subcategory> subcategoriesMap;
    private Map<String, OptionalField> optionalsFieldMap;
    private Map<String, SubOptionalField> subOptionalsFieldMap;
    /**
     * Keyed by Service.getName(), so lookups use names such as Service.API.
     */
    private Map<String, Service> servicesMap;

    public void addCategory(ParentCategory category) {
        if (category != null) {
            if (categories == null) {
                categories = new ArrayList<>();
            }
            categories.add(category);

            if (categoriesMap == null) {
                categoriesMap = new HashMap<>();
            }
            categoriesMap.put(category.getId(), category);
        }
    }

    public void addSubcategory(Subcategory subcategory) {
        if (subcategory != null) {
            if (subcategoriesMap == null) {
                subcategoriesMap = new HashMap<>();
            }
            subcategoriesMap.put(subcategory.getId(), subcategory);
        }
    }

    public void addOptionalField(OptionalField optionalField) {
        if (optionalField != null) {
            if (optionalsFieldMap == null) {
                optionalsFieldMap = new HashMap<>();
            }
            optionalsFieldMap.put(optionalField.getId(), optionalField);
        }
    }

    public void addSubOptionalField(SubOptionalField subOptionalField) {
        if (subOptionalField != null) {
            if (subOptionalsFieldMap == null) {
                subOptionalsFieldMap = new HashMap<>();
            }
            subOptionalsFieldMap.put(subOptionalField.getId(), subOptionalField);
        }
    }

    /**
     * Same pattern as addCategory: the list keeps every service added, and the map keeps the last
     * one for each name.
     */
    public void addService(Service service) {
        if (service != null) {
            if (services == null) {
                services = new ArrayList<>();
            }
            services.add(service);
            if (servicesMap == null) {
                servicesMap = new HashMap<>();
            }
            servicesMap.put(service.getName(), service);
        }
    }


    public List<ParentCategory> getCategories() {
        return this.categories;
    }

    public ParentCategory getCategoryById(Long id) {
        return this.categoriesMap.get(id);
    }

    public Subcategory getSubcategoryById(Long id) {
        return this.subcategoriesMap.get(id);
    }

    /**
     * Goes through the parent category rather than subcategoriesMap, so the result is the list
     * given to that category's builder. It is null when the id is unknown.
     */
    public List<Subcategory> getSubcategoriesByCategoryId(Long id) {
        List<Subcategory> subcategoryList = null;
        final ParentCategory category = this.categoriesMap.get(id);
        if (category != null) {
            subcategoryList = category.getSubcategories();
        }
        return subcategoryList;
    }


    public OptionalField getOptionalField(String id) {
        return (this.optionalsFieldMap == null) ? null : this.optionalsFieldMap.get(id);
    }

    /**
     * Returns null both when the field is unknown and when the field has no values.
     */
    public List<OptionalFieldValue> getOptionalValues(String optionalField) {
        return (this.optionalsFieldMap == null || this.optionalsFieldMap.get(optionalField) == null) ? null : this.optionalsFieldMap.get(optionalField).getValues();
    }

    public List<OptionalFieldValue> getSubOptionalValues(String subOptionalField) {
        return (this.subOptionalsFieldMap == null || this.subOptionalsFieldMap.get(subOptionalField) == null) ? null : this.subOptionalsFieldMap.get(subOptionalField).getValues();
    }

    /**
     * Declared as OptionalField, but the stored object is a SubOptionalField, so a caller can cast
     * it to read getParentOptionalId.
     */
    public OptionalField getSubOptionalField(String id) {
        return (this.subOptionalsFieldMap == null) ? null : this.subOptionalsFieldMap.get(id);
    }

    public void setCurrencies(List<CurrencyValue> currencies) {
        this.currencies = currencies;
    }

    public List<CurrencyValue> getCurrencies() {
        return this.currencies;
    }

    /**
     * Follows List.indexOf with CurrencyValue.equals, so a currency not in the list gives -1; with
     * no list set the result is 0. Example: for currencies [(1,"$"), (2,"R$")], a new
     * CurrencyValue(2,"R$") gives 1.
     */
    public int findCurrencyValueIndex(CurrencyValue currencyValue) {
        return this.currencies == null ? 0 : this.currencies.indexOf(currencyValue);
    }

    public List<Service> getServices() {
        return services;
    }

    /**
     * Keyed by name, so hasService(Service.CHAT) is true only after a Service named "chat" was
     * added.
     */
    public boolean hasService(final String serviceLabel) {
        return (servicesMap == null) ? false : servicesMap.containsKey(serviceLabel);
    }

    public Service getService(final String serviceLabel) {
        return (servicesMap == null) ? null : servicesMap.get(serviceLabel);
    }
}
