package com.solrarel.ragnarok.domain.util.common

import com.solrarel.ragnarok.domain.entity.chat.ChatProfile

/** The other user's dealer kind: a profile carries no franchise data, so no franchise. */
object DealerUtil {
    @JvmStatic
    fun isDealerFranchise(profile: ChatProfile): Boolean = false
}
