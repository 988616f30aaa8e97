package com.solrarel.ragnarok.domain.entity.user;

import java.io.Serializable;

/** A dealer a seller sells for, and whether it keeps its phone or prices off its ads. */
public class Dealer implements Serializable {

    private String id;
    private boolean hidePhone;
    private boolean hidePrice;

    public String getId() {
        return id;
    }

    public boolean isHidePhone() {
        return hidePhone;
    }

    public boolean isHidePrice() {
        return hidePrice;
    }
}
