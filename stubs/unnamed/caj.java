// Stand-in for the Branch deep-linking SDK's Branch session (obfuscated name caj; an attribution service,
// not rebuilt). There is no Branch server: a session started with a link reads the link's own query
// parameters as the referring params ("+clicked_branch_link" is true when the link carries DL_deeplink);
// any other start reports no clicked link.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class caj {

    /** Branch.BranchReferralInitListener: a(referringParams, error). */
    public interface e {
        void a(JSONObject referringParams, cak error);
    }

    private static caj instance;

    public static synchronized caj a(Context context) {
        if (instance == null) {
            instance = new caj();
        }
        return instance;
    }

    /** initSession(callback, data, activity). */
    public boolean a(e callback, Uri data, Activity activity) {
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
            callback.a(new JSONObject(), new cak(e.getMessage()));
            return false;
        }
        callback.a(params, null);
        return true;
    }
}
