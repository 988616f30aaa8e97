package hy

/** One dot of the KYC step bar: the step's place, whether it is the one shown and whether it is reached. */
class StepIndicator(val position: Int, val isCurrent: Boolean, val isDone: Boolean)
