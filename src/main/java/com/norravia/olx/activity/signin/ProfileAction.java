package com.norravia.olx.activity.signin;

/**
 * Which list of the profile a tapped ad belongs to.
 */
public enum ProfileAction {
	MY_ADS, CLOSED_ADS, FAVOURITES
}
