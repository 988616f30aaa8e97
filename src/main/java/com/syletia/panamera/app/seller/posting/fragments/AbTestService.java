package com.syletia.panamera.app.seller.posting.fragments;

import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.norravia.olx.R;
import com.syletia.panamera.app.seller.posting.views.PostingCurrencyFieldView;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdAttribute;
import com.syletia.panamera.domain.seller.posting.entity.Field;
import com.syletia.panamera.domain.seller.posting.entity.PostingFlow;
import com.syletia.panamera.domain.seller.posting.entity.SelectField;
import com.syletia.panamera.domain.seller.posting.repository.PostingDraftRepository;

import com.norravia.olx.api.jarvis.model.configuration.OptionalField;
import com.syletia.panamera.app.seller.posting.views.PostingTextFieldView;

import di.AppComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import helpers.FieldValidator;
import helpers.UserIdentity;
import io.reactivex.Completable;
import io.reactivex.Single;
import kotlin.jvm.functions.Function2;
import olx.com.delorean.domain.actions.posting.IsAttributeValid;
import olx.com.delorean.domain.entity.Currency;
import olx.com.delorean.domain.entity.category.AttributeValue;
import olx.com.delorean.domain.entity.category.ICategorization;
import olx.com.delorean.domain.entity.category.Rule;
import olx.com.delorean.domain.entity.exception.IField;
import olx.com.delorean.view.SelectView;
import olx.com.delorean.view.dialog.AttributeValueSelectionDialog;

/**
 * The attributes step of the posting walk: its attribute fields (the price, the category's) under the title, their
 * checks against the posting rules, their values for the draft, and the walk's next step.
 */
public abstract class AbTestService extends CarInfoUseCase {

    protected final PostingDraftRepository postingDraftRepository = PostingDraftRepository.INSTANCE;
    protected final IsAttributeValid isAttributeValid = new IsAttributeValid();
    /** Keeps a field's value in the draft as the seller leaves the field. */
    protected final Function2<String, String, Completable> fieldUpdateUseCase = (key, value) -> Completable.fromAction(
            () -> postingDraftRepository.getPostingDraft().getFields().put(key, new AdAttribute(value, key, value, key, false)));
    protected int previousSoftInputMode;

    /** The layout the attribute fields are added to. */
    protected abstract LinearLayout getErrorContainer();

    protected abstract void onViewReady();

    public abstract int getTitleResId();

    @Override
    protected void onPostingStepHook() {
        onViewReady();
    }

    @Override
    protected int getTitleResource() {
        return getTitleResId();
    }

    protected void goToNextStep(PostingFlow.PostingFlowStep step) {
        postingNavigator.onStepCompleted(step);
    }

    /**
     * The price field, then the category's attributes (the catalog's number and text fields, and a select field for
     * a choice from values; a required one has the "required" rule), each tagged with its key, with the value the
     * draft holds.
     */
    protected void createDynamicFields(Map<String, AdAttribute> values, String categoryId) {
        getErrorContainer().removeAllViews();
        PostingCurrencyFieldView price = new PostingCurrencyFieldView(getContext(), (AttributeSet) null);
        price.setSelectedCurrency(new Currency(UserIdentity.getDefaultLocale().toString()));
        price.setCurrencyMultiplier(1f);
        addField(price, getString(R.string.posting_price_title), new Field("price", null, FieldValidator.getInstance().getRules("price"), null), values);
        for (OptionalField attribute : AppComponent.Instances.categorizationRepository().getValue().getAttributes(categoryId)) {
            List<Rule> rules = new ArrayList<>();
            if (attribute.isMandatory()) {
                Rule required = new Rule();
                required.id = "required";
                required.categoryId = categoryId;
                rules.add(required);
            }
            if (attribute.getFieldType().startsWith("combo")) {
                SelectField field = new SelectField(attribute.getName(), rules, new ArrayList<>(AppComponent.Instances
                        .categorizationRepository().getValue().getAttributesValuesForSearch(categoryId, attribute.getName())));
                SelectView select = new SelectView(getContext(), field);
                select.setTitle(attribute.getTranslatedName());
                select.setFragmentManager(getFragmentManager(), this);
                select.setTag(field.getId());
                getErrorContainer().addView(select);
                if (values.containsKey(field.getId())) {
                    select.setCategory(find(field, values.get(field.getId()).getValue()));
                }
            }
            if ("number".equals(attribute.getFieldType()) || "text".equals(attribute.getFieldType())) {
                PostingTextFieldView field = new PostingTextFieldView(getContext(), (AttributeSet) null);
                if ("number".equals(attribute.getFieldType())) {
                    field.setNumericInputType();
                }
                addField(field, attribute.getTranslatedName(), new Field(attribute.getName(), null, rules, null), values);
            }
        }
    }

