package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;

import olx.com.autosposting.presentation.common.viewmodel.BaseViewModel;

/**
 * A fragment of the test drive's MVI screens over its layout's binding and one view model: it sets up its views,
 * draws each state the view model holds and acts once on each effect it sends.
 */
public abstract class BaseMviFragment<VM extends BaseViewModel<S, F, E>, B extends ViewDataBinding, E, S, F> extends Fragment {

    private B binding;

    public abstract VM getViewModel();

    public abstract int getLayout();

    public abstract void initializeViews();

    public abstract void renderState(S state);

    public abstract void renderEffect(F effect);

    /** Called once the views are set up; the base has nothing to add. */
    public void onSetupComplete() {
    }

    public B getDataBinding() {
        return binding;
    }

    public B getBinding() {
        return binding;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayout(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getViewModel().viewStates().observe(getViewLifecycleOwner(), this::renderState);
        getViewModel().getViewEffect().observe(getViewLifecycleOwner(), effect -> {
            if (effect != null) {
                getViewModel().clearViewEffect();
                renderEffect(effect);
            }
        });
        initializeViews();
        onSetupComplete();
    }

    public void navigate(NavDirections directions) {
        NavHostFragment.findNavController(this).navigate(directions);
    }
}
