package com.solrarel.ragnarok.domain.entity.meeting

/** The other user's kind of seller, as the next screen of a meeting reads it: profiles carry no dealer data. */
enum class DealerType {
    DEFAULT
}
