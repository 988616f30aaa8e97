/*
 * Holds the name, e-mail and password of an e-mail sign-up between entry and confirmation.
 */
package com.norravia.olx.model;

/**
 * An e-mail sign-up held back until the user confirms the address.
 */
public class PendingRegistration {

    private final String name;
    /**
     * This is not final, unlike name and password, so setEmail can change the address after
     * creation.
     */
    private String email;
    private final String password;

    public PendingRegistration(String name, String email, String password) {
        this.name = name;
        this.email = email;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }
}
