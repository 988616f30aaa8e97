/*
 * Stores whether the bottom navigation is visible, starting as visible; the animate flag is
 * accepted but not read.
 */
package navigation;

/** Whether the later home's bottom navigation shows. */
public class NavigationController {

    private boolean bottomNavigationVisible = true;

    public void setBottomNavigationVisible(boolean visible, boolean animate) {
        bottomNavigationVisible = visible;
    }

    public boolean isBottomNavigationVisible() {
        return bottomNavigationVisible;
    }
}
