package com.syletia.panamera.domain.buyers.location.entity;

/** A point a map screen starts from. */
public interface IMapLocation {

    double getLatitude();

    double getLongitude();
}
