package com.norravia.olx.api.jarvis.model;

/**
 * Request body of a password change; both passwords are sent as MD5 hashes.
 */
public class ChangePasswordBody {

    private String userId;
    private String oldPassword;
    private String newPassword;

    public ChangePasswordBody(String userId, String oldPassword, String newPassword) {
        this.userId = userId;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
