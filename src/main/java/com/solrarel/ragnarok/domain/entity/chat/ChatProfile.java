package com.solrarel.ragnarok.domain.entity.chat;

import java.io.Serializable;
import java.util.Objects;

/** The other user of a conversation: the user id (the local part of their chat address) and name. */
public class ChatProfile implements Serializable {

    private final String id;
    private final String name;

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

    @Override
    public boolean equals(Object o) {
        return o instanceof ChatProfile && Objects.equals(id, ((ChatProfile) o).id) && Objects.equals(name, ((ChatProfile) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }
}
