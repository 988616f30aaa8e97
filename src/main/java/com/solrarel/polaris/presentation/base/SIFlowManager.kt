package com.solrarel.polaris.presentation.base

import com.solrarel.polaris.common.model.SIFlowSteps
import com.solrarel.polaris.domain.carinfo.entity.SICarAttributesData

/** The journey's steps in order (each a step's key or a group's id), and the one the user is on. */
object SIFlowManager {
    val steps = mutableListOf<String>()
    var currentStepIndex = 0

    fun addStepAtPosition(step: SIFlowSteps, position: Int) = steps.add(position.coerceAtMost(steps.size), step.flowStepsValue)

    fun clearSteps() = steps.clear()

    fun addValuePropositionTwoStep() = steps.add(SIFlowSteps.VALUE_PROPOSITION_TWO.flowStepsValue)

    /** The steps of the service's groups, in their order. */
    fun addSteps(data: SICarAttributesData) = steps.addAll(data.carAttributeGroupIdInfo)

    fun addFinishStep() = steps.add(SIFlowSteps.FINISH.flowStepsValue)

    fun getStepByGroupId(groupId: String) = steps.firstOrNull { it == groupId }

    fun getStepIndex(step: String?) = steps.indexOf(step)

    fun setStepIndexToSpecificStep(step: String?) {
        currentStepIndex = getStepIndex(step)
    }
}
