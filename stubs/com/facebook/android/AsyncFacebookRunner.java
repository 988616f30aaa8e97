// Stand-in for the Facebook SDK 2 (com.facebook.android, not served): Graph API calls cannot be made,
// so a request reports an IOException to its listener, on a background thread as the SDK did.
package com.facebook.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {

    public interface RequestListener {
        void onComplete(String response, Object state);

        void onIOException(IOException e, Object state);

        void onFileNotFoundException(FileNotFoundException e, Object state);

        void onMalformedURLException(MalformedURLException e, Object state);

        void onFacebookError(FacebookError e, Object state);
    }

    public AsyncFacebookRunner(Facebook facebook) {
    }

    public void request(final String graphPath, final RequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                listener.onIOException(new IOException("Graph API not available: " + graphPath), null);
            }
        }.start();
    }
}
