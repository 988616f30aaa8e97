package com.solrarel.ragnarok.domain.util.extension

import com.solrarel.ragnarok.domain.entity.chat.ChatProfile

/** The other user's seller type as the analytics name it: a profile carries no dealer data, so a private seller. */
fun ChatProfile.getDealerTypeForAnalytics(): String = "private"
