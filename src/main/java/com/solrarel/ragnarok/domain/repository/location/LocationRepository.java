package com.solrarel.ragnarok.domain.repository.location;

import com.solrarel.ragnarok.domain.entity.location.Location;

import io.reactivex.Flowable;

/** Resolves the device's location within a timeout. */
public interface LocationRepository {
    Flowable<Location> getLocation(int timeout);
}
