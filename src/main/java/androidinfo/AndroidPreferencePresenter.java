package androidinfo;

import unnamed.ApiProvider;

/** Shows the device's identifiers: the session id, and no CleverTap id (no CleverTap here). */
public class AndroidPreferencePresenter {

    private AndroidPreferenceView view;

    public void setView(AndroidPreferenceView view) {
        this.view = view;
    }

    public void start() {
        view.updateToolbarTitle();
        view.showDeviceInfo(ApiProvider.getInstance().getUserSessionId(), "");
    }

    public void onDestroy() {
        view = null;
    }
}
