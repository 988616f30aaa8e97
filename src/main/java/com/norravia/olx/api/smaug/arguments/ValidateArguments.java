package com.norravia.olx.api.smaug.arguments;

import android.text.TextUtils;

import com.norravia.olx.api.ServiceArguments;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.Field;
import com.norravia.olx.api.smaug.model.ItemsFields;
import com.norravia.olx.api.smaug.model.Parameters;
import com.norravia.olx.api.smaug.model.User;

/**
 * Builds the flat parameter set used to validate an ad being posted or edited, with caching off.
 * The constructor adds category id, security key, parent category id and location, then item id
 * and user id when present. It then adds each field from the category attributes, product
 * description and contact information groups. The posting session is copied from itemsFields.
 * category and itemsFields must be non-null, since their methods are called directly.
 */
public class ValidateArguments extends ServiceArguments {

    private final Parameters parameters = new Parameters();

    private final String postingSession;
    private String securityKey;

    public ValidateArguments(ItemsFields itemsFields, Category category, String location, User user, long itemId, String securityKey) {
        cache = false;
        this.securityKey = securityKey;
        parameters.addField("category.id", String.valueOf(category.getId()));
        parameters.addField("securityKey", securityKey);

        // Prefers the id of a loaded parent category object and falls back to the stored parent id
        // when that object is absent.
        if (category.getParentCategory() != null) {
            parameters.addField("category.parentId", String.valueOf(category.getParentCategory().getId()));
        } else {
            parameters.addField("category.parentId", String.valueOf(category.getParentId()));
        }

        parameters.addField("location", location);

        // An itemId of 0 means a new ad, so no itemId parameter is sent. Any other value, such as
        // 57, is sent as "57".
        if (itemId != 0) {
            parameters.addField("itemId", String.valueOf(itemId));
        }

        if (user != null) {
            parameters.addField("userId", user.getUserId());
        }

        for (Field field : itemsFields.getFields().getCategoryAttributes()) {
            parameters.addField(field.getName(), field.getKeyValue());
        }

        for (Field field : itemsFields.getFields().getProductDescription()) {
            parameters.addField(field.getName(), field.getKeyValue());
        }

        // Contact fields are skipped when their value is null or an empty string; attribute and
        // description fields are added even when empty.
        for (Field field : itemsFields.getFields().getContactInformation()) {
            if (!TextUtils.isEmpty(field.getKeyValue())) {
                parameters.addField(field.getName(), field.getKeyValue());
            }
        }

        postingSession = itemsFields.getPostingSession();
    }

    public Parameters getParameters() {
        return parameters;
    }

    public String getPostingSession() {
        return postingSession;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        // Changes only the stored field. The "securityKey" entry already added to parameters keeps
        // the constructor's value.
        this.securityKey = securityKey;
    }
}
