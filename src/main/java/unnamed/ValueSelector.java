/*
 * Contract for views that select a value by index and supply a dialog view.
 */
package unnamed;

import android.view.View;

public interface ValueSelector {
    boolean hasSelection();
    View getCustomDialogView();
    void setSelectedValue(int index, String value);
}
