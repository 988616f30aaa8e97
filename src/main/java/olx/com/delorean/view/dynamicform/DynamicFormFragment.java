/*
 * Fetches a form's description from the backend, builds one text field per form field plus a send
 * button, and posts the values back. The arguments bundle carries the action and the maps used
 * both to prefill the fields and to fill in the request. Loading and sending each show the
 * progress bar until their callback runs. A refused send shows a snack bar; an accepted one opens
 * the success screen, and that screen's OK result finishes the activity with RESULT_OK.
 */
package olx.com.delorean.view.dynamicform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.material.snackbar.Snackbar;
import com.norravia.olx.R;
import com.syletia.panamera.domain.seller.dynamic_form.entity.DynamicFormEntity;
import com.syletia.panamera.domain.seller.dynamic_form.entity.DynamicFormPostDataResponseSuccessEntity;
import com.syletia.panamera.domain.seller.dynamic_form.repository.DynamicFormRepository;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import helpers.UserIdentity;
import l60.ValidationException;
import olx.com.delorean.view.DefaultEmptyView;
import olx.com.delorean.view.dynamicform.views.DynamicFormView;
import olx.com.delorean.view.dynamicform.views.EditTextView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The backend's form for an action ("action"), a text field each; a required field left empty is refused
 * on the field. Sent with the values it was opened with ("formValues", "initParams"), the backend's answer
 * shows on the success page, whose closing closes the form with success.
 */
public class DynamicFormFragment extends BaseFragment2 {

    ProgressBar loadingProgress;
    FrameLayout frameDynamicForm;
    DynamicFormView dynamicFormView;
    DefaultEmptyView emptyView;

    /**
     * Keyed by field id in the order the backend lists the fields, so validation and sending
     * follow the form's order; a repeated id keeps only the last field's view.
     */
    private final Map<String, EditTextView> fields = new LinkedHashMap<>();

    public static DynamicFormFragment newInstance(Bundle args) {
        DynamicFormFragment fragment = new DynamicFormFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_dynamic_form;
    }

    private String action() {
        return requireArguments().getString("action");
    }

    @Override
    protected void initializeViews() {
        loadingProgress.setVisibility(View.VISIBLE);
        DynamicFormRepository.getForm(action()).enqueue(new Callback<DynamicFormEntity>() {
            @Override
            public void onResponse(Call<DynamicFormEntity> call, Response<DynamicFormEntity> response) {
                // The answer can arrive after the fragment has left its activity, and then the
                // views and resources are left alone.
                if (isAdded()) {
                    loadingProgress.setVisibility(View.GONE);
                    // Retrofit leaves the body null for a non-2xx answer, and that is shown the
                    // same way as a lost connection.
                    if (response.body() != null) {
                        showForm(response.body());
                    } else {
                        showError();
                    }
                }
            }

            @Override
            public void onFailure(Call<DynamicFormEntity> call, Throwable t) {
                if (isAdded()) {
                    loadingProgress.setVisibility(View.GONE);
                    showError();
                }
            }
        });
    }

    private void showError() {
        emptyView.setContent(getString(R.string.connection_error_title), getString(R.string.connection_error_subtitle), R.drawable.pic_error_connection);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showForm(DynamicFormEntity form) {
        getActivity().setTitle(form.getTitle());
        // May be absent, and then every field starts empty.
        Map<?, ?> formValues = (Map<?, ?>) requireArguments().getSerializable("formValues");
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        for (final DynamicFormEntity.FieldEntity field : form.getFields()) {
            EditTextView view = new EditTextView(getContext());
            view.setTitle(field.getLabel());
            if (formValues != null && formValues.get(field.getId()) != null) {
                // Any value type is shown in its string form, for example the number 3 as "3".
                view.setText(String.valueOf(formValues.get(field.getId())));
            }
            if (field.isRequired()) {
                view.setValidator(text -> {
                    // Only a truly empty text is refused; a text made of spaces passes.
                    if (text.isEmpty()) {
                        throw new ValidationException(getString(R.string.field_validations_mandatory_field_error_message));
                    }
                });
            }
            fields.put(field.getId(), view);
            layout.addView(view);
        }
        Button send = new Button(getContext());
        send.setId(R.id.dynamicFormSend);
        send.setText(form.getSubmitLabel());
        send.setOnClickListener(v -> send());
        layout.addView(send);
        dynamicFormView.setViewsInLinearLayout(layout);
    }

    private void send() {
        boolean valid = true;
        Map<String, Object> values = new HashMap<>();
        Map<?, ?> formValues = (Map<?, ?>) requireArguments().getSerializable("formValues");
        Map<?, ?> initParams = (Map<?, ?>) requireArguments().getSerializable("initParams");
        // initParams go in first and formValues over them, then the typed values over both. With
        // initParams {id: 5, name: x}, formValues {name: y} and name typed as z, the request holds
        // id 5 and name z. Keys are turned into strings.
        for (Map<?, ?> given : new Map<?, ?>[]{initParams, formValues}) {
            if (given != null) {
                for (Map.Entry<?, ?> entry : given.entrySet()) {
                    values.put(String.valueOf(entry.getKey()), entry.getValue());
                }
            }
        }
        for (Map.Entry<String, EditTextView> field : fields.entrySet()) {
            // &= does not short-circuit, so every field is validated and shows its own error, not
            // only the first one that fails.
            valid &= field.getValue().validate2();
            values.put(field.getKey(), field.getValue().getValue());
        }
        // Nothing is sent while any field fails, and the collected values are dropped.
        if (!valid) {
            return;
        }
        loadingProgress.setVisibility(View.VISIBLE);
        DynamicFormRepository.send(action(), UserIdentity.getUserId(), values).enqueue(new Callback<DynamicFormPostDataResponseSuccessEntity>() {
            @Override
            public void onResponse(Call<DynamicFormPostDataResponseSuccessEntity> call, Response<DynamicFormPostDataResponseSuccessEntity> response) {
                if (!isAdded()) {
                    return;
                }
                loadingProgress.setVisibility(View.GONE);
                if (response.body() != null) {
                    startActivityForResult(new Intent(getContext(), DynamicFormSuccessActivity.class)
                            .putExtra("formSuccessData", response.body()), 11043);
                } else {
                    // A refused send keeps the form and its text and shows the message taken from
                    // the response.
                    showErrorSnackBar(frameDynamicForm, DynamicFormRepository.errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<DynamicFormPostDataResponseSuccessEntity> call, Throwable t) {
                if (isAdded()) {
                    loadingProgress.setVisibility(View.GONE);
                    showErrorSnackBar(frameDynamicForm, R.string.connection_error_title);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as leaving the success screen with back, keeps the form open.
        if (requestCode == 11043 && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
