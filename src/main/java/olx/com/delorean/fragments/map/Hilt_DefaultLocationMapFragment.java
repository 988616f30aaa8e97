package olx.com.delorean.fragments.map;

import android.content.Context;

import com.syletia.panamera.domain.buyers.location.usecase.GetLocationUseCase;

/**
 * What Hilt generates for DefaultLocationMapFragment, written by hand: its fields are filled once it is
 * attached (the filter repository, which it calls nothing of, stays unset).
 */
public abstract class Hilt_DefaultLocationMapFragment extends SelectLocationMapFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        SelectLocationMapFragment_MembersInjector.injectAppContext(this, context.getApplicationContext());
        SelectLocationMapFragment_MembersInjector.injectGetLocationUseCase(this, new GetLocationUseCase(context.getApplicationContext()));
    }
}
