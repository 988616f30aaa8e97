package olx.com.delorean.view.realestateprojects;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norravia.olx.R;

/** A project's screen: its detail page, and the pages opened over it (back returns to the detail). */
public abstract class BaseProjectActivity extends BaseActivity {

    protected boolean toolbarShadowVisible = true;

    protected void setupFragmentContainer() {
        initializeLayout();
    }

    protected void setToolbarVisible(boolean visible) {
        getToolbarLayout().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The status bar keeps the theme's colour. */
    protected void setupStatusBar() {
    }

    protected void updateToolbarShadow() {
        setToolbarShadowVisible(toolbarShadowVisible);
    }

    protected void setInitialFragment(Fragment fragment, boolean addToBackStack, boolean replace) {
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            setFragment(fragment, replace);
        }
    }

    /** A page over the detail; the transition and close icon are the page's own toolbar's. */
    protected void showFragment(Fragment fragment, boolean addToBackStack, int transition, boolean closeIcon) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
