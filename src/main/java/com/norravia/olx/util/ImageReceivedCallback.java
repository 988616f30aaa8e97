/*
 * Receives the ImageDisplayer an ImageReceiver produced, which can be null.
 */
package com.norravia.olx.util;

public interface ImageReceivedCallback {

	void onImageReceived(ImageDisplayer imageDisplayer);

}
