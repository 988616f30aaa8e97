package com.solrarel.ragnarok.domain.repository.common;

/** Settings of the chat's extras: the dealer badge in the toolbar and its tag. Off by default. */
public class ExtrasRepository {

    private boolean dealerCOCOFOFOEnabled;
    private String dealerInfoTag = "";

    public boolean isDealerCOCOFOFOEnabled() {
        return dealerCOCOFOFOEnabled;
    }

    public String getDealerInfoTag() {
        return dealerInfoTag;
    }
}
