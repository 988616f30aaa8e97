/*
 * Shows the title, message and button label from a posted form's success entity, and finishes its
 * host activity with RESULT_OK when the button is tapped. newInstance writes the entity and flag
 * as arguments, and onCreate reads them back under the same keys. onAttach keeps the host as a
 * CloseListener when it implements that interface. initializeViews notifies the listener and then
 * installs a toolbar with no title and a tinted close icon.
 */
package olx.com.delorean.view.dynamicform;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.norravia.olx.R;
import com.syletia.panamera.domain.seller.dynamic_form.entity.DynamicFormPostDataResponseSuccessEntity;

import utils.DrawableUtils;

public class DynamicFormSuccessFragment extends BaseFragment2 {

    @BindView(R.id.btn_continue_browsing)
    AppCompatButton btnContinueBrowsing;
    @BindView(R.id.tv_message_title)
    TextView tvMessageTitle;
    @BindView(R.id.tv_message_description)
    TextView tvMessageDescription;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Assigned only in onAttach, and only when the host activity implements CloseListener;
     * otherwise it stays null.
     */
    private CloseListener listener;
    private DynamicFormPostDataResponseSuccessEntity formData;
    private boolean fullScreen;

    public static DynamicFormSuccessFragment newInstance(DynamicFormPostDataResponseSuccessEntity entity, boolean isFullScreen) {
        DynamicFormSuccessFragment fragment = new DynamicFormSuccessFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreate.
        args.putSerializable("formSuccessData", entity);
        args.putBoolean("isFormFullScreen", isFullScreen);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupToolbar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        listener.onCloseRequested();
        if (activity != null) {
            activity.setSupportActionBar(toolbar);
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setTitle("");
                activity.getSupportActionBar().setHomeAsUpIndicator(DrawableUtils.getTintedDrawable(getContext(), R.drawable.ic_clear, R.color.neutral_main_light));
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // A host that does not implement CloseListener is accepted but leaves the listener unset.
        if (activity instanceof CloseListener) {
            listener = (CloseListener) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        formData = (DynamicFormPostDataResponseSuccessEntity) getArguments().getSerializable("formSuccessData");
        // Falls back to true when the flag is absent, matching the default the host activity uses.
        fullScreen = getArguments().getBoolean("isFormFullScreen", true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no entity, the texts from the layout are left as they are.
        if (formData != null) {
            tvMessageTitle.setText(formData.getTitle());
            tvMessageDescription.setText(formData.getMessage());
            btnContinueBrowsing.setText(formData.getButtonLabel());
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_dynamic_form_success;
    }

    @OnClick(R.id.btn_continue_browsing)
    public void onViewClicked() {
        finishActivity();
    }

    private void finishActivity() {
        // The host finishes with RESULT_OK, the same result the activity reports on back press.
        getActivity().setResult(getActivity().RESULT_OK);
        getActivity().finish();
    }

    public interface CloseListener {
        void onCloseRequested();
    }

    @Override
    protected void initializeViews() {
        setupToolbar();
    }
}
