/*
 * Carries a reply's text and an optional phone, cutting the phone to its first 25 characters.
 */
package com.norravia.olx.api.smaug.model.messaging;

import java.io.Serializable;

public class ReplyMessageBody implements Serializable {

    public static final int MAX_PHONE_LENGTH = 25;

    private String message;
    private String phone;

    public ReplyMessageBody(String message, String phone) {
        this.message = message;
        // A null phone is ignored: the constructor leaves it null and setPhone keeps the earlier
        // value. A 30-character number keeps its first 25 characters.
        if(phone != null) {
            this.phone = phone.length() > MAX_PHONE_LENGTH? phone.substring(0, MAX_PHONE_LENGTH): phone;
        }
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        if(phone != null) {
            this.phone = phone.length() > MAX_PHONE_LENGTH? phone.substring(0, MAX_PHONE_LENGTH): phone;
        }
    }
}
