package com.solrarel.polaris.domain.response

/** The self-inspection's switches from the service. */
class FeatureFlags(val addDescriptionForPosting: Boolean?, val galleryAutoTagging: Boolean?)
