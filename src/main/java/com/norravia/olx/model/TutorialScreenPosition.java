package com.norravia.olx.model;

/**
 * Lists the positions a TutorialScreen can carry.
 */
public enum TutorialScreenPosition {
    FIRST,
    LOCATION,
    LOGIN
}
