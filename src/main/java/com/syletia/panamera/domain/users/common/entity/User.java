package com.syletia.panamera.domain.users.common.entity;

/** A user as the later generation shows one: the logged-in user, a seller, a follower. */
public class User {

    private final String id;
    private final String name;

    public User(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
