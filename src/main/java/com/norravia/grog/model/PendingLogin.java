package com.norravia.grog.model;

/**
 * An e-mail login held until it can be sent (e.g. after the user confirms the address).
 */
public class PendingLogin {

    private final String email;
    private final String password;

    public PendingLogin(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
