/*
 * Shows the optional attribute form for the category chosen in the publishing flow. The host
 * activity, a FormStepView, supplies the selected category, its ItemsFields and the step label; it
 * also calls onOptionalLoaded to make the form rebuild. Each shown attribute becomes a text view
 * or a picker view, stored in a SparseArray under a generated id that also serves as its dialog
 * id. When a picker with a related field changes, a subfield request is sent and the response
 * relabels and refreshes the related picker. The OK action validates every view and asks the host
 * to save.
 */
package com.norravia.olx.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.ProgressStyle;
import com.norravia.olx.api.smaug.arguments.ItemsSubfieldsArguments;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.Field;
import com.norravia.olx.api.smaug.model.ItemsFields;
import com.norravia.olx.api.smaug.model.SubField;
import com.norravia.olx.api.smaug.model.Value;
import com.norravia.olx.ui.activities.CategoriesActivity;
import com.norravia.olx.ui.views.controls.OptionalEditTextView;
import com.norravia.olx.ui.views.controls.OptionalFieldView;

import unnamed.BundleJson;
import unnamed.DialogHelper;
import unnamed.FormStepView;
import unnamed.NavigationIntents;
import unnamed.FieldView;
import unnamed.OptionalLoadListener;
import unnamed.UserSession;

public class CategoryOptionalsFragment extends BaseFragment implements View.OnClickListener, OptionalLoadListener, OptionalFieldView.OnValueChangedListener {
    private TextView txtCategory;
    private LinearLayout formLayout;
    private Category category;
    private ItemsFields fields;
    private FormStepView publishFlowActivity;

    /**
     * Keyed by the ids generated in addFields; the dialog callbacks below only act when the id
     * they receive is a key here.
     */
    private final SparseArray<FieldView> optionals = new SparseArray<FieldView>();

    public static CategoryOptionalsFragment newInstance() {
        CategoryOptionalsFragment fragment = new CategoryOptionalsFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must be a FormStepView; this fragment registers itself as its optional-load
            // listener so the host can trigger a rebuild.
            publishFlowActivity = (FormStepView) activity;
            publishFlowActivity.setOptionalListener(this);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IPublishFlow");
        }
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.showSearchMenu = false;
        View rootView = inflater.inflate(R.layout.fragment_optionals, container, false);
        // These argument values are provisional: showOptionals replaces category and fields with
        // the host's current selection on every initialize.
        category = (Category) BundleJson.getFromBundle(getArguments(), "category");
        fields = (ItemsFields) BundleJson.getFromBundle(getArguments(), "data");
        txtCategory = (TextView) rootView.findViewById(R.id.text_category);
        txtCategory.setOnClickListener(this);

        formLayout = (LinearLayout) rootView.findViewById(R.id.form_layout);
        return rootView;
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        setTitle(actionBar, R.string.publish_select_category);
        setSubtitle(actionBar, null);
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public void initialize() {
        super.initialize();
        showOptionals();
    }

    private boolean showField(Field field) {
        // Hides combobox fields that came without a value list, since there would be nothing to
        // pick; fields of every other type are shown.
        return !(field.getFieldType().equalsIgnoreCase("combobox") && (field.getValues() == null));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        hideDrawerToggle();
        inflater.inflate(R.menu.optionals, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_selection_ok) {
            // Every view gets validate(false) before the host's save runs.
            formIsValid();
            publishFlowActivity.save();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        } else {
            return false;
        }
    }

    private void formIsValid() {
        for (int i = 0, size = optionals.size(); i < size; i++) {
            optionals.valueAt(i).validate(false);
        }
    }

    @Override
    public void onSelectedItem(int id, int which, String option) {
        super.onSelectedItem(id, which, option);
        DialogHelper.hideProgressDialog(getActivity());
        // Routes the dialog choice to the picker whose id matches, passing this fragment so a
        // change can trigger the related-field request.
        if (optionals.indexOfKey(id) > -1) {
            ((OptionalFieldView) optionals.get(id)).setSelectedValue(which, this);
        }

    }

    /**
     * Holds the dialog id of the picker whose value last changed; setResponse uses it to find the
     * view to update.
     */
    private Integer relatedField;

    @Override
    public void onValueChanged(OptionalFieldView field, Value value) {
        Field fieldId = field.getField();
        // Only fields that name a related attribute start a request, sending that attribute name
        // and the chosen value's key.
        if(!TextUtils.isEmpty(fieldId.getRelated())) {
            relatedField = field.getDialogId();
            getSubfield(fieldId.getRelated(),value.getKey());
        }
    }

