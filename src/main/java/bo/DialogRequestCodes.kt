package bo

/** The request codes the test drive's dialogs are shown under. */
object DialogRequestCodes {
    const val BACK_TO_STORE = 11116
}
