package com.solrarel.polaris.presentation.base

import com.solrarel.polaris.common.model.SIFlowSteps

/** The journey's steps in order (each a step's key or a group's id), and the one the user is on. */
object SIFlowManager {
    val steps = mutableListOf<String>()
    var currentStepIndex = 0

    fun addStepAtPosition(step: SIFlowSteps, position: Int) = steps.add(position.coerceAtMost(steps.size), step.flowStepsValue)
}
