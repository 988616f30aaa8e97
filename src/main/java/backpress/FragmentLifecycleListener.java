package backpress;

/** A host whose fragment may take the back press first. */
public interface FragmentLifecycleListener {

    void setBackPressHandler(BackPressHandler backPressHandler);

    void resetBackPressHandler(BackPressHandler backPressHandler);
}
