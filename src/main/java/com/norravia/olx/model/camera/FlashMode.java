/*
 * Lists the three flash settings: automatic, always on, or off.
 */
package com.norravia.olx.model.camera;

public enum FlashMode {
	AUTO, ON, OFF;

}
