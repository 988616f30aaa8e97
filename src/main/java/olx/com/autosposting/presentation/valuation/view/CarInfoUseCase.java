/*
 * An abstract Fragment base that subclasses complete through abstract methods: the layout id, the
 * view holder, the view model, and how to render states and handle effects. onViewCreated wires
 * these in a fixed order: it builds the holder, observes state and effect on the view lifecycle,
 * registers the back callback, then calls onContentReady. onResume reports the source and screen
 * names to AutoPostingUtils, and onDestroyView drops the holder.
 */
package olx.com.autosposting.presentation.valuation.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;

import java.util.Map;

import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue;
import olx.com.autosposting.presentation.common.viewmodel.BaseViewModel;
import olx.com.autosposting.utility.AutoPostingUtils;

/**
 * The booking journey's screen base: shows the screen's layout through its view holder, renders each state
 * of its view model, acts once on each effect, and goes back through the journey's navigation.
 */
public abstract class CarInfoUseCase<VH, VS, VE, EV, VM extends BaseViewModel<VS, VE, EV>> extends Fragment {

    /**
     * Set in onViewCreated and nulled in onDestroyView, so it is null whenever no view exists.
     */
    protected VH holder;

    /**
     * Enabled from the start. It sends the system back press to onBackPressed, which subclasses
     * may override.
     */
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            onBackPressed();
        }
    };

    public abstract VM getViewModel();

    public abstract int getLayoutId();

    public abstract VH createViewHolder(View containerView);

    public abstract void onContentReady();

    public abstract void handleEffect(VE effect);

    public abstract void renderState(VS state);

    public abstract String getSourceName();

    public abstract String getScreenName();

    public abstract String getLeadIdValue();

    public abstract String getFlowTypeName();

    public abstract String getPrimaryValue();

    public abstract String getSecondaryValue();

    public abstract Map<String, CarAttributeValue> getSelectedAttributes();

    public abstract void loadCurrentField();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        holder = createViewHolder(view);
        VM viewModel = getViewModel();
        viewModel.getViewState().observe(getViewLifecycleOwner(), this::renderState);
        // Null effects are skipped. Each non-null effect is first cleared on the view model and
        // only then handled.
        viewModel.getViewEffect().observe(getViewLifecycleOwner(), effect -> {
            if (effect != null) {
                viewModel.clearViewEffect();
                handleEffect(effect);
            }
        });
        // The callback is registered against the view lifecycle owner, so it is removed when the
        // view is destroyed and added again for a rebuilt view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backCallback);
        // Runs last, so the holder and both observers already exist when the subclass starts its
        // work.
        onContentReady();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reports it again.
        AutoPostingUtils.INSTANCE.setScreen(getSourceName(), getScreenName());
    }

    @Override
    public void onDestroyView() {
        // Dropping the holder keeps it from holding on to the views of a destroyed view.
        holder = null;
        super.onDestroyView();
    }

    /** Back goes to the journey's previous screen, or closes it from its first. */
    public void onBackPressed() {
        // popBackStack returns false when there is nothing left to pop, and then the activity is
        // finished.
        if (!NavHostFragment.findNavController(this).popBackStack()) {
            requireActivity().finish();
        }
    }

    protected void navigate(NavDirections directions) {
        NavHostFragment.findNavController(this).navigate(directions);
    }
}
