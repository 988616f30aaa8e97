package unnamed;

import com.norravia.olx.api.jarvis.model.configuration.OptionalFieldValue;

/**
 * Reports a clicked optional value or sub-option value, identified by its field key.
 */
public interface OptionalFieldListener {

    void onOptionalClicked(String key, OptionalFieldValue value);

    void onSubOptionalClicked(String key, OptionalFieldValue value);

}
