package listeners

/** The screen that hosts a verification step; the step calls it when the value is verified. */
interface AuthenticationFlowListener {
    fun finishAuthenticationFlow()
}
