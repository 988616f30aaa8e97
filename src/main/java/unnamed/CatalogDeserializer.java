/*
 * Gson deserializer that turns a catalog JSON object into a Catalog, reading categories, then
 * currencies, then services. Categories hold subcategories, subcategories hold optional fields,
 * and a field value may hold one sub-field. Each nested item is set on its parent's builder and
 * also registered flat on the same Catalog instance, which is passed down through every parse
 * method. The null checks only cover absent keys. A key present with JSON null, or an element that
 * is not an object where one is cast, makes getAs… or the cast throw.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.norravia.olx.api.jarvis.model.configuration.Catalog;
import com.norravia.olx.api.jarvis.model.configuration.CurrencyValue;
import com.norravia.olx.api.jarvis.model.configuration.OptionalField;
import com.norravia.olx.api.jarvis.model.configuration.OptionalFieldValue;
import com.norravia.olx.api.jarvis.model.configuration.ParentCategory;
import com.norravia.olx.api.jarvis.model.configuration.Service;
import com.norravia.olx.api.jarvis.model.configuration.SubOptionalField;
import com.norravia.olx.api.jarvis.model.configuration.Subcategory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CatalogDeserializer implements JsonDeserializer<Catalog> {
    @Override
    public Catalog deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return parseCatalog(jsonElement, type, jsonDeserializationContext);
    }

    /**
     * The root is cast to JsonObject, so an array or primitive root throws ClassCastException.
     * Each of the three sections is skipped when its key is absent.
     */
    public Catalog parseCatalog(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        Catalog catalog = new Catalog();
        JsonObject catalogObj = (JsonObject) jsonElement;
        parseCategories(catalog, catalogObj);
        parseCurrencies(catalog, catalogObj);
        parseServices(catalog, catalogObj);
        return catalog;
    }

    private void parseCategories(Catalog catalog, JsonObject catalogObj) {
        // Each array element becomes one ParentCategory, added to the catalog in array order. The
        // name, translatedName, icon, id and subcategories keys are all optional.
        JsonArray categoriesArray = catalogObj.getAsJsonArray("categories");
        if (categoriesArray != null) {
            for (JsonElement jsonCategory : categoriesArray) {
                ParentCategory.Builder builder = new ParentCategory.Builder();
                JsonObject catObject = (JsonObject) jsonCategory;
                JsonElement jsonElement = catObject.get("name");
                if (jsonElement != null) {
                    builder.name(jsonElement.getAsString());
                }
                jsonElement = catObject.get("translatedName");
                if (jsonElement != null) {
                    builder.translatedName(jsonElement.getAsString());
                }
                // The icon is expected as an object keyed by platform, and only its "android"
                // entry is read. A non-object icon value fails the cast.
                JsonObject iconObject = (JsonObject) catObject.get("icon");
                if (iconObject != null) {
                    jsonElement = iconObject.get("android");
                    if (jsonElement != null) {
                        builder.iconUrl(jsonElement.getAsString());
                    }
                }
                jsonElement = catObject.get("id");
                if (jsonElement != null) {
                    builder.id(jsonElement.getAsLong());
                }
                JsonArray subcategories = catObject.getAsJsonArray("subcategories");
                if (subcategories != null) {
                    // The catalog is passed down so each subcategory is registered there as well
                    // as on this category. An empty array gives an empty list.
                    List<Subcategory> subcategoryList = parseSubcategories(subcategories, catalog);
                    if (subcategoryList != null) {
                        builder.subcategories(subcategoryList);
                    }
                }
                // The category is added only after its subcategories and their fields, so the
                // catalog receives children before their parent.
                catalog.addCategory(builder.build());
            }
        }
    }

    private List<Subcategory> parseSubcategories(JsonArray subcategories, Catalog catalog) {
        // Returns a new list holding every parsed subcategory in array order. Each one is also
        // added to the catalog.
        List<Subcategory> subcategoryList = new ArrayList<Subcategory>();
        if (subcategories != null) {
            for (JsonElement jsonSubcategory : subcategories) {
                Subcategory.Builder builder = new Subcategory.Builder();
                JsonObject subcObject = (JsonObject) jsonSubcategory;
                JsonElement jsonElement = subcObject.get("name");
                if (jsonElement != null) {
                    builder.name(jsonElement.getAsString());
                }
                jsonElement = subcObject.get("translatedName");
                if (jsonElement != null) {
                    builder.translatedName(jsonElement.getAsString());
                }
                jsonElement = subcObject.get("id");
                if (jsonElement != null) {
                    // Fields are parsed only inside this branch, because their ids are built from
                    // the subcategory id. A subcategory without "id" gets no optional fields even
                    // when "fields" is present.
                    Long subcatId = jsonElement.getAsLong();
                    builder.id(subcatId);
                    JsonArray optionalFields = subcObject.getAsJsonArray("fields");
                    if (optionalFields != null) {
                        List<OptionalField> optionalFieldList = parseOptionalFields(optionalFields, catalog, subcatId);
                        if (optionalFieldList != null) {
                            builder.optionals(optionalFieldList);
                        }
                    }
                }
                jsonElement = subcObject.get("categoryId");
                if (jsonElement != null) {
                    // The categoryId comes from the subcategory's own JSON and is not taken from
                    // the enclosing category.
                    builder.categoryId(jsonElement.getAsLong());
                }
                Subcategory subcategory = builder.build();
                subcategoryList.add(subcategory);
                catalog.addSubcategory(subcategory);
            }
        }
        return subcategoryList;
    }

    private List<OptionalField> parseOptionalFields(JsonArray optionalFields, Catalog catalog, long subcatId) {
        // Returns every parsed field in array order and also registers each one on the catalog.
        List<OptionalField> optionalFieldList = new ArrayList<OptionalField>();
        if (optionalFieldList != null) {
            for (JsonElement optionalField : optionalFields) {
                JsonObject optionalObj = (JsonObject) optionalField;
                if (optionalObj != null) {
                    OptionalField.Builder builder = new OptionalField.Builder();
                    JsonElement jsonElement = optionalObj.get("name");
                    if (jsonElement != null) {
                        // Without a name, the field gets neither an id nor values. It is still
                        // built with its translatedName, fieldType and mandatory flag, and then
                        // added.
                        String fieldName = jsonElement.getAsString();
                        builder.name(fieldName);
                        StringBuilder keyGenerator = new StringBuilder();
                        // The id joins the subcategory id and field name. Subcategory 42 with
                        // field "brand" gives "42_brand", so the same field name in two
                        // subcategories yields distinct ids.
                        keyGenerator.append(subcatId).append("_").append(fieldName);
                        builder.id(keyGenerator.toString());
                        JsonArray valuesArray = optionalObj.getAsJsonArray("values");
                        if (valuesArray != null) {
                            for (JsonElement jsonValue : valuesArray) {
                                OptionalFieldValue.Builder builder1 = new OptionalFieldValue.Builder();
                                JsonObject valueObj = (JsonObject) jsonValue;
                                JsonElement valueKey = valueObj.get("key");
                                JsonElement displayValue = valueObj.get("value");
                                // A value is kept only when both "key" and "value" are present.
                                // Other entries are dropped without error.
                                if (displayValue != null && valueKey != null) {
                                    builder1.key(valueKey.getAsString()).value(displayValue.getAsString());
                                    JsonElement jsonSubfieldElement = valueObj.get("subfield");
                                    if (jsonSubfieldElement != null) {
                                        // The sub-field id extends this field's id with the value
                                        // key. For field "42_brand" and value key "bmw" with a
                                        // sub-field named "model", the id is "42_brand_bmw_model".
                                        SubOptionalField subOptionalField = parseSubOptionalField(jsonSubfieldElement, catalog, keyGenerator.toString(), valueKey.getAsString());
                                        if (subOptionalField != null) {
                                            builder1.subOptionalField(subOptionalField);
                                            // This links the sub-field back to its field's id. It
                                            // runs after parseSubOptionalField has already
                                            // registered the sub-field on the catalog.
                                            subOptionalField.setParentOptional(keyGenerator.toString());
                                        }
                                    }
                                    // The value is added to the field only after its optional
                                    // sub-field has been attached.
                                    builder.value(builder1.build());
                                }
                            }
                        }
                    }
                    jsonElement = optionalObj.get("translatedName");
                    if (jsonElement != null) {
                        builder.translatedName(jsonElement.getAsString());
                    }
                    jsonElement = optionalObj.get("fieldType");
                    if (jsonElement != null) {
                        builder.fieldType(jsonElement.getAsString());
                    }
                    jsonElement = optionalObj.get("mandatory");
                    if (jsonElement != null) {
                        builder.mandatory(jsonElement.getAsBoolean());
                    }
                    OptionalField field = builder.build();
                    // The field is registered on the catalog and also returned in the list, so the
                    // subcategory and the catalog both hold it.
                    catalog.addOptionalField(field);
                    optionalFieldList.add(field);
                }
            }
        }
        return optionalFieldList;
    }

    private SubOptionalField parseSubOptionalField(JsonElement subOptionalField, Catalog catalog, String parentId, String valueKey) {
        // Returns null only for a Java null argument. A JSON null is not Java null and fails the
        // cast below.
        if (subOptionalField != null) {
            JsonObject subOptionalObject = (JsonObject) subOptionalField;
            if (subOptionalObject != null) {
                SubOptionalField.Builder builder = new SubOptionalField.Builder();
                JsonElement element = subOptionalObject.get("name");
                if (element != null) {
                    String name = element.getAsString();
                    builder.name(name);
                    StringBuilder keyGenerator = new StringBuilder();
                    // The id is built only when a name is present. It combines the parent field
                    // id, the value key that selects this sub-field, and its own name.
                    keyGenerator.append(parentId).append("_").append(valueKey).append("_").append(name);
                    builder.id(keyGenerator.toString());
                }
                element = subOptionalObject.get("translatedName");
                if (element != null) {
                    builder.translatedName(element.getAsString());
                }
                element = subOptionalObject.get("fieldType");
                if (element != null) {
                    builder.fieldType(element.getAsString());
                }
                element = subOptionalObject.get("mandatory");
                if (element != null) {
                    builder.mandatory(element.getAsBoolean());
                }
                JsonArray jsonValues = subOptionalObject.getAsJsonArray("values");
                if (jsonValues != null) {
                    // Values follow the same rule as field values: both key and value are
                    // required. Sub-fields are never read here, so nesting stops at one level.
                    for (JsonElement jsonElement : jsonValues) {
                        OptionalFieldValue.Builder optionalBuilder = new OptionalFieldValue.Builder();
                        JsonObject valuesObj = (JsonObject) jsonElement;
                        JsonElement jsonValueKey = valuesObj.get("key");
                        JsonElement jsonValueValue = valuesObj.get("value");
                        if (jsonValueValue != null && jsonValueKey != null) {
                            optionalBuilder.key(jsonValueKey.getAsString()).value(jsonValueValue.getAsString());
                            builder.value(optionalBuilder.build());
                        }
                    }
                }
                SubOptionalField suboptional = builder.build();
                // The sub-field is registered on the catalog before it is returned, and the caller
                // sets its parent afterwards.
                catalog.addSubOptionalField(suboptional);
                return suboptional;
            }
        }
        return null;
    }


    private void parseCurrencies(Catalog catalog, JsonObject catalogObj) {
        JsonArray currenciesArray = catalogObj.getAsJsonArray("currencies");
        if (currenciesArray != null) {
            // Currencies are replaced with a fresh list only when the "currencies" key exists,
            // possibly with an empty list. Entries lacking "id" or "symbol" are dropped.
            List<CurrencyValue> currencies = new ArrayList<CurrencyValue>();
            for (JsonElement currencyObj : currenciesArray) {
                JsonObject currencyObject = (JsonObject) currencyObj;
                if (currencyObject != null) {
                    JsonElement idJsonElement = currencyObject.get("id");
                    JsonElement symbolElement = currencyObject.get("symbol");
                    if (symbolElement != null && idJsonElement != null) {
                        CurrencyValue currencyValue = new CurrencyValue(Long.valueOf(idJsonElement.getAsLong()), symbolElement.getAsString());
                        currencies.add(currencyValue);
                    }
                }
            }
            catalog.setCurrencies(currencies);
        }
    }

    private void parseServices(Catalog catalog, JsonObject catalogObj) {
        JsonArray servicesArray = catalogObj.getAsJsonArray("services");
        if (servicesArray != null) {
            for (JsonElement serviceJson : servicesArray) {
                JsonObject serviceObj = (JsonObject) serviceJson;
                if (serviceObj != null) {
                    JsonElement name = serviceObj.get("name");
                    JsonElement uri = serviceObj.get("uri");
                    JsonElement hostname = serviceObj.get("hostname");
                    JsonElement domain = serviceObj.get("domain");
                    // The URI form takes priority. An entry with name, uri, hostname and domain
                    // becomes a name-and-uri service. An entry matching neither form is dropped.
                    if (name != null && uri != null) {
                        Service uriService = new Service(name.getAsString(), uri.getAsString());
                        catalog.addService(uriService);
                    } else if (name != null && hostname != null && domain != null) {
                        Service domainService = new Service(name.getAsString(), hostname.getAsString(), domain.getAsString());
                        catalog.addService(domainService);
                    }
                }
            }
        }

    }
}
