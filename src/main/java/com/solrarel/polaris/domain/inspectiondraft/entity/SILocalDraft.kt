package com.solrarel.polaris.domain.inspectiondraft.entity

import com.solrarel.polaris.domain.capture.entity.SIRCImageDraft

/** The self-inspection in progress, kept on the device between its steps. */
class SILocalDraft {
    var systemInfo: SISystemInfo = SISystemInfo()
    var carRCImageListDraft: List<SIRCImageDraft>? = null
    /** Each step's car attributes (attribute to value), by the step's key. */
    var attributeInfoMap: MutableMap<String, MutableMap<String, String>> = HashMap()
    /** The onboarding's answers by key (the car's location under "itemLocation"). */
    var valuePropInfo: MutableMap<String, String> = HashMap()
}

class SISystemInfo {
    var draftId: String? = null
    /** The step the user is on; a draft with one is resumed. */
    var currentActiveGroupId: String? = null
    var carRegistrationNumber: String? = null
    /** "yes" when the car's details came from its registration number. */
    var fromZoopFlow: String? = null
}
