package com.solrarel.ragnarok.common.rx;

/** The answer of a use case that only reports that its request was done. */
public class Acknowledgement {
}
