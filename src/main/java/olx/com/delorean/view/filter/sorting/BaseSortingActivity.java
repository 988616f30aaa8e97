package olx.com.delorean.view.filter.sorting;

import com.syletia.panamera.app.common.activities.ToolbarActivity;

/** A filter screen of options under a toolbar that shows its title and a close button. */
public abstract class BaseSortingActivity extends ToolbarActivity {

    protected abstract String getToolbarTitle();

    @Override
    protected String getActionBarTitle() {
        return getToolbarTitle();
    }

    protected void setToolbarTitle(String title) {
        setActionBarTitle2(title);
    }

    protected void setupViews() {
        setupNavigationIcon();
    }

    /** Called once the options are shown; a screen that marks the chosen one does so here. */
    protected void setupOptions() {
    }

    /** Called on finish; a screen that holds resources frees them here. */
    protected void releaseResources() {
    }
}
