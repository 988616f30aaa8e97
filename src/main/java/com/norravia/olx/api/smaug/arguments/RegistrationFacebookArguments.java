/*
 * Holds fixed inputs for registering through a Facebook identity: id, access token, email, name
 * and location. All are set once in the constructor.
 */
package com.norravia.olx.api.smaug.arguments;

import com.norravia.olx.api.ServiceArguments;

public class RegistrationFacebookArguments extends ServiceArguments {

    private final String facebookId;
    private final String facebookToken;
    private final String email;
    private final String name;
    private final String location;

    public RegistrationFacebookArguments(String facebookId, String facebookToken, String email, String name, String location) {
        this.facebookId = facebookId;
        this.facebookToken = facebookToken;
        this.email = email;
        this.name = name;
        this.location = location;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    @Override
    public String getLogMessage() {
        // Logs facebookId, email and location only. The token and name are left out; the text is
        // unchanged if the "...)" marker is absent.
        return super.getLogMessage().replace("...)",
                String.format("facebookId:%s email:%s location:%s)", facebookId, email, location));
    }
}
