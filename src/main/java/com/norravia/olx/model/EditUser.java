/*
 * Serializable bundle of email, current and new password and location for a profile change; the
 * constructor sets all four, and there are no accessors.
 */
package com.norravia.olx.model;

import java.io.Serializable;

public class EditUser implements Serializable {
    private String email;
    private String currentPassword;
    private String newPassword;
    private String location;

    public EditUser(String currentPassword, String newPassword, String email, String location) {
        super();
        this.currentPassword = currentPassword;
        this.newPassword = newPassword;
        this.email = email;
        this.location = location;

    }

}
