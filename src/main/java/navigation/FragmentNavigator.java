package navigation;

import androidx.fragment.app.Fragment;

/** The screen that hosts a verification flow's steps, as the steps drive it. */
public interface FragmentNavigator {

    void showTitledToolbar(String pageTitle);

    void showBackToolbar();

    void showFragment(Fragment fragment);

    void onFragmentAttached(Fragment fragment);

    void onBack();

    void closeScreen();
}
