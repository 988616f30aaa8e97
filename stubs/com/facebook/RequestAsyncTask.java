// Stand-in for Facebook SDK 3 (com.facebook.RequestAsyncTask; not in the SDK 7 on the class path):
// runs stand-in requests off the UI thread and hands their responses to their callbacks.
package com.facebook;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class RequestAsyncTask extends AsyncTask<Void, Void, List<Response>> {

    private final Request[] requests;

    public RequestAsyncTask(Request... requests) {
        this.requests = requests;
    }

    @Override
    protected List<Response> doInBackground(Void... params) {
        List<Response> responses = new ArrayList<Response>();
        for (Request request : requests) {
            responses.add(request.executeAndWait());
        }
        return responses;
    }

    @Override
    protected void onPostExecute(List<Response> responses) {
        for (int i = 0; i < requests.length; i++) {
            if (requests[i].callback != null) {
                requests[i].callback.onCompleted(responses.get(i));
            }
        }
    }
}
