/*
 * Base fragment for a form that builds views from a list of Field objects, asks the server for
 * dependent subfields when a selection changes, and shows price suggestions for a brand/model
 * choice. onAttach casts the host to CategoryFieldsProvider, and onCreateCustomView then reads the
 * item fields and category from it, so that order is required. onCreateCustomView also restores
 * any pending subfield state and inflates the layout. A subclass then calls addOptionals, which
 * stores each added view in a SparseArray keyed by a dialog id, and every dialog callback uses
 * that key to find its view. A value change on a field that names a related field leads to
 * getSubfield, and the tagged response in setResponse hands the returned values to the field that
 * asked for them.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norravia.grog.model.SuggestedPrice;
import com.norravia.olx.R;
import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.ProgressStyle;
import com.norravia.olx.api.smaug.arguments.ItemsSubfieldsArguments;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.Field;
import com.norravia.olx.api.smaug.model.ItemsFields;
import com.norravia.olx.api.smaug.model.SubField;
import com.norravia.olx.api.smaug.model.Value;
import com.norravia.olx.ui.fragments.BaseFragment;
import com.norravia.olx.ui.views.controls.OptionalEditTextView;
import com.norravia.olx.ui.views.controls.OptionalFieldView;
import com.norravia.olx.ui.views.controls.PriceFieldView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;

public abstract class AbstractFormFragment extends BaseFragment implements OptionalFieldView.OnValueChangedListener {

    /**
     * Bundle key shared by onSaveInstanceState and onCreateCustomView, so the saved suboptional
     * values are read back under the same name; the next constant does the same for the
     * pending-selection flag.
     */
    private final String SUBOPTIONAL_VALUES = "suboptionalValues";
    private final String HAS_TO_SELECT_SUBOPTION = "hasToSelectOptionals";
    /**
     * Field name matched in addOptionals and onSelectedItem to find the selector whose chosen
     * option drives setupPriceSuggestion.
     */
    private final String BRAND_MODEL_OPTIONAL = "optionals[OptionalOne]";
    private View view;
    /**
     * Host activity, assigned in onAttach; getFields reads from it, so onCreateCustomView must not
     * run before onAttach.
     */
    private CategoryFieldsProvider adActivity;
    /**
     * Fields from the last addOptionals call; getField and getRelated search this list, so they
     * work only after addOptionals has run.
     */
    private ArrayList<Field> screenFields;
    public Category category;
    public LinearLayout formLayout;
    protected ScrollView scrollview;
    public ItemsFields itemFields;
    public Bundle bundle;
    /**
     * Stays null unless addOptionals adds a selector whose field name equals BRAND_MODEL_OPTIONAL.
     */
    public OptionalFieldView brandModelOptional = null;
    /**
     * Views that were added to the form, keyed by dialog id; fields labelled "opt." are created
     * but never stored, so no callback can reach them.
     */
    private final SparseArray<FieldView> optionals = new SparseArray<FieldView>();

    //ARRAY DE VALUES DEL SUBOPTIONAL
    public ArrayList<Value> suboptionalValues;

    /**
     * Set true when a subfield response is applied, cleared on dismiss, cancel or a non-mandatory
     * negative click, and saved across recreation.
     */
    public boolean hasToSelectSuboptional;
    /**
     * Last successful subfield response, kept so onNegativeClick can show the same choice again
     * when the subfield is mandatory.
     */
    private SubField suboptionalResponse;
    /**
     * Dialog id of the field whose change requested the subfield; showSuboptionalSelectionDialog
     * uses it to find that view, and it is saved and restored with the instance state.
     */
    private Integer relatedFieldId;

    //PRICE SUGGESTIONS
    private DecimalFormat priceFormat = new DecimalFormat("#.##");
    /**
     * Labels loaded in onCreateCustomView, so setupPriceSuggestion must not run before the view
     * has been created.
     */
    private String priceSuggestTitle;
    private String priceSuggestLowerLabel;
    private String priceSuggestMiddleLabel;
    private String priceSuggestSecondaryTitle;
    private String priceSuggestUpperLabel;
    private String priceSuggestTitleBar;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rethrows a failed cast with a message that names the host activity, so a host that lacks
        // the interface fails as soon as it attaches.
        try {
            adActivity = (CategoryFieldsProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement IAdActivity");
        }
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        bundle = savedInstanceState;
        priceSuggestTitle = DisplayUtils.getString(R.string.price_suggest_title);
        priceSuggestLowerLabel = DisplayUtils.getString(R.string.price_suggest_lower);
        priceSuggestUpperLabel = DisplayUtils.getString(R.string.price_suggest_upper);
        priceSuggestMiddleLabel = DisplayUtils.getString(R.string.price_suggest_middle);
        priceSuggestSecondaryTitle = DisplayUtils.getString(R.string.price_suggest_secondary_title);
        priceSuggestTitleBar = DisplayUtils.getString(R.string.price_suggest_title_bar);
        // Restores the subfield state written by onSaveInstanceState, so a subfield choice that
        // was still in progress survives recreation.
        suboptionalValues = (ArrayList<Value>) BundleJson.getFromBundle(bundle, SUBOPTIONAL_VALUES);
        hasToSelectSuboptional = BundleJson.getFromBundleOrDefault(bundle, HAS_TO_SELECT_SUBOPTION, false);
        suboptionalResponse = (SubField) BundleJson.getFromBundle(bundle, "suboptional_response");
        relatedFieldId = (Integer) BundleJson.getFromBundle(bundle, "related_field_id");
        view = inflater.inflate(R.layout.fragment_empty_form, container, false);

        // Needs adActivity from onAttach; it fills itemFields and category for valuesChanged and
        // getSubfield.
        getFields();
        formLayout = (LinearLayout) view.findViewById(R.id.form_layout);
        scrollview = (ScrollView) view.findViewById(R.id.optionals_scrollview);
        // On each touch of the scroll view, the parent of text_field_text may intercept touches
        // again; returning false leaves the scroll view's own handling unchanged.
        scrollview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                view.findViewById(R.id.text_field_text).getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        return view;
    }

    /**
     * Picks one of two suggestion panels for the given brand/model: a bar with low, middle and
     * high prices, or a text line with only the high price; with the experiment off or no known
     * price, all three containers are hidden. Prices use the "#.##" format, so 1234.567 shows as
     * "$1234.57" and 1500.0 as "$1500".
     */
    public void setupPriceSuggestion(final String brandModel) {
        // Layouts without a price_suggest container skip suggestions entirely.
        if (view.findViewById(R.id.price_suggest) == null)
            return;
        if (ApptimizeExperiments.isPriceSuggestActive() && SuggestedPrices.hasPrice(brandModel)) {
            final SuggestedPrice price = SuggestedPrices.getSuggestedPrice(brandModel);
            // The bar variant wins when both variants are active; when neither is active, no
            // visibility changes here.
            if (ApptimizeExperiments.isSuggestBarActive()) {
                ((TextView)view.findViewById(R.id.price_suggest_bar_title)).setText(priceSuggestTitleBar + " " + brandModel);
                ((TextView)view.findViewById(R.id.price_suggest_bar_lower)).setText(priceSuggestLowerLabel + "\n$" + priceFormat.format(price.getLowPrice()));
                ((TextView)view.findViewById(R.id.price_suggest_bar_middle)).setText(priceSuggestMiddleLabel + "\n$" + priceFormat.format(price.getMiddlePrice()));
                ((TextView)view.findViewById(R.id.price_suggest_bar_upper)).setText(priceSuggestUpperLabel + "\n$" + priceFormat.format(price.getHighPrice()));
                // Only one inner panel is visible at a time, and the outer container must be shown
                // as well for either one to appear.
                view.findViewById(R.id.price_suggest_text).setVisibility(View.GONE);
                view.findViewById(R.id.price_suggest_bar).setVisibility(View.VISIBLE);
                view.findViewById(R.id.price_suggest).setVisibility(View.VISIBLE);
            } else if (ApptimizeExperiments.isSuggestTextActive()){
                ((TextView)view.findViewById(R.id.price_suggest_text_title)).setText(priceSuggestTitle + ": $" + priceFormat.format(price.getHighPrice()));
                ((TextView)view.findViewById(R.id.price_suggest_subtitle)).setText(priceSuggestSecondaryTitle);
                view.findViewById(R.id.price_suggest_text).setVisibility(View.VISIBLE);
                view.findViewById(R.id.price_suggest_bar).setVisibility(View.GONE);
                view.findViewById(R.id.price_suggest).setVisibility(View.VISIBLE);
            }
        } else {
            view.findViewById(R.id.price_suggest_bar).setVisibility(View.GONE);
            view.findViewById(R.id.price_suggest_text).setVisibility(View.GONE);
            view.findViewById(R.id.price_suggest).setVisibility(View.GONE);
        }
    }

    public void getFields() {
        itemFields = adActivity.getItemsFields();
        category = adActivity.getCategory();
    }

    /**
     * Walks the fields in order, skips those rejected by shouldShowField, and creates an edit view
     * for "text" fields and a dialog-backed selector for all other types, adding each view to
     * formLayout.
     */
    public void addOptionals(ArrayList<Field> fields) {
        screenFields = fields;
        final int itemCount = screenFields.size();
        FieldView optionalView = null;
        // The id is raised before each shown field uses it, so the first shown field gets 145102;
        // with fields A (hidden), B and C, B gets 145102 and C gets 145103.
        int dialogId = 145101;
        for (int i = 0; i < itemCount; i++) {
            int index = i;
            Field optional = screenFields.get(index);
            if (!shouldShowField(optional)) continue;
            // Only shown fields consume a dialog id
            dialogId++;

            if (optional.getFieldType().equalsIgnoreCase("text")) {
                optionalView = new OptionalEditTextView(getActivity(), optional);

                // A subclass that implements FocusListener receives focus events from every text
                // field.
                if (this instanceof FocusListener) {
                    ((OptionalEditTextView)  optionalView).setOnFieldFocusReceivedListener((FocusListener) this);
                }

                // A label of "opt." in any letter case means the view is built but neither stored
                // nor added to the layout.
                if (!optional.getLabel().equalsIgnoreCase("opt.")) {
                    optionals.put(dialogId,optionalView);
                    formLayout.addView((OptionalEditTextView) optionalView);
                }

            } else {

                optionalView = new OptionalFieldView(getActivity(), optional, dialogId);
                if (!optional.getLabel().equalsIgnoreCase("opt.")) {
                    // A field that names a related field gets the matching Field from
                    // screenFields; when no name matches, getRelated returns null and that null is
                    // passed on.
                    if (!TextUtils.isEmpty(optional.getRelated())) {
                        ((OptionalFieldView) optionalView).setSubfield(getRelated(optional.getRelated()));
                    }
                    optionals.put(dialogId,optionalView);
                    ((OptionalFieldView) optionalView).setOnValueChangedListener(this);
                    formLayout.addView((OptionalFieldView) optionalView);

                    if (BRAND_MODEL_OPTIONAL.equals(optionalView.getField().getName())) {
                        brandModelOptional = (OptionalFieldView)optionalView;
                    }
                }
            }
        }
    }

    /**
     * Returns the first field whose name matches without regard to case, or null when none does;
     * getRelated below searches the same way.
     */
    private Field getField(String fieldName) {
        Field field = null;
        for (Field f : screenFields)
            if (f.getName().equalsIgnoreCase(fieldName)) {
                field = f;
                break;
            }
        return field;
    }

    private Field getRelated(final String relatedName) {
        Field field = null;
        for (Field f : screenFields)
            if (f.getName().equalsIgnoreCase(relatedName)) {
                field = f;
                break;
            }
        return field;
    }

    /**
     * Hides fields the subclass handles itself, listed in nonOptionalFields, and comboboxes that
     * have no value list to choose from.
     */
    private boolean shouldShowField(Field optional) {
        if (nonOptionalFields().contains(optional.getName()))
            return false;

        if (optional.getFieldType().equalsIgnoreCase("combobox") && optional.getValues() == null)
            return false;

        return true;
    }

    private boolean valueChanged(Value oldValue, String newValue) {
        String old = oldValue == null ? null : oldValue.getValue();
        return valueChanged(old, newValue);
    }

    /**
     * null against null counts as unchanged, null against "a" counts as changed, and "a" against
     * null also counts as changed, because equals(null) is false.
     */
    private boolean valueChanged(String oldValue, String newValue) {
        if (oldValue == null) {
            return newValue != null;
        }

        return !oldValue.equals(newValue);
    }

    /**
     * Subclasses provide validation with or without error display, the set of fields they handle
     * themselves, and fillForm.
     */
    public abstract boolean isFormValid(boolean showErrors);
    public abstract HashSet<String> nonOptionalFields(); //Set of names of non-optional fields.
    public abstract void fillForm();

    /**
     * Returns false when either argument is null, and also treats an empty view text with a null
     * stored value as unchanged; for example "" against null gives false, while "" against "x"
     * gives true.
     */
    public boolean fieldChanged (FieldView fieldView, Field f) {
        return (fieldView == null || f == null) ? false :
                (!"".equals(fieldView.getTextValue()) || f.getTextValue() != null) ? valueChanged(fieldView.getTextValue(), f.getTextValue()) : false;
    }

    /**
     * Changed when the price, price type or currency text differs from its stored field; the price
     * goes through String.valueOf before the comparison, and any null argument gives false.
     */
    public boolean fieldChanged (PriceFieldView fieldView, Field f, Field priceTypeField, Field currencyField) {
        return fieldView != null && f != null && priceTypeField != null && currencyField != null ?
        valueChanged(String.valueOf(fieldView.getPrice()), f.getTextValue()) ||
                valueChanged(fieldView.getPriceType(), priceTypeField.getTextValue()) ||
                valueChanged(fieldView.getCurrency(), currencyField.getTextValue()) :
                false;
    }

    /**
     * Compares each stored view with the field of the same name in itemFields and returns true at
     * the first difference; views without a field are skipped.
     */
    public boolean valuesChanged() {
        final int optionalsCount = optionals.size();
        boolean hasValuesChanged = false;
        for (int i = 0; i < optionalsCount; i++) {
            final FieldView fieldView = optionals.valueAt(i);
            Field field = fieldView.getField();
            if (field != null) {
                hasValuesChanged = fieldChanged(fieldView, itemFields.getFields().getField(field.getName()));
            }
            if (hasValuesChanged) return true;
        }
        return false;
    }

    public boolean isFormValid() {
        final int optionalsCount = optionals.size();
        boolean allOK = true;
        for (int i = 0; i < optionalsCount; i++) {
            // &= rather than && makes every view run validate(true), so all invalid fields show
            // errors and not only the first.
            allOK &= optionals.valueAt(i).validate(true);
        }
        return allOK;
    }

    @Override
    public void onSelectedItem(int dialogID, int which,String selectedOption) {
        super.onSelectedItem(dialogID,which,selectedOption);

        // The progress dialog is hidden for every selection, including ids that do not belong to
        // this form.
        DialogHelper.hideProgressDialog(getActivity());
        if (optionals.indexOfKey(dialogID) > -1) {
            OptionalFieldView optionalFieldView = (OptionalFieldView) optionals.get(dialogID);
            Field field = optionalFieldView.getField();
            // The price suggestion is updated from the selected option text before the selection
            // is applied to the view.
            if (BRAND_MODEL_OPTIONAL.equals(field.getName())) {
                setupPriceSuggestion(selectedOption);
            }
            optionalFieldView.setSelectedValue(which, AbstractFormFragment.this);
        }
    }

    @Override
    public void setResponse(APIResponse response, String tag) {
        super.setResponse(response, tag);
    }

    @Override
    public void onValueChanged(OptionalFieldView fieldView, Value value) {
        final Field field = fieldView.getField();
        if (!TextUtils.isEmpty(field.getRelated())) {
            relatedFieldId = fieldView.getDialogId();
            getSubfield(field.getRelated(), value.getKey());
        }
    }

    /**
     * Builds the subfield request from the session country URL, the category id, the related field
     * name and the key of the chosen value; the "requestIdRelated" tag is what setResponse
     * matches, and the progress display is blocking.
     */
    public void getSubfield(final String relatedName, String valueId) {
        final String url = UserSession.getInstance().getCountry().getUrl();
        final int catId = category.getId();
        ItemsSubfieldsArguments arguments = new ItemsSubfieldsArguments(relatedName, valueId, url, catId);
        makeNetworkCall(arguments, "requestIdRelated",ProgressStyle.BLOCKING);
    }

    @Override
    public void setResponse(
            APIResponse response, String tag, boolean retryEnabled) {
        super.setResponse(response, tag, retryEnabled);
        // Responses with other tags, and failed ones, get nothing beyond the base class handling.
        if (isMyRequest(response, "requestIdRelated")) {
            if (response.isSuccess()) {
                suboptionalResponse = (SubField) response;
                showSuboptionalSelectionDialog(suboptionalResponse);
            }
        }
    }

    /**
     * Does nothing for a null response; otherwise it marks a choice as pending, gives the local
     * field the subfield's label, keeps the returned values and passes the field to the view that
     * made the request.
     */
    private void showSuboptionalSelectionDialog(SubField response) {
        if (response != null) {
            hasToSelectSuboptional = true;
            final Field relatedField = getField(response.getSubfield().getName());
            relatedField.setLabel(response.getSubfield().getLabel());
            suboptionalValues = response.getSubfield().getValues();
            OptionalFieldView fieldView = (OptionalFieldView) optionals.get(relatedFieldId);
            fieldView.setSubfield(relatedField, this,false);
        }
    }

    @Override
    public void onDismiss(int dialogID) {
        // A dismiss clears the pending flag, so a mandatory subfield is not forced again after the
        // dialog goes away this way.
        super.onDismiss(dialogID);
        if (optionals.indexOfKey(dialogID) > -1) {
            hasToSelectSuboptional = false;
            DialogHelper.hideProgressDialog(getActivity());

            //Si se cancela la seleccion de subfieldDialog se resetea el spinner.
            ((OptionalFieldView) optionals.get(dialogID)).setSelectedValue(-1, AbstractFormFragment.this);
        }
    }

    @Override
    public void onCancel(int dialogId) {
        super.onCancel(dialogId);
        if (optionals.indexOfKey(dialogId) > -1) {
            hasToSelectSuboptional = false;
            DialogHelper.hideProgressDialog(getActivity());

            //Si se cancela la seleccion de subfieldDialog se resetea el spinner.
            ((OptionalFieldView) optionals.get(dialogId)).setSelectedValue(-1, AbstractFormFragment.this);
        }
    }

    @Override
    public void onNegativeClick(int dialogID) {
        super.onNegativeClick(dialogID);

        if (optionals.indexOfKey(dialogID) > -1) {

            if (isMandatorySuboptional()) { //Si el subfieldDialog tiene como respuesta un optional
                //que es obligatorio debe escoger alguno. Se muestra de nuevo el alert dialog.
                showSuboptionalSelectionDialog(suboptionalResponse);
                DialogHelper.showToastRes(R.string.complete_field);
            } else {
                hasToSelectSuboptional = false;
                DialogHelper.hideProgressDialog(getActivity());
                ((OptionalFieldView) optionals.get(dialogID)).setSelectedValue(-1, AbstractFormFragment.this);
            }
        }
    }

    /**
     * True only while a choice is pending and the last response has a subfield marked mandatory.
     */
    private boolean isMandatorySuboptional() {
        return hasToSelectSuboptional && (suboptionalResponse != null)
                && suboptionalResponse.getSubfield().isMandatory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        final int optionalsCount = optionals.size();
        outState.putSerializable(SUBOPTIONAL_VALUES, suboptionalValues);
        outState.putBoolean(HAS_TO_SELECT_SUBOPTION, hasToSelectSuboptional);
        outState.putSerializable("suboptional_response", suboptionalResponse);
        outState.putSerializable("related_field_id", relatedFieldId);
        for (int i = 0; i < optionalsCount; i++) {
            optionals.valueAt(i).validate(false);
        }
    }
}
