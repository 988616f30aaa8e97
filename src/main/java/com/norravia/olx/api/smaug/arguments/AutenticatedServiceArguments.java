package com.norravia.olx.api.smaug.arguments;

import com.norravia.olx.api.ServiceArguments;
import com.norravia.olx.api.smaug.model.User;

/**
 * Arguments made for a user: keeps the user, its numeric id, e-mail and session token. A null user
 * leaves the id at 0 and the e-mail and token null.
 */
public abstract class AutenticatedServiceArguments extends ServiceArguments {

    protected User user;
    protected long userId;
    protected String email;
    protected String token;

    public AutenticatedServiceArguments(User user) {
        this.user = user;
        if (user != null) {
            this.userId = Long.parseLong(user.getUserId());
            this.email = user.getEmail();
            this.token = user.getToken();
        }
    }

    public User getUser() {
        return user;
    }

    public long getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
