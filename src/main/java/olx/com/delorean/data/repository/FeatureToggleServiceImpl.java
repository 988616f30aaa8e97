package olx.com.delorean.data.repository;

import com.syletia.panamera.domain.users.common.repository.FeatureToggleService;
import com.syletia.panamera.domain.users.kyc.common.KycStepsWrapper;
import com.syletia.panamera.domain.users.kyc.entity.KycStep;

import java.util.ArrayList;
import java.util.Arrays;

/** This market's toggles: the KYC flow opens with its onboarding and takes a selfie, then each side of the ID. */
public class FeatureToggleServiceImpl implements FeatureToggleService {

    @Override
    public boolean shouldShowKycOnboardingScreen() {
        return true;
    }

    @Override
    public ArrayList<KycStepsWrapper> getKycSteps() {
        return new ArrayList<>(Arrays.asList(new KycStepsWrapper(KycStep.SELFIE, "selfie", 1),
                new KycStepsWrapper(KycStep.ID_FRONT, "id", 2), new KycStepsWrapper(KycStep.ID_BACK, "id", 3)));
    }
}
