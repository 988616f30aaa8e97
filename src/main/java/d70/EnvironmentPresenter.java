/*
 * Reads and writes the chosen environment and the custom host through ApplicationSettings, and
 * sets the view's checks from them. The view must be set before start or selectEnvironment, and
 * onDestroy drops it.
 */
package d70;

import com.syletia.panamera.domain.common.infrastruture.repository.ApplicationSettings;

/**
 * Shows the chosen environment and changes it (1 staging, 2 production, 3 custom); a custom
 * environment may be left only once it has a host.
 */
public class EnvironmentPresenter {

    private final ApplicationSettings settings = new ApplicationSettings();
    private EnvironmentView view;

    public void setView(EnvironmentView view) {
        this.view = view;
    }

    public void start() {
        view.updateTitle();
        // The checks are set between disableListeners and enableListeners, after the title is
        // updated, so the view brackets these calls itself.
        view.disableListeners();
        int environment = settings.getEnvironment();
        view.setProductionChecked(environment == 2);
        view.setStagingChecked(environment == 1);
        view.setCustomEnvironmentSelected(environment == 3, settings.getCustomHostURL());
        view.enableListeners();
    }

    /**
     * The custom row is always told its new state, including when it is cleared, but only a
     * selection is stored; clearing a choice keeps the stored environment.
     */
    public void selectEnvironment(boolean selected, int environment) {
        if (environment == 3) {
            view.setCustomEnvironment(selected, settings.getCustomHostURL());
        }
        if (selected) {
            settings.setEnvironment(environment);
        }
    }

    public void saveCustomHost(String host) {
        settings.setCustomHostURL(host);
    }

    public boolean canLeave() {
        // For example, environment 3 with an empty host gives false, while environment 1 gives
        // true whatever the host is.
        return settings.getEnvironment() != 3 || !settings.getCustomHostURL().isEmpty();
    }

    public void onDestroy() {
        view = null;
    }
}
