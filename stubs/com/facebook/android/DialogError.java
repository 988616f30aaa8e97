// Stand-in for the Facebook SDK 2 (com.facebook.android, not served): a dialog that failed to load.
package com.facebook.android;

public class DialogError extends Throwable {

    public DialogError(String message) {
        super(message);
    }
}
