/*
 * Callback that is told which View has just received focus.
 */
package unnamed;

import android.view.View;

public interface FocusListener {
    void onFocusReceived(View view);
}
