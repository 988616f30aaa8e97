/*
 * Callback handed an APIResponse through its single method.
 */
package unnamed;

import com.norravia.olx.api.APIResponse;

public interface ResponseCallback {
    void onResponse(APIResponse response);
}
