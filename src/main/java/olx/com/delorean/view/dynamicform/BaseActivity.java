/*
 * Gives the dynamic form's screens their layout, toolbar and fragment loading. A subclass calls
 * initLayout before initToolbar, since the toolbar is looked up in that layout, and calls
 * initToolbar before any toolbar visibility change, which would otherwise hit a null field.
 */
package olx.com.delorean.view.dynamicform;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norravia.olx.R;

/** The dynamic form's screens: a toolbar over one fragment. */
public abstract class BaseActivity extends com.syletia.panamera.app.common.activities.BaseActivity {

    private Toolbar toolbar;

    protected void initLayout() {
        setContentView(R.layout.activity_dynamic_form);
    }

    protected void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    protected void setToolbarEnabled(boolean enabled) {
        toolbar.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    protected void hideToolbar() {
        setToolbarEnabled(false);
    }

    /** The status bar keeps the theme's colour. */
    protected void initStatusBar() {
    }

    protected void loadFragment(Fragment fragment, boolean addToBackStack, boolean replace) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replace first removes whatever fragments sit in the container; add puts the new one over
        // them.
        if (replace) {
            transaction.replace(R.id.container, fragment);
        } else {
            transaction.add(R.id.container, fragment);
        }
        // With the transaction on the back stack, the back key undoes it instead of leaving the
        // screen.
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
