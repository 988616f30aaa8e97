/*
 * Wraps one image id for the image list in a posting body.
 */
package com.norravia.olx.api.jarvis.model;

public class JarvisImage {

    private Long id;

    public JarvisImage(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
