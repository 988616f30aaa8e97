package unnamed;

import android.content.Intent;

import com.norravia.olx.api.jarvis.model.configuration.OptionalFieldValue;

/**
 * Reports a clicked optional value or sub-option value, identified by its field key.
 */
public interface OptionalFieldListener {

    void onOptionalClicked(String key, OptionalFieldValue value);

    void onSubOptionalClicked(String key, OptionalFieldValue value);

    /**
     * Hosts may also take the intents of the picker screen; nothing to do by default.
     */
    default void handleIntent(Intent intent) {
    }

    default void handleResultIntent(Intent intent) {
    }
}
