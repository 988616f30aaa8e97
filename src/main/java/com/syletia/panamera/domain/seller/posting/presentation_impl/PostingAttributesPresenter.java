/*
 * Drives the attributes step of posting. start loads the posting rules on an io thread and hands
 * each field-to-rules map to the shared FieldValidator, and only then shows the draft, so the
 * required-field check sees those rules. A failed load still shows the draft. Title suggestions,
 * the experiment flag and the picked suggestion are kept in fields so that later tracking events
 * can report them.
 */
package com.syletia.panamera.domain.seller.posting.presentation_impl;

import com.syletia.panamera.data.seller.posting.PostingDataRepository;
import com.syletia.panamera.domain.seller.posting.entity.PostingDraft;
import com.syletia.panamera.domain.seller.posting.presentation_contract.PostingAttributesContract;
import com.syletia.panamera.domain.seller.posting.repository.PostingRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import di.AppComponent;
import helpers.FieldValidator;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import olx.com.delorean.domain.entity.category.Rule;

/**
 * The attributes step: loads the posting rules, shows the draft's title, description and attribute
 * fields, tells whether a field is required, and writes what the seller gave to the draft on Next.
 */
public class PostingAttributesPresenter extends PostingBasePresenter {

    private final PostingRepository postingRepository = new PostingDataRepository();
    /**
     * Holds the rules and suggestion subscriptions; onDestroy clears it so their callbacks stop
     * reaching the view once the screen is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private PostingAttributesContract.IViewPostingAttributesContract view;
    /**
     * Set by getTitleTextVariantBasedOnCategory and read by isExperimentEnabledOnPage, so that
     * method must run first for the flag to mean anything.
     */
    private boolean experimentEnabled;
    /**
     * Sent as action_visible on the title click and suggestion tap events; false until
     * updateActionVisibility runs.
     */
    private boolean actionVisible;
    /**
     * The id and text of the suggestion the seller last picked; getSelectedFromForTracking
     * compares the final title with the text.
     */
    private String optionSelected;
    private String optionSelectedText;

    public void setView(PostingAttributesContract.IViewPostingAttributesContract view) {
        this.view = view;
    }

    /** The rules come first (a step without them still shows its fields, unchecked). */
    @Override
    public void start() {
        disposables.add(postingRepository.getPostingRules()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(rules -> {
                    // Each map in the list goes to the shared FieldValidator in list order.
                    for (Map<String, List<Rule>> byField : rules) {
                        FieldValidator.getInstance().setRules(byField);
                    }
                    showDraft();
                }, error -> showDraft()));
    }

    private void showDraft() {
        PostingDraft draft = getPostingDraft();
        view.setTitle(draft.getTitle(), false);
        view.setDescription(draft.getDescription());
        view.initDynamicFields(draft.getFields(), draft.getCategoryId());
        boolean required = false;
        // Only these three fields decide the warning: if one price rule is mandatory for the
        // draft's category, required turns true and stays true through |=, even when no title or
        // description rule is.
        for (String field : new String[]{"title", "description", "price"}) {
            for (Rule rule : FieldValidator.getInstance().getRules(field)) {
                required |= view.isRuleMandatory(rule, draft.getCategoryId());
            }
        }
        view.displayRequiredWarning(required);
    }

    public void onDestroy() {
        disposables.clear();
    }

    public void nextButtonClicked() {
        // The view copies its inputs into the shared draft; the presenter does not write the draft
        // here.
        view.updateDraft();
    }

    /** The title's text in the experiment the user takes part in, if any. */
    public String getTitleTextVariantBasedOnCategory(Map<String, String> experimentConfig, String fieldKey, String experiment) {
        // A config with no entry for the experiment returns null and marks the experiment off.
        String variant = experimentConfig.get(experiment);
        experimentEnabled = variant != null;
        return variant;
    }

    public boolean isExperimentEnabledOnPage() {
        return experimentEnabled;
    }

    public String getTitleAndHint(String hint, Double maxLength) {
        // Appends the length cap as a whole number: hint Title with maxLength 70.0 gives Title
        // (70); with null the hint comes back unchanged.
        return maxLength == null ? hint : hint + " (" + maxLength.intValue() + ")";
    }

    public void loadSuggestionList(Map<String, String> suggestionConfig) {
        // A null config loads nothing and leaves the view as it is; a failed load shows the
        // auto-suggest error instead of a menu.
        if (suggestionConfig != null) {
            disposables.add(postingRepository.getSuggestions(suggestionConfig)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(suggestions -> view.showPopUpMenu(new ArrayList<>(suggestions)), error -> view.showAutoSuggestError()));
        }
    }

    public void updateActionVisibility(boolean visible) {
        actionVisible = visible;
    }

    public void setTrackingOptionSelected(String id) {
        optionSelected = id;
    }

    public void setTrackingOptionSelectedText(String text) {
        optionSelectedText = text;
    }

    /** Whether the title sent is the suggestion picked or one the seller typed. */
    public String getSelectedFromForTracking(String title) {
        // Suggestion only when a suggestion was picked and the title still equals its text
        // exactly: picking Red bike and then typing Red bikes reports typed. title must not be
        // null.
        return optionSelected != null && title.equals(optionSelectedText) ? "suggestion" : "typed";
    }

    public void trackTitlePageOpen(String pageType, Map<String, Object> pushNotificationData) {
        // Copies the push data so adding page does not change the caller's map; a page key already
        // in the push data is overwritten. pushNotificationData must not be null.
        Map<String, Object> params = new HashMap<>(pushNotificationData);
        params.put("page", pageType);
        track("posting_page_open", params);
    }

    public void trackAttributeSelect(String pageType, String attribute) {
        track("posting_attribute_select", params(pageType, "attribute", attribute));
    }

    public void trackAttributeComplete(String pageType, String attribute, String value, String trackingIdentifier) {
        Map<String, Object> params = params(pageType, "attribute", attribute);
        params.put("value", value);
        track("posting_attribute_complete", params);
    }

    public void trackAttributeTitleExperimentNextClick(String pageType) {
        track("posting_title_experiment_next", params(pageType, "experiment", "PAN-37546"));
    }

    public void trackAdTitleClick() {
        track("posting_title_click", params("attributes", "action_visible", actionVisible));
    }

    public void trackAdTitleTapSuggestion() {
        track("posting_title_tap_suggestion", params("attributes", "action_visible", actionVisible));
    }

    public void trackAutoSuggestDropDownShown(int count) {
        track("posting_auto_suggest_shown", params("attributes", "count", count));
    }

    public void trackAutoSuggestDropDownClose() {
        // option is null when no suggestion id has been set.
        track("posting_auto_suggest_close", params("attributes", "option", optionSelected));
    }

    public void trackAutoSuggestSuccessFul(String selectedFrom) {
        track("posting_auto_suggest_title", params("attributes", "selected_from", selectedFrom));
    }

    /**
     * Builds a fresh map of page plus one extra pair; an extra key of page would replace the page
     * type.
     */
    private static Map<String, Object> params(String pageType, String key, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageType);
        params.put(key, value);
        return params;
    }

    private static void track(String event, Map<String, Object> params) {
        // Every event of this presenter goes through the app-wide tracking service.
        AppComponent.Instances.trackingService().getValue().trackEvent(event, params);
    }
}
