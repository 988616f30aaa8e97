package com.syletia.panamera.domain.buyers.common.entity.ad;

import com.syletia.panamera.domain.users.common.entity.User;

import java.util.List;
import java.util.Map;

/** An own ad, as the touchpoints under it in my ads take it. */
public class MyAd extends AdItem {

    /** The ad's photos, each its backend "id" and "url". */
    private List<Map<String, String>> photos;

    public MyAd(String id, String categoryId, User user) {
        super(id, categoryId, user);
    }

    public List<Map<String, String>> getPhotos() {
        return photos;
    }
}
