package androidinfo;

/** The developer preferences' device screen. */
public interface AndroidPreferenceView {
    void updateToolbarTitle();

    void showDeviceInfo(String sessionLong, String clevertapId);
}
