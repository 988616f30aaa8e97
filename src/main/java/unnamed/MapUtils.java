package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Map helpers of the tracking parameter store.
 */
public class MapUtils {

    /**
     * A copy the caller may change freely; null gives an empty map.
     */
    public static Map<String, String> copy(Map<String, String> map) {
        return map == null ? new HashMap<String, String>() : new HashMap<String, String>(map);
    }
}
