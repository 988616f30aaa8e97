/*
 * Shows error, progress, custom-button and choice dialogs as tagged DialogFragments, plus toasts,
 * all through static calls. Every dialog goes through showFragment, which shows the fragment on
 * the activity's support FragmentManager under a tag and reports whether show() threw. Progress
 * dialogs share the tag "progress" and a static flag. showProgressDialog sets the flag only when
 * the show succeeds and opens nothing while it is set. hideProgressDialog clears it a moment
 * later, when it finds and dismisses the tagged fragment, and resetProgressFlag clears it without
 * touching any fragment. Toasts use the application instance, so they need no activity.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import android.widget.Toast;

import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.ui.fragments.CustomChoiceDialogFragment;
import com.norravia.olx.ui.fragments.CustomDialogFragment;

public class DialogHelper {
    /**
     * True from a successful progress show until a hide finds the "progress" fragment or
     * resetProgressFlag runs; while it is true showProgressDialog opens nothing.
     */
    private static boolean progressShowing = false;


    public static void showErrorDialog(FragmentActivity activity, String title, String message) {
        // Uses the fixed code -2001, the same default as showErrorDialogFromResources, so telling
        // error dialogs apart needs the WithCode variant.
        showErrorDialogWithCode(activity, title, message, -2001);
    }

    public static void showErrorDialogWithCode(FragmentActivity activity, String title, String message, int code) {
        // R.string.ok fills the positive label and 0 fills the negative and neutral slots. The
        // trailing true sits in the position that showCustomDialogCancelable fills with its
        // cancelable flag. Every error dialog shares the tag "error".
        showFragment(
                CustomDialogFragment.newInstance(
                        code,
                        title,
                        message,
                        R.string.ok,
                        0,
                        0,
                        true),
                activity,
                "error"
        );
    }

    //error dialog from resources
    public static void showErrorDialogFromResources(FragmentActivity activity, int titleRes, int messageRes) {
        showErrorDialogFromResourcesWithCode(activity, titleRes, messageRes, -2001);
    }

    public static void showErrorDialogFromResourcesWithCode(FragmentActivity activity, int titleRes, int messageRes, int code) {
        // Both resource ids are resolved through the activity before the dialog is built, so the
        // activity must be non-null and the ids must name string resources.
        showFragment(
                CustomDialogFragment.newInstance(
                        code,
                        activity.getString(titleRes),
                        activity.getString(messageRes),
                        R.string.ok,
                        0,
                        0,
                        true),
                activity,
                "error"
        );
    }


    /**
     * Always non-cancelable; the same call as showProgressDialogDefault, but typed to
     * FragmentActivity.
     */
    public static void showProgress(FragmentActivity activity, String title, String message) {
        showProgressDialog(activity, title, message, false);
    }

    //Handle cancelable progress dialogs
    public static synchronized void showProgressDialog(
            final Activity activity, String title, String message, boolean cacelable) {
        FragmentActivity fragmentActivity;

        // A set flag, a null activity or one that is not a FragmentActivity each end the call with
        // only a log entry.
        if (progressShowing || activity == null || !(activity instanceof FragmentActivity)) {
            GrogLog.logProgress("Dialog Opening skipped", activity);
            return;
        }

        fragmentActivity = (FragmentActivity) activity;
        // A fragment already registered under "progress" also blocks a new one; in that case the
        // flag is left as it was, so a second progress dialog is never stacked on the first.
        CustomDialogFragment alertDialogFragment =
                (CustomDialogFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag("progress");

        if (alertDialogFragment == null) {
            GrogLog.logProgress("Dialog Opening", activity);
            // The flag follows showFragment's result. If show() throws, for example after the
            // activity has saved its state, the flag stays false and a later call can try again.
            progressShowing = showFragment(
                    CustomDialogFragment.newInstance(
                            3000,
                            title,
                            message,
                            cacelable),
                    fragmentActivity,
                    "progress"
            );
        }
    }

    //Handle no cancelable progress dialogs
    public static void showProgressDialogDefault(final Activity activity, String title, String message) {
        showProgressDialog(activity, title, message, false);
    }

    /**
     * Synchronized on the class like showProgressDialog, but only the scheduling runs under that
     * lock; the lookup and the flag reset happen later inside the posted Runnable.
     */
    public static synchronized void hideProgressDialog(final Activity activity) {
        final FragmentActivity fragmentActivity;

        if (activity == null || !(activity instanceof FragmentActivity)) {
            GrogLog.logProgress("Dialog Closing Skipped", activity);
            return;
        }

        fragmentActivity = (FragmentActivity) activity;

        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, normally the main thread. The lookup waits 20 ms because show() commits
        // its transaction asynchronously, and a dialog requested just before this call may not yet
        // be findable by tag.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        CustomDialogFragment alertDialogFragment =
                                (CustomDialogFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag("progress");

                        // The flag is cleared only when the fragment is found;
                        // dismissAllowingStateLoss lets the dismissal go through even after the
                        // activity has saved its state.
                        if (alertDialogFragment != null) {
                            GrogLog.logProgress("Dialog Closing", activity);
                            progressShowing = false;
                            alertDialogFragment.dismissAllowingStateLoss();
                        } else {
                            GrogLog.logProgress("Dialog Closing Skipped (fragment not found)", activity);
                        }
                    }
                },
                20
        );

        // Logged when the Runnable is queued, before it has run, so this entry does not mean the
        // dialog has closed.
        GrogLog.logProgress("Dialog Closing Scheduled", activity);

    }

    public static synchronized void resetProgressFlag() {
        if (progressShowing) {
            // The cast to Activity selects a logProgress overload for the null argument.
            GrogLog.logProgress("Had to reset dialog presence flag", (Activity) null);
            progressShowing = false;
        }
    }


    //custom dialog from strings
    public static void showCustomDialog(FragmentActivity activity, String title, String message,
                                        int textPositive, int textNegative, int textNeutral, int dialogId) {
        // The dialog id doubles as the fragment tag, so id 42 gives tag "42" and two dialogs with
        // the same id share a tag.
        showFragment(
                CustomDialogFragment.newInstance(
                        dialogId,
                        title,
                        message,
                        textPositive,
                        textNegative,
                        textNeutral,
                        true),
                activity,
                String.valueOf(dialogId)
        );
    }

    public static void showCustomDialogCancelable(FragmentActivity activity, String title, String message,
                                                  int textPositive, int textNegative, int textNeutral,
                                                  int dialogId, boolean cancelable) {
        // Same as showCustomDialog except that cancelable is passed through instead of a fixed
        // true.
        showFragment(
                CustomDialogFragment.newInstance(
                        dialogId,
                        title,
                        message,
                        textPositive,
                        textNegative,
                        textNeutral,
                        cancelable),
                activity,
                String.valueOf(dialogId)
        );
    }

    //custom dialog from resources
    public static void showResourceDialog(FragmentActivity activity, String title, int messageRes,
                                          int textPositiveRes, int textNegativeRes, int dialogId) {
        // Always cancelable; delegates with true.
        showResourceDialogCancelable(activity, title, messageRes, textPositiveRes, textNegativeRes, dialogId, true);
    }

    public static void showResourceDialogCancelable(FragmentActivity activity, String title, int messageRes,
                                                    int textPositiveRes, int textNegativeRes, int dialogId,
                                                    boolean cancelable) {
        // This newInstance overload takes the message as a resource id and has no neutral label.
        showFragment(
                CustomDialogFragment.newInstance(
                        dialogId,
                        title,
                        messageRes,
                        textPositiveRes,
                        textNegativeRes,
                        cancelable),
                activity,
                String.valueOf(dialogId)
        );
    }

    // Choice Dialog
    public static void showChoiceDialog(FragmentActivity activity, String title, int positive,
                                        int nagative, String[] ignored_items, int dialogId) {
        showChoiceDialogCancelable(activity, title, positive, nagative, ignored_items, dialogId, true);
    }

    public static void showChoiceDialogCancelable(FragmentActivity activity, String title, int positive,
                                                  int nagative, String[] ignored_items, int dialogId,
                                                  boolean cancelable) {
        CustomChoiceDialogFragment fragment = CustomChoiceDialogFragment.newInstance(dialogId, title, positive, nagative, ignored_items);
        // Cancelability is set on the fragment itself rather than passed to newInstance as in the
        // other dialog methods.
        fragment.setCancelable(cancelable);
        showFragment(fragment, activity, String.valueOf(dialogId));
    }

    /**
     * Returns true only when show() returns normally. Any Throwable, errors included, is swallowed
     * and reported as false. Only showProgressDialog uses the result.
     */
    private static boolean showFragment(DialogFragment fragment, FragmentActivity activity, String tag) {
        try {
            fragment.show(activity.getSupportFragmentManager(), tag);
            return true;
        } catch (Throwable e) {
            // the dialog could not be shown
            return false;
        }
    }

    // converts a string id to string
    public static void showToastRes(int resourceId) {
        // DisplayUtils.getString resolves the id; LENGTH_LONG versus LENGTH_SHORT is the only
        // difference between the two resource variants.
        makeToast(DisplayUtils.getString(resourceId), Toast.LENGTH_LONG);
    }

    public static void showShortToastRes(int resourceId) {
        makeToast(DisplayUtils.getString(resourceId), Toast.LENGTH_SHORT);
    }

    public static void showToast(String textToShow) {
        makeToast(textToShow, Toast.LENGTH_LONG);
    }

    public static void showShortToast(String textToShow) {
        makeToast(textToShow, Toast.LENGTH_SHORT);
    }

    /**
     * The application instance is the context, so a toast can be shown with no activity at hand.
     * Any Throwable from building or showing the toast is dropped silently.
     */
    private static void makeToast(String text, int duration) {
        try {
            Toast.makeText(LeChuckApplication.getInstance(),
                    text, duration)
                    .show();
        } catch (Throwable e) {

            // can't show a toast
        }
    }
}
