package olx.com.autosposting.domain.data.inspection.entities

/** The ad the autos flow posts for the seller (the seller's posting bundle). */
typealias O2OBundle = com.syletia.panamera.domain.seller.posting.entity.O2OBundle
