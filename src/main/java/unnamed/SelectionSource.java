package unnamed;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Provides a GoogleApiClient through getSelection, paired with clearSelection.
 */
public interface SelectionSource {
    GoogleApiClient getSelection();

    void clearSelection();
}
