package ky

import com.syletia.panamera.domain.users.common.entity.User
import com.syletia.panamera.domain.users.kyc.common.KycStepsWrapper

/** What the KYC upload's view model tells its screen: working, a step done or the flow done, or a failure. */
sealed class KycStepAction {
    object Loading : KycStepAction()
    class Success(val result: KycStepResult) : KycStepAction()
    class Failure(val state: KycFailure) : KycStepAction()
}

sealed class KycStepResult {
    /** The picture of this step is uploaded: the next step comes. */
    class Current(val wrapper: KycStepsWrapper) : KycStepResult()

    /** The documents are sent: the user, with their KYC state. */
    class Completed(val user: User) : KycStepResult()
}

/** A picture that failed to go up, or documents the backend refused. */
sealed class KycFailure {
    class Upload(val error: KycErrors) : KycFailure()
    class Api(val error: KycErrors) : KycFailure()
}

enum class KycErrors { Generic }

/** Where the KYC upload's screen goes: the onboarding, or (its steps loaded) the camera permission. */
sealed class BaseFieldView {
    object Onboarding : BaseFieldView()
    object Loaded : BaseFieldView()
}
