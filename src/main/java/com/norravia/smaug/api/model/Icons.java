/*
 * Serializable holder for five icon strings: background, category, home, and pin on and pin off
 * variants. Each accessor reads or writes its field directly, and every field starts null.
 */
package com.norravia.smaug.api.model;

import java.io.Serializable;

public class Icons implements Serializable {

    private String bg;
    private String category;
    private String home;
    private String pinOn;
    private String pinOff;

    /**
     * The accessors are named Background, but they read and write the field bg, so code that looks
     * up fields by name sees bg.
     */
    public String getBackground() {
        return bg;
    }

    public void setBackground(String background) {
        this.bg = background;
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
