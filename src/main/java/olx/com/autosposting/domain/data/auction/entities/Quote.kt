package olx.com.autosposting.domain.data.auction.entities

/** The auction quote screen's configuration, as the service gives it. */
data class AuctionQuoteConfig(val quoteScreen: Quote?)

/** The quote screen's sections in order; the screen places each by its type. */
data class Quote(val sections: List<QuoteSection>)

/** A section of the quote screen: its type, title and text, and a link where it has one. */
data class QuoteSection(val type: String, val title: String?, val description: String?, val link: String? = null)
