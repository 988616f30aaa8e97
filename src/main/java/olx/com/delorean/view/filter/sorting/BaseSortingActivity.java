package olx.com.delorean.view.filter.sorting;

import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.R;
import com.syletia.panamera.app.common.activities.ToolbarActivity;

import olx.com.delorean.domain.entity.OptionsModel;

/** A filter screen of options under a toolbar that shows its title and a close button. */
public abstract class BaseSortingActivity extends ToolbarActivity {

    protected abstract String getToolbarTitle();

    @Override
    protected String getActionBarTitle() {
        return getToolbarTitle();
    }

    protected void setToolbarTitle(String title) {
        setActionBarTitle(title);
    }

    protected void setupViews() {
        setupNavigationIcon();
    }

    /** Called once the options are listed: the group's chosen option is checked. */
    protected void setupOptions() {
        RecyclerView list = findViewById(R.id.recyclerView);
        OptionsModel group = (OptionsModel) getIntent().getSerializableExtra("com.norravia.EXTRA_OPTION_GROUP");
        ((OptionsAdapter) list.getAdapter()).setSelected(group.getSelected());
    }

    /** Called on finish; a screen that holds resources frees them here. */
    protected void releaseResources() {
    }
}
