/*
 * Opens the dynamic form screen, passing the intent's extras on as the form fragment's arguments.
 */
package olx.com.delorean.view.dynamicform;

import android.os.Bundle;

/** The backend's form for an action (ActivityRouter.createDynamicFormIntent), under a toolbar. */
public class DynamicFormActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initToolbar();
        initStatusBar();
        // After recreation the fragment manager restores the form itself, so adding it again would
        // show two forms.
        if (savedInstanceState == null) {
            loadFragment(DynamicFormFragment.newInstance(getIntent().getExtras()), false, true);
        }
    }
}
