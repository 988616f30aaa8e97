package d70;

/** The developer preferences' environment screen, as its presenter drives it. */
public interface EnvironmentView {
    void setCustomEnvironment(boolean selected, String entity);

    void setCustomEnvironmentSelected(boolean selected, String entity);

    void setProductionChecked(boolean productionChecked);

    void setStagingChecked(boolean stagingChecked);

    void updateTitle();

    void disableListeners();

    void enableListeners();
}
