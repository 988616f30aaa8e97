package com.solrarel.ragnarok.common.rx;

/** A value that a chat stream may or may not hold, or an error in its place. */
public class ErrorConsumer<T> {
}