    public void getSubfield(String name,String value) {
        // The request is scoped by the user's country URL and the current category id, and it
        // blocks the UI until it returns.
        String country = UserSession.getResolvedLocation().getCountry().getUrl();
        int optionalCategory = category.getId();
        ItemsSubfieldsArguments itemSubridersArguments = new ItemsSubfieldsArguments(name,value,country,optionalCategory);
        makeNetworkCall(itemSubridersArguments,"requestIdRelated", ProgressStyle.BLOCKING);
    }

    @Override
    public void setResponse(APIResponse response, String requestId, boolean success) {
        super.setResponse(response, requestId, success);
        // Acts only on a successful response to the related-field request; other responses are
        // left to the base class.
        if (isMyRequest(response, "requestIdRelated") && response.isSuccess()) {
            SubField subField = (SubField) response;
            // The returned subfield name selects the matching attribute in the loaded fields, and
            // the label from the response replaces that attribute's label.
            Field field2 = fields.getFields().getCategoryAttribute(subField.getSubfield().getName());
            field2.setLabel(subField.getSubfield().getLabel());
            // The view stored under relatedField is given the updated attribute and this fragment
            // as its listener.
            OptionalFieldView optionalFieldView = (OptionalFieldView) optionals.get(relatedField);
            optionalFieldView.setField(field2,this);
        }
    }

    @Override
    public void onDismiss(int id) {
        super.onDismiss(id);
        if (optionals.indexOfKey(id) > -1) {
            DialogHelper.hideProgressDialog(getActivity());
        }

    }

    @Override
    public void onCancel(int id) {
        super.onCancel(id);
        // Cancelling or declining a picker dialog clears that picker's selection by passing -1.
        if (optionals.indexOfKey(id) > -1) {
            DialogHelper.hideProgressDialog(getActivity());
            ((OptionalFieldView) optionals.get(id)).setSelectedValue(-1, null);
        }
    }

    @Override
    public void onNegativeClick(int id) {
        super.onNegativeClick(id);
        if (optionals.indexOfKey(id) > -1) {
            DialogHelper.hideProgressDialog(getActivity());
            ((OptionalFieldView) optionals.get(id)).setSelectedValue(-1, null);
        }
    }

    private void selectCategory() {
        // Request code 9002 and Origin.fromPosting go to the categories screen; the result arrives
        // in the host activity's onActivityResult.
        getActivity().startActivityForResult(NavigationIntents.createCategoriesIntent(CategoriesActivity.Origin.fromPosting), 9002);
    }

    private void showOptionals() {
        category = publishFlowActivity.getSelectedCategory();
        fields = publishFlowActivity.getItemsFields();
        txtCategory.setText(publishFlowActivity.getStepId());
        // The layout and the id map are cleared first so repeated calls rebuild the form instead
        // of adding duplicate views.
        formLayout.removeAllViews();
        optionals.clear();
        if(fields != null) {
            addFields();
        }
   }

    private void addFields() {
        // Ids start above this base and rise once per shown field, so the first shown field gets
        // 145102 and the third gets 145104.
        int id = 145101;
        for (int j = 0, c = fields.getFields().getCategoryAttributes().size(); j < c; j++) {
            Field field1 = (Field) fields.getFields().getCategoryAttributes().get(j);
            if (showField(field1)) {
                // The id is used up even when the field is later skipped for an "opt." label, so
                // the gaps in ids follow the skipped fields.
                id++;
                if(field1.getFieldType().equalsIgnoreCase("text")) {
                    OptionalEditTextView optional = new OptionalEditTextView(getActivity(), field1);
                    if (!field1.getLabel().equalsIgnoreCase("opt."))
                    {
                        optionals.put(id, optional);
                        formLayout.addView(optional);
                    }
                } else {
                    OptionalFieldView optional = new OptionalFieldView(getActivity(), field1, id);
                    if (!field1.getLabel().equalsIgnoreCase("opt.")) {
                        if(!TextUtils.isEmpty(field1.getRelated())) {
                            // A picker with a related field is given that attribute from the same
                            // field set up front.
                            optional.setSubfield( fields.getFields().getCategoryAttribute( field1.getRelated() ) );
                        }
                        optionals.put(id, optional);
                        optional.setOnValueChangedListener( this );
                        formLayout.addView(optional);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_category) {
            selectCategory();
        }
    }

    @Override
    public void onOptionalLoaded() {
        // The host calls this once its fields are loaded; the form is then rebuilt from the host's
        // current data.
        fields = publishFlowActivity.getItemsFields();
        showOptionals();
    }
}
