/*
 * Lists the values of one optional catalog field, or of a sub-optional when the flag is set, in a
 * vertical RecyclerView and forwards taps to the hosting activity. newInstance packs the field id
 * and the flag into arguments. onCreateCustomView reads them back, fetches the values from
 * CatalogManager and builds the adapter with this fragment as its listener. Both click callbacks
 * replace the incoming field id with the one this fragment was created for.
 */
package com.norravia.olx.ui.fragments.posting;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import unnamed.ViewFinder;

import com.norravia.olx.R;
import com.norravia.olx.api.jarvis.model.configuration.CatalogManager;
import com.norravia.olx.api.jarvis.model.configuration.OptionalFieldValue;
import com.norravia.olx.ui.fragments.BaseFragment;

import java.util.List;

import unnamed.NestedOptionalAdapter;
import unnamed.OptionalFieldListener;

public class NestedOptionalSelectionFragment extends BaseFragment implements OptionalFieldListener {

    @BindView(R.id.categories_recycler_view) RecyclerView categoriesRecyclerView;

    private String optionalFieldId;
    private NestedOptionalAdapter nestedOptionalAdapter;

    /**
     * Arguments survive recreation, and onCreateCustomView reads the bundle with no null check, so
     * instances need to come from this factory.
     */
    public static Fragment newInstance(String optionalFieldId, boolean isSubOptional) {
        Fragment fragment = new NestedOptionalSelectionFragment();
        Bundle args = new Bundle();
        args.putString("optional_field_id", optionalFieldId);
        args.putBoolean("is_sub_optional", isSubOptional);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories_optionals, container, false);
        ViewFinder.bind(this, view);

        Bundle arguments = getArguments();
        optionalFieldId = arguments.getString("optional_field_id");
        boolean isSubOptional = arguments.getBoolean("is_sub_optional");
        // The flag picks which CatalogManager lookup supplies the list.
        List<OptionalFieldValue> optionalFieldValueArrayList = isSubOptional ? CatalogManager.INSTANCE.getSubOptionalValues(optionalFieldId) : CatalogManager.INSTANCE.getOptionalValues(optionalFieldId);
        nestedOptionalAdapter = new NestedOptionalAdapter(optionalFieldValueArrayList, this, isSubOptional);

        categoriesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        categoriesRecyclerView.setAdapter(nestedOptionalAdapter);
        return view;
    }

    /**
     * Reports optionalFieldId instead of the fieldId argument, so the activity always gets this
     * screen's id. A tap is dropped if the activity does not implement OptionalFieldListener; a
     * detached fragment returns null, which fails instanceof.
     */
    @Override public void onOptionalClicked(String fieldId, OptionalFieldValue fieldValue) {
        FragmentActivity activity= getActivity();
        if(activity instanceof OptionalFieldListener) {
            ((OptionalFieldListener) activity).onOptionalClicked(optionalFieldId, fieldValue);
        }
    }

    /**
     * Forwards sub-optional taps with the same id substitution and the same guard.
     */
    @Override public void onSubOptionalClicked(String fieldId, OptionalFieldValue fieldValue) {
        FragmentActivity activity= getActivity();
        if(activity instanceof OptionalFieldListener) {
            ((OptionalFieldListener) activity).onSubOptionalClicked(optionalFieldId, fieldValue);
        }
    }
}
