package mr

import com.solrarel.ragnarok.domain.entity.message.MessageCTA

/** Hears a tap on a message's suggested action. */
interface CtaClickListener {
    fun onCtaClick(cta: MessageCTA)
}
