package filters;

import android.os.Bundle;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/** The filters of a search, as a bottom sheet over the screen that opened it (origin: where from). */
public class FilterBottomSheetDialog extends BottomSheetDialogFragment {

    public static FilterBottomSheetDialog newInstance(String origin) {
        FilterBottomSheetDialog dialog = new FilterBottomSheetDialog();
        Bundle args = new Bundle();
        args.putString("origin", origin);
        dialog.setArguments(args);
        return dialog;
    }
}
