/*
 * Preference screen for editing a list of custom key/value headers. The add button trims both
 * input fields and asks the presenter to save a header only when neither is empty. The presenter
 * answers through the IView callbacks, which update the adapter, clear the inputs and show a
 * toast, or show an error toast. Deletes start from the list's delete action and come back through
 * onHeaderDeleteSuccess. Back navigation is refused while the presenter reports changed headers.
 */
package olx.com.delorean.view.preferences.customHeaders;

import base.BaseFragment;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norravia.olx.R;
import com.syletia.panamera.domain.common.preferences.presentation_contract.PreferenceCustomHeadersContract;
import com.syletia.panamera.domain.common.preferences.presentation_impl.PreferenceCustomHeadersPresenter;

import customheaderlist.CustomHeadersAdapter;

import java.util.List;

import olx.com.delorean.domain.utils.TextUtils;

import utils.SnackbarUtils;

import models.CustomHeader;

public class PreferenceCustomHeadersFragment extends BaseFragment implements PreferenceCustomHeadersContract.IView, CustomHeadersAdapter.CustomHeaderActionListener {

    @BindView(R.id.custom_headers_list)
    RecyclerView customHeadersList;

    @BindView(R.id.add_btn)
    ImageView addBtn;

    @BindView(R.id.key_field)
    EditText keyField;

    @BindView(R.id.value_field)
    EditText valueField;

    /**
     * Created together with the fragment, not injected, so it lives as long as this fragment
     * instance.
     */
    PreferenceCustomHeadersPresenter presenter = new PreferenceCustomHeadersPresenter();
    private CustomHeadersAdapter adapter;

    @Override
    public boolean canDoOnBackPressed() {
        // Exit is allowed only when the presenter reports no changed headers; otherwise a snackbar
        // is shown and false is returned.
        boolean canExit = !presenter.headersChanged();
        if (!canExit) {
            SnackbarUtils.show(getView(), R.string.preference_custom_headers_alert, 0);
        }
        return canExit;
    }

    @Override
    protected void initializeViews() {
        addBtn.setOnClickListener(view -> {
            String keyText = keyField.getText().toString().trim();
            String valueText = valueField.getText().toString().trim();

            // Input made only of spaces in either field trims to empty, so nothing is sent to the
            // presenter and no feedback is shown.
            if (!TextUtils.isEmpty(keyText) && !TextUtils.isEmpty(valueText)) {
                CustomHeader customHeader = new CustomHeader(keyText, valueText);
                presenter.saveCustomHeader(customHeader);
            }
        });
        // The adapter is built before the presenter gets its view and is started, so callbacks
        // such as loadCustomHeaders find an adapter to fill.
        setupList();
        getNavigationActivity().getToolbar().setTitle(R.string.preference_custom_headers);
        presenter.setView(this);
        presenter.start();
    }

    @Override
    public void onHeaderDeleteClicked(CustomHeader customHeader) {
        presenter.deleteCustomHeader(customHeader);
    }

    @Override
    public void onHeaderDeleteSuccess(CustomHeader customHeader) {
        adapter.removeHeader(customHeader);
        Toast.makeText(getContext(), R.string.preference_custom_headers_delete_success, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onHeaderSaveSuccess(CustomHeader customHeader) {
        // Inputs are cleared only on success, so after a failed save the typed key and value stay
        // in place for another try.
        adapter.addHeader(customHeader);
        clearInputs();
        Toast.makeText(getContext(), R.string.preference_custom_headers_save_success, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onHeaderUpdateSuccess(CustomHeader customHeader) {
        // Update and save differ here only in the adapter call; which callback arrives is up to
        // the presenter.
        adapter.updateHeader(customHeader);
        clearInputs();
        Toast.makeText(getContext(), R.string.preference_custom_headers_update_success, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPause() {
        presenter.stop();
        super.onPause();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_preference_custom_headers;
    }

    @Override
    public void loadCustomHeaders(List<CustomHeader> customHeaders) {
        adapter.setHeaders(customHeaders);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showErrorToast() {
        Toast.makeText(getContext(), R.string.preference_custom_headers_error, Toast.LENGTH_LONG).show();
    }

    /**
     * Clears both fields and moves focus back to the key field, ready for the next header.
     */
    private void clearInputs() {
        keyField.setText("");
        valueField.setText("");
        keyField.requestFocus();
    }

    private void setupList() {
        adapter = new CustomHeadersAdapter();
        adapter.setActionListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        customHeadersList.setLayoutManager(layoutManager);
        customHeadersList.setAdapter(adapter);
    }
}
