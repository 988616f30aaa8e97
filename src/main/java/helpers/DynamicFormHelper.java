package helpers;

import android.app.Activity;
import android.content.Intent;

import com.solrarel.optimus.optimus.presentation.activities.OptimusTransparentActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The dynamic (lead) forms a screen offers: once fetched for the screen, a form opens as the optimus
 * lead form of its action, and its answer comes back to the screen's onActivityResult.
 */
public class DynamicFormHelper {

    public enum LaunchResult {
        NONE, LAUNCHED
    }

    private Activity activity;

    public void fetchDynamicForms(Activity activity, String screenName, int categoryId, String userId, List<String> actions,
                                  Map<String, Object> analyticsParams, boolean refresh) {
        this.activity = activity;
    }

    public LaunchResult openDynamicForm(String action, int categoryId, int requestCode, Map<String, Object> analyticsParams) {
        if (activity == null) {
            return LaunchResult.NONE;
        }
        activity.startActivityForResult(new Intent(activity, OptimusTransparentActivity.class).putExtra("dynamiFormName", action)
                .putExtra("postDataParams", new HashMap<>(analyticsParams)), requestCode);
        return LaunchResult.LAUNCHED;
    }
}
