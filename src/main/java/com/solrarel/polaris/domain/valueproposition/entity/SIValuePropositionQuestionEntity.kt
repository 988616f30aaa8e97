package com.solrarel.polaris.domain.valueproposition.entity

/** A question a step asks, with its options, as the screen shows it. */
class SIValuePropositionQuestionEntity(
    val title: String?,
    val viewType: String?,
    val optionList: MutableList<SIValuePropositionQuestionOptionEntity>
)

class SIValuePropositionQuestionOptionEntity(
    val id: String?,
    val name: String?,
    val title: String?,
    val description: String?,
    val tagText: String?,
    val imageUrl: String?,
    var isSelected: Boolean
)
