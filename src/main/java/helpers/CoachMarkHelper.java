package helpers;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.norravia.olx.R;

import di.AppComponent;

/** The coach marks that point a user at a control once: whether the chat's is still to show, and showing one. */
public class CoachMarkHelper {

    public static void show(Activity activity, View target, TapTargetView.Listener listener) {
        TapTargetView.showFor(activity, TapTarget.forView(target, activity.getString(R.string.coach_mark_chat)), listener);
    }

    public boolean needShowChatCoachMark() {
        return PreferenceManager.getDefaultSharedPreferences(AppComponent.context).getBoolean("chat_coach_mark", true);
    }

    public void setChatCoachMark(boolean show) {
        PreferenceManager.getDefaultSharedPreferences(AppComponent.context).edit().putBoolean("chat_coach_mark", show).apply();
    }
}