    private void addField(PostingTextFieldView view, String title, Field field, Map<String, AdAttribute> values) {
        view.setFieldWithTitle(title, field);
        view.setFieldKey(field.getId());
        getErrorContainer().addView(view);
        if (values.containsKey(field.getId())) {
            view.setText(values.get(field.getId()).getValue());
        }
    }

    /** The choice of a select field (or a value nested under one of its choices) with this id, or null. */
    private static ICategorization find(ICategorization field, String id) {
        for (ICategorization value : field.getChildren()) {
            ICategorization found = value.getId().equals(id) ? value : find(value, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The values in the attribute fields, by key, over the ones the draft holds; the price's is the draft's price; a select field's is its choice's key (and a nested choice's under its own attribute). */
    protected Map<String, AdAttribute> saveValuesFromFields(Map<String, AdAttribute> fields) {
        for (int i = 0; i < getErrorContainer().getChildCount(); i++) {
            View child = getErrorContainer().getChildAt(i);
            if (child instanceof SelectView && ((SelectView) child).getCategory() instanceof AttributeValue) {
                // a nested choice (a car's model) is kept under its attribute, the choices it is under under theirs
                for (AttributeValue value = (AttributeValue) ((SelectView) child).getCategory(); value != null; value = value.getParent()) {
                    fields.put(value.getGroupKey(), new AdAttribute(value.getId(), value.getGroupKey(), value.getId(), value.getGroupKey(), false));
                }
            } else if (child instanceof IField && ((IField) child).getField() != null) {
                String key = ((IField) child).getField().getId();
                String value = child instanceof PostingCurrencyFieldView ? ((PostingCurrencyFieldView) child).getValue()
                        : child instanceof SelectView ? ((SelectView) child).getSelectedId() : ((IField) child).getText();
                fields.put(key, new AdAttribute(value, key, value, key, false));
                if ("price".equals(key)) {
                    postingDraftRepository.getPostingDraft().setPrice(value);
                }
            }
        }
        return fields;
    }

    /** Each attribute field keeps its rules; a broken one is shown on its field. */
    protected Single<Boolean> validateDynamicFields() {
        boolean valid = true;
        for (int i = 0; i < getErrorContainer().getChildCount(); i++) {
            View child = getErrorContainer().getChildAt(i);
            if (child instanceof IField) {
                valid &= ((IField) child).complyRulesInField();
            }
        }
        return Single.just(valid);
    }

    protected Boolean mapValidationResult(IsAttributeValid.Result result) {
        return result.isValid();
    }

    /** A select field's choice from its dialog (the field's id and the value's) is shown on the field. */
    protected void handleAttributeResult(Intent data, String attributeKey) {
        SelectView select = getErrorContainer().findViewWithTag(data.getStringExtra(AttributeValueSelectionDialog.FIELD_ID));
        select.setCategory(find(select.getField(), data.getStringExtra(AttributeValueSelectionDialog.VALUE_ID)));
    }
}
