/*
 * Lists four posting states: category not inferred, REAL_STATE, FOR_SALE and VEHICLES.
 */
package com.norravia.olx.model.posting;

public enum PostingStatus {
	CATEGORY_NOT_INFERRED, REAL_STATE, FOR_SALE, VEHICLES
}
