/*
 * Gives the real-estate screens one layout that holds a toolbar, a toolbar shadow and a fragment
 * container. Subclasses call initializeLayout first, since the toolbar and container helpers find
 * their views by id in that layout. Up navigation is routed to back.
 */
package olx.com.delorean.view.realestateprojects;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norravia.olx.R;

/** The real-estate screens: a toolbar over the page fragments. */
public abstract class BaseActivity extends com.syletia.panamera.app.common.activities.BaseActivity {

    protected void initializeLayout() {
        setContentView(R.layout.activity_real_estate_projects);
    }

    public Toolbar getToolbar() {
        return findViewById(R.id.toolbar);
    }

    public View getToolbarLayout() {
        return findViewById(R.id.toolbarLayout);
    }

    protected void setupToolbar() {
        // Needs initializeLayout to have run first, or no toolbar is found to set as the action
        // bar.
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is cleared so that the toolbar shows no label until a page sets one.
        getSupportActionBar().setTitle("");
    }

    protected void setToolbarShadowVisible(boolean visible) {
        findViewById(R.id.toolbarShadow).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setFragment(Fragment fragment, boolean replace) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever the container holds, and add places the fragment on top of it.
        // Neither puts the change on the back stack.
        if (replace) {
            transaction.replace(R.id.container, fragment);
        } else {
            transaction.add(R.id.container, fragment);
        }
        transaction.commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves as back, and true marks the navigation as handled.
        onBackPressed();
        return true;
    }
}
