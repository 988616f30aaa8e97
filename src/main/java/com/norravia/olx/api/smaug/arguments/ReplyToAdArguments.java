/*
 * Carries the inputs for replying to an ad. These are the item id, sender name, message text,
 * email, device identifiers and a message UUID. All are final except phone. The nine-argument
 * constructor delegates to the eight-argument one and then adds the phone number. Only itemId and
 * email appear in the log message.
 */
package com.norravia.olx.api.smaug.arguments;

import com.norravia.olx.api.ServiceArguments;

public class ReplyToAdArguments extends ServiceArguments {

    private final long itemId;
    private final String name;
    private final String message;
    private final String email;
    private final String upsightId;
    private final String urbanAirshipId;
    private final String googleAdvertisingId;
    private final String messageUUID;
    /**
     * The only non-final field, and it has no setter. It is null unless the nine-argument
     * constructor supplied it.
     */
    private String phone;

    public ReplyToAdArguments(long itemId,
                              String name,
                              String message,
                              String email,
                              String upsightId,
                              String urbanAirshipId,
                              String googleAdvertisingId,
                              String messageUUID) {
        this.itemId = itemId;
        this.name = name;
        this.message = message;
        this.email = email;
        this.upsightId = upsightId;
        this.urbanAirshipId = urbanAirshipId;
        this.googleAdvertisingId = googleAdvertisingId;
        this.messageUUID = messageUUID;
    }


    public ReplyToAdArguments(long itemId,
                              String name,
                              String message,
                              String email,
                              String upsightId,
                              String urbanAirshipId,
                              String googleAdvertisingId,
                              String messageUUID,
                              String phone) {
        // Delegates all shared assignments first, so the final fields are set exactly once before
        // phone is added.
        this(itemId, name, message, email, upsightId, urbanAirshipId, googleAdvertisingId, messageUUID);
        this.phone = phone;
    }

    public long getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getEmail() {
        return email;
    }

    public String getUpsightId() {
        return upsightId;
    }

    public String getUrbanAirshipId() {
        return urbanAirshipId;
    }

    public String getGoogleAdvertisingId() {
        return googleAdvertisingId;
    }

    public String getMessageUUID() {
        return messageUUID;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public String getLogMessage() {
        // Uses %s for the long itemId, which formats the same digits as %d would. The phone,
        // message and name are not logged.
        return super.getLogMessage().replace("...)",
                String.format("itemId:%s email:%s)", itemId, email));
    }
}
