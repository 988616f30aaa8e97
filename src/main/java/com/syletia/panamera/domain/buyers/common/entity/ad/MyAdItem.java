package com.syletia.panamera.domain.buyers.common.entity.ad;

import com.syletia.panamera.domain.users.common.entity.User;

/** An ad in the user's own lists (my ads, favourites). */
public class MyAdItem extends MyAd {

    public MyAdItem(String id, String categoryId, User user) {
        super(id, categoryId, user);
    }
}
