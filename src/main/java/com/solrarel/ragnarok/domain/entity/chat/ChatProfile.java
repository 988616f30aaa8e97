package com.solrarel.ragnarok.domain.entity.chat;

import com.solrarel.ragnarok.domain.entity.meeting.Showroom;

import java.io.Serializable;
import java.util.Objects;

/** The other user of a conversation: the user id (the local part of their chat address) and name. */
public class ChatProfile implements Serializable {

    private final String id;
    private final String name;
    private Showroom showroomAddress;

    public ChatProfile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The dealer's showroom, where a store test drive takes place; null for a private seller. */
    public Showroom getShowroomAddress() {
        return showroomAddress;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChatProfile && Objects.equals(id, ((ChatProfile) o).id) && Objects.equals(name, ((ChatProfile) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }
}
