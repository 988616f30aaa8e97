package com.norravia.olx.util;

/**
 * Follows a video upload: the percentage sent, then the wait for the server's answer.
 */
public interface VideoProgressListener {

    void updateProgrssBar(int progress);

    void runSpinningDialog();
}
