/*
 * Dialog fragment that lists strings and returns the tapped one to a target fragment. show copies
 * the items into an ArrayList and passes the title and list through the fragment arguments.
 * onCreateDialog reads them to fill a SelectionAdapter and build an AlertDialog around the
 * inflated layout. A tap reaches onItemSelected, which delivers the value and position to the
 * target's onActivityResult with RESULT_OK and then dismisses; Cancel or a touch outside dismisses
 * with no result.
 */
package olx.com.delorean.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;

import adapters.SelectionAdapter;

import java.util.ArrayList;
import java.util.List;

public class SimpleSelectDialog extends DialogFragment implements SelectionAdapter.OnItemSelectedListener {
    @BindView(R.id.dialog_select_title)
    TextView dialogTitle;
    @BindView(R.id.dialog_select_list)
    RecyclerView recyclerView;
    private View rootView;

    private SelectionAdapter adapter;

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * The extras use the keys "value" and "position"; a target fragment must be set, as showDialog
     * does.
     */
    private void returnResult(String value, int idx) {
        Intent intent = new Intent();
        intent.putExtra("value", value);
        intent.putExtra("position", idx);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        dismiss();
    }

    public SimpleSelectDialog() {
    }

    public static void show(FragmentManager fragmentManager, Fragment fragment, String title, List<String> items) {
        SimpleSelectDialog dialog = new SimpleSelectDialog();
        ArrayList<String> list = new ArrayList<>();
        // Copied because putStringArrayList needs an ArrayList, while callers may pass any List.
        list.addAll(items);
        showDialog(fragmentManager, fragment, title, list, dialog);
    }

    protected static void showDialog(FragmentManager fragmentManager, Fragment fragment, String title,
                                     ArrayList<String> list, SimpleSelectDialog dialog) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArrayList("values", list);
        dialog.setArguments(args);
        // The target's onActivityResult receives this request code alongside the result.
        dialog.setTargetFragment(fragment, 0x11A7);
        dialog.show(fragmentManager, dialog.getClass().getSimpleName());
    }

    private View createContentView() {
        // Inflates and binds only once; later calls reuse rootView.
        if (rootView == null) {
            rootView = getActivity().getLayoutInflater().inflate(R.layout.simple_select_dialog, null);
            ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    private void setupRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle args) {
        ArrayList<String> values = getArguments().getStringArrayList("values");
        String title = getArguments().getString("title");
        adapter = new SelectionAdapter(this);
        adapter.setItems(values);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setView(createContentView());
        // Must follow createContentView, whose binding fills dialogTitle.
        dialogTitle.setText(title);
        setupRecyclerView();
        // Passing a null listener here keeps the button; its real handler is attached in the show
        // listener below.
        builder.setNegativeButton(R.string.report_button_cancel, null);
        Dialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(backClickListener);
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        return dialog;

    }

    private void onBackPressed() {
        this.dismiss();
    }

    @Override
    public void onItemSelected(String value, int idx) {
        returnResult(value, idx);
    }
}
