package com.solrarel.ragnarok.domain.entity.feedback

/** An answer a meeting's feedback suggests: its text, what it stands for ("Other" opens a field) and whether it is picked. */
class SuggestionsItem(val title: String, val action: String, var isSelected: Boolean = false)
