package com.syletia.panamera.domain.users.linkaccount.entity;

/** The phone the seller gives in posting, which the code verification that follows checks. */
public final class LinkAccountContext {

    public static final LinkAccountContext INSTANCE = new LinkAccountContext();

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
