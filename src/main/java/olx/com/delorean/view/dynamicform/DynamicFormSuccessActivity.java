/*
 * Hosts the screen shown after a dynamic form is posted. It reads the success entity and a
 * full-screen flag from its launching intent and hands both to a new DynamicFormSuccessFragment.
 * The fragment's close callback hides the toolbar, and leaving with back reports RESULT_OK.
 */
package olx.com.delorean.view.dynamicform;

import android.app.Activity;
import android.os.Bundle;

import com.syletia.panamera.domain.seller.dynamic_form.entity.DynamicFormPostDataResponseSuccessEntity;

public class DynamicFormSuccessActivity extends BaseActivity implements DynamicFormSuccessFragment.CloseListener {

    private DynamicFormPostDataResponseSuccessEntity formData;
    private boolean fullScreen;

    @Override
    public void onBackPressed() {
        // Back reports success just as the fragment's continue button does, so the caller sees
        // RESULT_OK either way.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initToolbar();
        setToolbarEnabled(false);
        initStatusBar();
        // Both extras must be read before initFragment, because the fragment is built from these
        // fields; a missing full-screen flag defaults to true.
        formData = (DynamicFormPostDataResponseSuccessEntity) getIntent().getSerializableExtra("formSuccessData");
        fullScreen = getIntent().getBooleanExtra("isFormFullScreen", true);
        initFragment();
    }

    private void initFragment() {
        loadFragment(DynamicFormSuccessFragment.newInstance(formData, fullScreen), false, true);
    }

    @Override
    public void onCloseRequested() {
        hideToolbar();
    }
}
