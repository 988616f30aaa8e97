/*
 * Builds a plain list dialog from dialog items. Each banner becomes one option whose type is the
 * banner's id, and the first header gives the title. Picking an option sends {"type": id} to the
 * callback; cancelling, when allowed, sends {"type": "cancel"}.
 */
package n50;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.norravia.olx.R;
import com.syletia.panamera.data.common.BlueBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import dialog.DialogItem;

/** A choice between the options a dialog result lists (its banners); the pick, or "cancel", goes to the callback as its "type". */
public final class ActionDialog {

    public interface Callback {
        void onResult(Map<String, String> result);
    }

    private ActionDialog() {
    }

    public static class ActionDialogBuilder {

        private final Context context;
        private final List<DialogItem> items;
        private final Callback callback;
        private final boolean cancelable;

        public ActionDialogBuilder(Context context, List<DialogItem> items, Callback callback, boolean cancelable, boolean fullScreen) {
            this.context = context;
            this.items = items;
            this.callback = callback;
            this.cancelable = cancelable;
        }

        public Dialog build() {
            List<String> types = new ArrayList<>();
            String title = null;
            for (DialogItem item : items) {
                if (item instanceof DialogItem.Banner) {
                    types.add(((DialogItem.Banner) item).getData().getId());
                } else if (item instanceof DialogItem.Header && title == null) {
                    title = ((DialogItem.Header) item).getData().getTitle();
                }
            }
            // Labels share their indexes with types, so the index the item listener gets picks the
            // matching banner id.
            String[] labels = new String[types.size()];
            for (int i = 0; i < labels.length; i++) {
                // An id equal to the auto transaction value gets the autos label; every other id
                // gets the classifieds label.
                labels[i] = context.getString(BlueBox.TRANSACTION_AUTO.getValue().equals(types.get(i)) ? R.string.aia_option_autos : R.string.aia_option_classifieds);
            }
            return new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setItems(labels, (dialog, which) -> callback.onResult(Collections.singletonMap("type", types.get(which))))
                    .setCancelable(cancelable)
                    .setOnCancelListener(dialog -> callback.onResult(Collections.singletonMap("type", "cancel")))
                    .create();
        }
    }
}
