/*
 * What the attributes step's presenter can ask of its screen: show fields, errors, title
 * suggestions and warnings, and read back the title, description and attributes the seller
 * entered.
 */
package com.syletia.panamera.domain.seller.posting.presentation_contract;

import com.syletia.panamera.domain.buyers.common.entity.ad.AdAttribute;
import com.syletia.panamera.domain.seller.posting.entity.AdValidationResults;
import com.syletia.panamera.domain.seller.posting.entity.Suggestion;

import java.util.ArrayList;
import java.util.Map;

import listeners.OnAttributeSelectedListener;
import olx.com.delorean.domain.entity.category.Rule;

/** The posting step where the seller gives the ad's title, description, price and the category's attributes. */
public interface PostingAttributesContract {

    interface IViewPostingAttributesContract {

        void initDynamicFields(Map<String, AdAttribute> fields, String categoryId);

        void showErrors(AdValidationResults errors);

        /**
         * The view, not the presenter, decides whether a rule makes a field mandatory for the
         * given category.
         */
        boolean isRuleMandatory(Rule rule, String categoryId);

        void dismissPopup();

        void showAutoSuggestError();

        void showPopUpMenu(ArrayList<Suggestion> suggestions);

        void setTitle(String title, boolean isShowSuggestion);

        void setDescription(String description);

        void hideTitleAction();

        OnAttributeSelectedListener getFieldCallback();

        void updateDraft();

        String getTitle();

        String getDescription();

        /**
         * Returns the attribute values entered on screen, by key, in the same shape
         * initDynamicFields takes.
         */
        Map<String, AdAttribute> buildFields();

        void displayRequiredWarning(boolean show);

        int getTitleResId();
    }
}
