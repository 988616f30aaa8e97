package com.syletia.panamera.domain.seller.posting.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import olx.com.delorean.domain.entity.category.ICategorization;
import olx.com.delorean.domain.entity.category.Rule;

/** A field of a category's posting form: its id, the rules its value keeps, its choices and its value. */
public class Field implements Serializable, ICategorization {

    private final String id;
    private final String value;
    private final List<Rule> rules;
    private final List<ICategorization> children;

    public Field(String id, String value, List<Rule> rules, List<ICategorization> children) {
        this.id = id;
        this.value = value;
        this.rules = rules == null ? new ArrayList<>() : rules;
        this.children = children == null ? new ArrayList<>() : children;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public List<Rule> getRules() {
        return rules;
    }

    public List<ICategorization> getChildren() {
        return children;
    }

    /** As the root of its choices, the field is named by its id. */
    @Override
    public String getName() {
        return id;
    }

    @Override
    public ICategorization getParent() {
        return null;
    }

    @Override
    public boolean hasIcon() {
        return false;
    }

    @Override
    public String getIcon() {
        return null;
    }

    @Override
    public String getApiKeyValue() {
        return value;
    }
}
