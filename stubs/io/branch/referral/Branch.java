// Stand-in for the Branch deep-linking SDK's Branch session (an attribution service,
// not rebuilt). There is no Branch server: a session started with a link reads the link's own query
// parameters as the referring params ("+clicked_branch_link" is true when the link carries DL_deeplink);
// any other start reports no clicked link.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public interface BranchLinkCreateListener {
        /** The created link, or a BranchError when no link could be created. */
        void onLinkCreate(String link, BranchError error);
    }

    private static Branch instance;

    public static synchronized Branch getInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    public boolean initSession(BranchReferralInitListener callback, Uri data, Activity activity) {
        JSONObject params = new JSONObject();
        try {
            boolean clicked = false;
            if (data != null && data.isHierarchical()) {
                for (String name : data.getQueryParameterNames()) {
                    params.put(name, data.getQueryParameter(name));
                }
                clicked = data.getQueryParameter("DL_deeplink") != null;
            }
            params.put("+clicked_branch_link", clicked);
        } catch (JSONException e) {
            callback.onInitFinished(new JSONObject(), new BranchError(e.getMessage()));
            return false;
        }
        callback.onInitFinished(params, null);
        return true;
    }
}
