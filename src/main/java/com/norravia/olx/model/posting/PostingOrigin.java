/*
 * Lists the places a posting can be started from, such as home, a listing, the drawer, my ads, a
 * deeplink, favorites, an item page or a payment.
 */
package com.norravia.olx.model.posting;

public enum PostingOrigin {
	fromHome, fromListing, fromDrawer, fromMyAds, fromDeeplink, fromFavorites, fromItemPage, fromPayment
}
