/*
 * True for both a null text and a zero-length one; Java callers call it statically.
 */
package com.solrarel.ragnarok.domain.util.textUtil

object TextUtils {
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
}
