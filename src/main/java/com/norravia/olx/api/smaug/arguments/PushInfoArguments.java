/*
 * Builds the parameters for sending push registration details. It collects location, device id,
 * upsight id, user email and phone into a Parameters object, with caching off. It also formats a
 * key string used in the log message.
 */
package com.norravia.olx.api.smaug.arguments;

import com.norravia.olx.api.ServiceArguments;
import com.norravia.olx.api.smaug.model.Parameters;

public class PushInfoArguments extends ServiceArguments {

    private final Parameters parameters = new Parameters();

    /**
     * Public and not final. It starts as a template and is replaced by the formatted text in the
     * constructor.
     */
    public String key = "countryUrl:%s urbanAirshipId:%s upsightId:%s email:%s";

    public PushInfoArguments(String location,
                             String deviceId,
                             String upsightId,
                             String userEmail,
                             String userPhoneNumber) {

        cache = false;
        // Fills the four %s slots in order, so deviceId appears under the urbanAirshipId label.
        // The phone number is in the parameters but not in this key.
        key = String.format(key, location, deviceId, upsightId, userEmail);

        parameters.addField("location", location);
        parameters.addField("deviceId", deviceId);
        parameters.addField("upsightId", upsightId);
        parameters.addField("userEmail", userEmail);
        parameters.addField("userPhoneNumber", userPhoneNumber);

    }

    public Parameters getParameters() {
        return parameters;
    }

    @Override
    public String getLogMessage() {
        return super.getLogMessage().replace("...)", String.format("key:%s)", key));
    }

}
