package com.syletia.panamera.domain.buyers.filter.repository;

/** The buyer's filters; the map picker is handed it but calls none of it. */
public interface FilterRepository {
}
