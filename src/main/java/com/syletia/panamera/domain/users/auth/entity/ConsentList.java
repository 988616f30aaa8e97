package com.syletia.panamera.domain.users.auth.entity;

import java.io.Serializable;

/** The communication consents a new user is asked for after logging in (the consent screen's argument). */
public class ConsentList implements Serializable {
}
