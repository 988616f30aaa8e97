// Stand-in for Facebook SDK 3 (com.facebook.Request; not in the SDK 7 on the class path). The Graph
// API is not reached: a request answers with a Response carrying no graph object, only an error.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

public class Request {

    final Callback callback;

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.callback = callback;
    }

    Response executeAndWait() {
        return new Response();
    }

    public static RequestAsyncTask executeMeRequestAsync(Session session, final GraphUserCallback callback) {
        RequestAsyncTask task = new RequestAsyncTask(new Request(session, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(Response response) {
                if (callback != null) {
                    callback.onCompleted(null, response);
                }
            }
        }));
        task.execute();
        return task;
    }
}
