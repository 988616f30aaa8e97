package com.syletia.panamera.domain.buyers.filter.entity;

/** The ways results are shown, by the key the filters keep. */
public enum VisualizationMode {
    GALLERY("gallery"), LIST("list"), MASONRY("masonry");

    private final String value;

    VisualizationMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The mode of a key; an unknown key is the list. */
    public static VisualizationMode getValue(String value) {
        for (VisualizationMode mode : values()) {
            if (mode.value.equals(value)) {
                return mode;
            }
        }
        return LIST;
    }
}
