/*
 * Holds fixed registration inputs for an email account: username, email, password, language id and
 * location. All are final and set once in the constructor.
 */
package com.norravia.olx.api.smaug.arguments;

import com.norravia.olx.api.ServiceArguments;

public class RegistrationArguments extends ServiceArguments {

    private final String username;
    private final String email;
    private final String password;
    private final String languageId;
    private final String location;

    public RegistrationArguments(String username, String email, String password, String languageId, String location) {
        this.username = username;
        this.email = email;
        this.password = password;
        this.languageId = languageId;
        this.location = location;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getLanguageId() {
        return languageId;
    }

    public String getLocation() {
        return location;
    }

    @Override
    public String getLogMessage() {
        // Swaps the superclass's "...)" marker for email, language and location. Username and
        // password are left out of the log. If the marker is absent, String.replace returns the
        // text unchanged.
        return super.getLogMessage().replace("...)",
                String.format("email:%s languageId:%s location:%s)", email, languageId, location));
    }
}
