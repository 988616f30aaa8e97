/*
 * Identifies an ad to republish by its item id and security key. The log message includes only the
 * item id.
 */
package com.norravia.olx.api.smaug.arguments;

import com.norravia.olx.api.ServiceArguments;

public class RepublishItemArguments extends ServiceArguments {

    private long itemId;
    private String securityKey;

    public RepublishItemArguments(long itemId, String securityKey) {
        this.itemId = itemId;
        this.securityKey = securityKey;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    @Override
    public String getLogMessage() {
        // Logs the item id only. The security key is not written to the log.
        return super.getLogMessage().replace("...)",
                String.format("itemId:%d)", itemId));
    }

}
