/*
 * Serializable holder of five image strings for a category: pin-off, pin-on, home, category and
 * background, each with a plain getter and setter.
 */
package com.norravia.olx.api.smaug.model;

import java.io.Serializable;

public class Icons implements Serializable {
    private  String pinOff;
    private  String pinOn;
    private String home;
    private String category;
    private String bg;

    /**
     * The background value is stored in the field bg, so anything that maps by field name sees bg
     * rather than background.
     */
    public String getBackground() {
        return bg;
    }

    public void setBackground(String bg) {
        this.bg = bg;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getHome() {
        return home;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public String getPinOn() {
        return pinOn;
    }

    public void setPinOn(String pinOn) {
        this.pinOn = pinOn;
    }

    public String getPinOff() {
        return pinOff;
    }

    public void setPinOff(String pinOff) {
        this.pinOff = pinOff;
    }
}
