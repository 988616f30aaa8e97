package com.syletia.panamera.domain.seller.posting.entity;

import java.util.List;

import olx.com.delorean.domain.entity.category.ICategorization;
import olx.com.delorean.domain.entity.category.Rule;

/** A field whose value is chosen from its children (an attribute's values). */
public class SelectField extends Field {

    public SelectField(String id, List<Rule> rules, List<ICategorization> values) {
        super(id, null, rules, values);
    }
}
