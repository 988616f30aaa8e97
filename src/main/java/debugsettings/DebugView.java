/*
 * The view that DebugPresenter drives: one setter per stored switch, plus the toolbar title, which
 * start fills from getTitle.
 */
package debugsettings;

/** The developer preferences' debug switches. */
public interface DebugView {
    void setLogsChecked(boolean enabled);

    void setPlutusMockChecked(boolean enabled);

    void setLeakCanaryChecked(boolean enabled);

    void setChuckerChecked(boolean enabled);

    void setNotificationsChecked(boolean enabled);

    void setToolbarTitle(String title);

    /**
     * Read once by start and passed straight back to setToolbarTitle.
     */
    String getTitle();
}
