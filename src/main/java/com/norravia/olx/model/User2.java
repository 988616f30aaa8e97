package com.norravia.olx.model;

import com.norravia.olx.util.MD5;

import java.io.Serializable;

/**
 * An account of the older screens: the signed-in user (AppConfig) or one being registered or
 * signed in.
 */
public class User2 implements Serializable {

    private String username;
    private String email;
    private String password;
    private String userId;
    private String countryId;

    /**
     * Signing in by e-mail.
     */
    public User2(String email, String password) {
        this.username = email;
        this.email = email;
        this.password = password;
    }

    /**
     * The signed-in user as AppConfig keeps it.
     */
    public User2(String username, String password, String userId) {
        this.username = username;
        this.password = password;
        this.userId = userId;
    }

    /**
     * A new account.
     */
    public User2(String username, String email, String password, String countryId) {
        this.username = username;
        this.email = email;
        this.password = password;
        this.countryId = countryId;
    }

    public User2(String username, String email, String password, int countryId) {
        this(username, email, password, String.valueOf(countryId));
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getPasswordHash() {
        return password == null ? null : MD5.getMd5Hash(password);
    }

    public String getId() {
        return userId;
    }

    public String getCountryId() {
        return countryId;
    }

    /**
     * True when the ad's poster is this user.
     */
    public boolean isOwner(String posterId) {
        return userId != null && userId.equals(posterId);
    }
}
