package com.norravia.olx.api.smaug.model;

import java.io.Serializable;

/**
 * The icon URLs of a category.
 */
public class CategoryImages implements Serializable {

    private String icon;
    private String image;
}
