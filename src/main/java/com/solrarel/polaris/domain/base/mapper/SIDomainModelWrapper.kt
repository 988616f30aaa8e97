package com.solrarel.polaris.domain.base.mapper

/** A value the service gave, or why there is none. */
sealed class SIDomainModelWrapper<T>(val data: T?) {
    class Success<T>(data: T) : SIDomainModelWrapper<T>(data)
    class Error<T>(val throwable: Throwable) : SIDomainModelWrapper<T>(null)
}
