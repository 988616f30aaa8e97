package com.solrarel.polaris.domain.response

/** A question page from the service: its title and its options. */
class PageInfo(val title: String?, val viewType: String?, val items: List<PageItem>)

class PageItem(
    val id: String?,
    val name: String?,
    val title: String?,
    val desc: String?,
    val tagText: String?,
    val icon: String?,
    val selected: Boolean
)
