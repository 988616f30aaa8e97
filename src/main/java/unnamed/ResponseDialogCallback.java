package unnamed;

import com.norravia.olx.api.APIResponse;

/**
 * Dialog callback that also receives tagged API responses, can reload or refresh them, and reports
 * whether going back is allowed.
 */
public interface ResponseDialogCallback extends DialogCallback {
    /**
     * Sets the response to be seen on this dialog so that this holder can receive
     * unique responses from a dialog and handle them as this holder wants.
     *
     * @param response APIResponse
     * @param tag      A string to identify this response
     * @param isFinal  True if the response is final
     */
    void setResponse(APIResponse response, String tag, boolean isFinal);

    /**
     * Same thing as setResponse above but without isFinal.
     *
     * @param response APIResponse
     * @param tag      A string  to identify this response
     */
    void setResponse(APIResponse response, String tag);

    /**
     * Implement this method if this holder knows of any type of response
     * that's able to be reloaded.
     */
    void onReload();

    /**
     * Implement this method if this holder knows of any type of response
     * that's able to be refreshed.
     */
    void onRefresh();

    /**
     * Check if this holder can go back to a previous screen
     * @return True if it can go go back
     */
    boolean canIGoBack();
}
