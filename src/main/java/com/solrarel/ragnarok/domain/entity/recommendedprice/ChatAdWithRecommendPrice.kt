package com.solrarel.ragnarok.domain.entity.recommendedprice

import com.solrarel.ragnarok.domain.entity.chat.ChatAd

/** A chat's ad with the price range recommended for it, or none. */
class ChatAdWithRecommendPrice(val chatAd: ChatAd, val recommendPrice: RecommendPrice?) {

    class RecommendPrice(val currency: Currency, val min: Long, val max: Long)

    class Currency(val symbol: String)
}
