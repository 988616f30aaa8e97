package com.norravia.olx.model;

import java.io.Serializable;

/**
 * Describes one tutorial page, serializable and fixed after construction: two int values stored as
 * description and background, and its TutorialScreenPosition.
 */
public class TutorialScreen implements Serializable {
    private int description;
    private int background;
    private TutorialScreenPosition tutorialScreenPosition;

    public TutorialScreen(final int description, final int background,
            final TutorialScreenPosition tutorialScreenPosition) {
        this.description = description;
        this.background = background;
        this.tutorialScreenPosition = tutorialScreenPosition;
    }

    public int getDescription() {
        return description;
    }

    public int getBackground() {
        return background;
    }

    public TutorialScreenPosition getTutorialScreenPosition() {
        return tutorialScreenPosition;
    }
}
