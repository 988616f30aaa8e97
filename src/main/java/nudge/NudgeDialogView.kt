package nudge

/** A nudge on screen, as its buttons' listeners see it. */
interface NudgeDialogView {
    fun dismiss()

    interface OnButtonClickListener {
        fun onClick(dialog: NudgeDialogView, status: Int)
    }
}
