package com.syletia.panamera.domain.buyers.common.entity.ad;

import com.syletia.panamera.domain.users.common.entity.User;

/** An own ad, as the touchpoints under it in my ads take it. */
public class MyAd extends AdItem {

    public MyAd(String id, String categoryId, User user) {
        super(id, categoryId, user);
    }
}
