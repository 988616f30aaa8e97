package com.syletia.panamera.domain.buyers.cxe.entity.widget

/** One widget of a CXE layout: its name, its template, its title and its links (a banner's call to action, a carousel's items). */
class CxeWidget(val name: String, val templateName: String, val title: String?, val items: List<Item>) {

    /** A link of the widget: its text and the deep link it opens. */
    class Item(val title: String, val deeplink: String)
}
