package com.syletia.panamera.domain.buyers.common.entity.ad;

/** An ad the backend holds before it is posted: its id. */
public class TempAd {

    public String id;
}
