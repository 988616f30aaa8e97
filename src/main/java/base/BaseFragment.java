package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.Snackbar;
import com.norravia.olx.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syletia.panamera.app.common.activities.BaseFragmentActivity;

/**
 * The later generation's fragment base: inflates getLayout(), binds the fragment's views
 * (ButterKnife), then lets initializeViews() set them up. Its host is a BaseFragmentActivity.
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;

    protected abstract int getLayout();

    protected abstract void initializeViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /** Whether back may leave this screen; a screen holding a choice it can't leave with refuses. */
    public boolean canDoOnBackPressed() {
        return true;
    }

    /** Shows a fragment over this one, in a container of its layout. */
    protected void addFragment(int containerId, Fragment fragment) {
        getChildFragmentManager().beginTransaction().add(containerId, fragment).addToBackStack(null).commit();
    }

    public BaseFragmentActivity getNavigationActivity() {
        return (BaseFragmentActivity) getActivity();
    }

    public ActionBar getSupportActionBar() {
        return ((AppCompatActivity) requireActivity()).getSupportActionBar();
    }

    protected void showErrorSnackBar(View view, int message) {
        showErrorSnackBar(view, getString(message));
    }

    /** A message under the given view, for a while. */
    protected void showErrorSnackBar(View view, String message) {
        Snackbar.make(view, message == null ? getString(R.string.connection_error_title) : message, Snackbar.LENGTH_LONG).show();
    }
}
