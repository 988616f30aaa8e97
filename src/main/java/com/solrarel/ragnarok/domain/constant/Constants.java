package com.solrarel.ragnarok.domain.constant;

/** The chat's shared constants. */
public final class Constants {

    private Constants() {
    }

    /** What a safety tip leads on to once the user has read it. */
    public enum SafetyTipAction {
        MAKE_OFFER,
        CALL
    }

    /** What a lead form is asked for: the seller's phone, or the buyer's contact for a call back. */
    public enum LeadFormRequestType {
        NONE,
        FOR_SELLER_PHONE_REQUEST,
        FOR_BUYER_CONTACT_INFO
    }

    /** Where a meeting asked for in a conversation stands. */
    public enum MeetingInviteStatus {
        NOT_INITIATED,
        PENDING,
        ACCEPTED,
        REJECTED,
        OLX_CANCELLED,
        B2C_CANCELLED_BUYER,
        B2C_CANCELLED_SELLER
    }
}
