package y50;

import androidx.fragment.app.Fragment;

/** A host told when its fragments come on screen and leave it. */
public interface FragmentLifecycleListener {

    void registerFragment(Fragment fragment);

    void unregisterFragment(Fragment fragment);
}
