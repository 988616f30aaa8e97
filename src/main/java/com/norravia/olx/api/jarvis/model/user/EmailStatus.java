/*
 * Mutable bean that pairs an email-for-posting status string with a login type string. Both start
 * null and change only through their setters.
 */
package com.norravia.olx.api.jarvis.model.user;

public class EmailStatus {

    private String emailForPostingStatus;

    private String loginType;

    public String getEmailForPostingStatus() {
        return emailForPostingStatus;
    }

    public void setEmailForPostingStatus(String emailForPostingStatus) {
        this.emailForPostingStatus = emailForPostingStatus;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
