/*
 * Distinguishes the two meanings of a carousel tap: adding a new photo or editing an existing one.
 */
package com.norravia.olx.model.posting;

public enum ImageCarouselClickAction {
	ADD_PHOTO,
	EDIT_PHOTO
}
