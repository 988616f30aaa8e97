package olx.com.delorean.data.repository;

import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.model.FeatureToggles;

import olx.com.delorean.domain.service.UpdateCountryConfigurationService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.ApiProvider;

/**
 * The country's configuration is its feature toggles on the backend; the request refreshes the
 * API cache that the main version's screens read them from, when the cached copy is out of date.
 */
public class UpdateCountryConfigurationServiceImpl implements UpdateCountryConfigurationService {

    private final CallId callId = new CallId(this, CallType.FEATURE_TOGGLES);

    @Override
    public void checkAndUpdateCountryConfiguration() {
        ApiProvider.getInstance().getSmaugApi().getFeatureToggles(callId, new Callback<FeatureToggles>() {
            @Override
            public void success(FeatureToggles featureToggles, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }
}
