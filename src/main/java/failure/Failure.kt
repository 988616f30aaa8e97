package failure

/** Why a later screen's request failed, with the message that the screen shows. */
sealed class Failure(open val message: String) {

    class NetworkError(message: String) : Failure(message)

    class FeatureFailure(message: String) : Failure(message)

    open class MessageFailure(override val message: String) : Failure(message)
}
