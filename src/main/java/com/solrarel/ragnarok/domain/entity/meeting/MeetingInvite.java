/*
 * Serializable read-only record of a meeting request in a conversation. It has only getters and
 * the implicit no-argument constructor. A newly constructed instance therefore returns null from
 * every getter; values arrive by other means, such as deserialization.
 */
package com.solrarel.ragnarok.domain.entity.meeting;

import com.solrarel.ragnarok.domain.constant.Constants;

import java.io.Serializable;

/** A meeting asked for in a conversation: place, day, time, who asked, and its state. */
public class MeetingInvite implements Serializable {

    private String location;
    private String date;
    private String time;
    private String bookingId;
    private String appointmentId;
    private String requestedBy;
    private String cancelledBy;
    /**
     * Can be null, unlike MeetingInfo, whose status defaults to NOT_INITIATED.
     */
    private Constants.MeetingInviteStatus meetingInviteStatus;
    /**
     * Can be null rather than MeetingType.NONE when no type was given.
     */
    private MeetingType type;

    public String getLocation() {
        return location;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public String getRequestedBy() {
        return requestedBy;
    }

    public String getCancelledBy() {
        return cancelledBy;
    }

    public Constants.MeetingInviteStatus getMeetingInviteStatus() {
        return meetingInviteStatus;
    }

    public MeetingType getType() {
        return type;
    }
}
