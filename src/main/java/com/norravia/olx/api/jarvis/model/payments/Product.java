package com.norravia.olx.api.jarvis.model.payments;

import java.io.Serializable;

/**
 * A product (a promotion feature) inside a products package.
 */
public class Product implements Serializable {

    private int id;
    private String name;
}
